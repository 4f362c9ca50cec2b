/*
 * Drives NoticeService end to end. Launching the game starts it, and the Robolectric clock is
 * moved past its intervals. The tests then check notifications, started activities, the statistics
 * that NoticeUtils keeps, and what reaches the local server. Each no-show case expects one
 * statistics line ending in its cause constant. click replays a tap on a notification as a new
 * start of the same service.
 */
package com.jb.noticead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest extends NoticeRun {

	/**
	 * One hour in milliseconds: 3,600,000.
	 */
	private static final long HOUR = 60 * 60 * 1000;

	private Notification postSampleAd() throws Exception {
		launch();
		// Moving the clock by firstInterval makes the first fetch due.
		advance(firstInterval());
		return waitForNotification();
	}

	/** Sends the notification's intent back to the service, as a tap on it does. */
	private void click(Notification notification) throws Exception {
		notification.contentIntent.send();
		// Start id 2 follows the id 1 that the first start used on the same controller.
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
	}

	@Test
	public void postsTheServersAdAfterTheFirstInterval() throws Exception {
		Notification notification = postSampleAd();
		assertEquals("New game: Honey Hunt", notification.tickerText.toString());
		assertEquals("Honey Hunt", text(notification, R.id.app_title));
		assertEquals("Bears, honey and forty levels. Tap to see more.", text(notification, R.id.notice_content));
		// After one show the line is 2012-06-01,101,1,0,0. Later tests expect its fourth field to
		// be 1 after a tap on a URL ad and 2 after a tap on a market ad, and its fifth field to be
		// 1 after a counted install.
		assertEquals("2012-06-01,101,1,0,0", NoticeUtils.getStatisticesNoticead(app));
		// The shown ad's id goes into the shared external file temp; anAdAlreadyShownIsNotShown
		// writes the same list beforehand to block the ad.
		assertEquals(Arrays.asList("101"), FileUtils.readObjectFile("temp"));
	}

	@Test
	public void postsAPreviewAdOnceItsPreviewsAreLoaded() throws Exception {
		serve("<push_type>1", "<push_type>4");
		postSampleAd();
		// A preview ad is posted only after its previews are saved in the app's noticead folder,
		// so the second one must exist here.
		assertTrue(new File(app.getDir("noticead", 0), "ad_preview2.png").exists());
	}

	private void assertNoShow(int cause) throws Exception {
		launch();
		advance(firstInterval());
		assertTrue(waitFor(() -> !NoticeUtils.getStatisticesNoShow(app).isEmpty()));
		// The no-show line is the same date, id and 1 prefix, followed by the cause constant.
		assertEquals("2012-06-01,101,1," + cause, NoticeUtils.getStatisticesNoShow(app));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void anAdAlreadyShownIsNotShown() throws Exception {
		FileUtils.writeObjectFile(new ArrayList<String>(Arrays.asList("101")), "temp");
		assertNoShow(NoticeService.HAVEDDIS);
	}

	@Test
	public void anAdForAnInstalledPackageIsNotShown() throws Exception {
		install("com.example.honeyhunt");
		assertNoShow(NoticeService.HAVEDINSTALL);
	}

	@Test
	public void aLowPixelAdIsNotShownOnASmallScreen() throws Exception {
		serve("<pixel>false", "<pixel>true");
		// A 320 by 480 dp mdpi screen counts as the small screen in this case.
		RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
		assertNoShow(NoticeService.LOWPIXEL);
	}

	@Test
	public void noAdIsShownWithoutSdcard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNoShow(NoticeService.NOSDCARD);
	}

	@Test
	public void anAdWhoseIconDoesNotLoadIsNotShown() throws Exception {
		serve("ad_icon.png", "missing.png");
		assertNoShow(NoticeService.NOBITMAP);
	}

	@Test
	public void tappingAUrlAdOpensItsUrlAndCountsTheClick() throws Exception {
		click(postSampleAd());
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://notice-ads.example/adsys/honeyhunt.html", view.getDataString());
		assertEquals("2012-06-01,101,1,1,0", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void aTapWhileAnotherAppsServiceRunsStillOpensTheUrlAndCountsTheClick() throws Exception {
		Notification notification = postSampleAd();
		// The service is destroyed before the tap, so the tap's intent starts it anew while the
		// activity manager lists only another package's NoticeService.
		controller.destroy();
		RunningServiceInfo other = new RunningServiceInfo();
		other.service = new ComponentName("com.example.other", NoticeService.class.getName());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(other));
		notification.contentIntent.send();
		startService();
		assertEquals("http://notice-ads.example/adsys/honeyhunt.html", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("2012-06-01,101,1,1,0", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void tappingAMarketAdOpensTheMarketOnlyWhenItIsInstalled() throws Exception {
		serve("<push_type>1", "<push_type>2", "http://notice-ads.example/adsys/honeyhunt.html", "market://details?id=com.example.honeyhunt");
		Notification notification = postSampleAd();
		click(notification);
		// Without the market package installed, the tap starts no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
		install("com.android.vending");
		click(notification);
		assertEquals("market://details?id=com.example.honeyhunt", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("2012-06-01,101,1,2,0", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void tappingAPreviewAdOpensTheDetailScreen() throws Exception {
		serve("<push_type>1", "<push_type>4");
		click(postSampleAd());
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", ((NoticeAdData) detail.getSerializableExtra("NoticeAdData")).getId());
	}

	private void packageAdded(String packageName) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(app.getMainLooper()).idle();
	}

	@Test
	public void anInstallWithinTheHourOfTheClickCounts() throws Exception {
		click(postSampleAd());
		install("com.example.honeyhunt");
		packageAdded("com.example.honeyhunt");
		assertEquals("2012-06-01,101,1,1,1", NoticeUtils.getStatisticesNoticead(app));
		// An hour and a minute later, handling the service's due work must leave the counted
		// install as it is.
		advance(HOUR + 60 * 1000);
		idleService();
		assertEquals("2012-06-01,101,1,1,1", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void anotherPackageOrAnInstallAfterTheHourCountsNone() throws Exception {
		click(postSampleAd());
		packageAdded("com.example.other");
		// Once an hour and a minute have passed, an install of the ad's own package is no longer
		// counted, and neither was the other package before it.
		advance(HOUR + 60 * 1000);
		idleService();
		packageAdded("com.example.honeyhunt");
		assertEquals("2012-06-01,101,1,1,0", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void statisticsReachTheServerTwoHoursAfterAShowAndAreCleared() throws Exception {
		postSampleAd();
		advance(2 * HOUR);
		idleService();
		String upload = URLDecoder.decode(AdServer.uploads.get(0), "UTF-8");
		// The body is form-encoded. After decoding, it must start with vps=2|android, carry
		// pversion=1 and the statistics line as rst, and end with an empty est.
		assertTrue(upload, upload.matches("vps=2\\|android.*&pversion=1&rst=2012-06-01,101,1,0,0&est="));
		assertEquals("", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void statisticsAreKeptWhileTheServerIsUnreachable() throws Exception {
		postSampleAd();
		// With the server stopped the upload fails, and the statistics line must still be there
		// afterwards.
		AdServer.stop();
		advance(2 * HOUR);
		idleService();
		assertEquals("2012-06-01,101,1,0,0", NoticeUtils.getStatisticesNoticead(app));
	}

	@Test
	public void aFailedFetchIsRetriedFifteenMinutesAfterTheNextStart() throws Exception {
		// Without 1.xml the server answers <err/>, and the test waits for NoticeUtils to report
		// the fetch as failed.
		new File(ads, "1.xml").delete();
		launch();
		advance(firstInterval());
		assertTrue(waitFor(() -> NoticeUtils.getFailGetNotice(app)));
		controller.destroy();
		// serve() restores the ad, so the retry can succeed.
		serve();
		NoticeUtils.StartNoticeService(app);
		startService();
		long failed = NoticeUtils.getTimeNoticead(app);
		// One second before FAILE_AGAIN_INTERVAL the fetch time must still be unchanged; one more
		// second makes the retry fetch and post the ad.
		advance(NoticeService.FAILE_AGAIN_INTERVAL - 1000);
		idleService();
		assertEquals(failed, NoticeUtils.getTimeNoticead(app));
		advance(1000);
		waitForNotification();
	}

	@Test
	public void afterAFetchTheNextWaitsTheAdsNtime() throws Exception {
		postSampleAd();
		long fetched = NoticeUtils.getTimeNoticead(app);
		// 86,400,000 ms is 24 hours, the wait the test name ties to the ad's ntime. One second
		// short of it there is no new fetch; once it is reached, the fetch time moves.
		advance(86400000 - 1000);
		idleService();
		assertEquals(fetched, NoticeUtils.getTimeNoticead(app));
		advance(1000);
		idleService();
		assertNotEquals(fetched, NoticeUtils.getTimeNoticead(app));
		// the fetch ends before the test does, so that no later test gets its answer
		assertTrue(waitFor(() -> !NoticeUtils.getStatisticesNoShow(app).isEmpty()));
	}
}
