/*
 * Drives the spikeBear activity through its handler: message 32 buys the item named in obj and 34
 * restores transactions. MarketBillingService.setPaid decides which items the market reports as
 * paid, and ownership is read back from the default shared preferences.
 */
package com.jb.spikeBear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import com.android.vending.billing.MarketBillingService;
import com.jb.noticead.NoticeService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpikeBearTest {

	private spikeBear game;

	@Before
	public void launch() {
		game = Robolectric.buildActivity(spikeBear.class).setup().get();
	}

	private void send(int what, String itemId) {
		game.mHandler.obtainMessage(what, itemId).sendToTarget();
		// Idling the main looper runs handleMessage before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean owns(String itemId) {
		return PreferenceManager.getDefaultSharedPreferences(game).getBoolean(itemId, false);
	}

	@Test
	public void launchStartsTheNoticeServiceAndFindsBillingSupported() {
		assertEquals(NoticeService.class.getName(),
				shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(game.mPurchaseObserver.getSupported());
	}

	@Test
	public void buyingHoneyCreditsTheItemOnlyOnceItIsPaid() {
		send(32, "honey_jar");
		// An item the market does not report as paid comes back CANCELED and is not credited.
		assertFalse(owns("honey_jar"));
		MarketBillingService.setPaid("honey_jar");
		send(32, "honey_jar");
		assertTrue(owns("honey_jar"));
	}

	@Test
	public void restoringTransactionsGivesAPaidItemBack() {
		MarketBillingService.setPaid("honey_pot");
		send(32, "honey_pot");
		// Clearing the preferences removes the owned flag, so only the restore can set it again.
		PreferenceManager.getDefaultSharedPreferences(game).edit().clear().commit();
		send(34, null);
		assertTrue(owns("honey_pot"));
	}
}
