package com.jb.spikeBear;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.jb.inAppBilling.BillingService;
import com.jb.inAppBilling.DungeonsPurchaseObserver;
import com.jb.noticead.NoticeUtils;

/**
 * The game's start. Its screen is drawn by the game's engine, which asks mHandler to buy (32, item
 * id in obj) and to restore transactions (34), and reads mPurchaseObserver.getSupported() when the
 * billing check has finished (33).
 */
public class spikeBear extends Activity {

	DungeonsPurchaseObserver mPurchaseObserver;
	private BillingService mBillingService;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoticeUtils.StartNoticeService(this);
		// Built in onCreate on the main thread, before the observer, which is given this handler.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 32:
					// When billing is not supported the purchase message is dropped without any
					// answer.
					if (mPurchaseObserver.getSupported()) {
						mBillingService.requestPurchase((String) msg.obj, null);
					}
					break;
				case 34:
					mBillingService.restoreTransactions();
					break;
				default:
					break;
				}
			}
		};
		mPurchaseObserver = new DungeonsPurchaseObserver(this, mHandler);
		mBillingService = new BillingService(mPurchaseObserver);
		// The observer hears the answer before onCreate returns, so before mHandler handles any
		// message.
		mBillingService.checkBillingSupported();
	}

	/** 购买成功: 记下玩家拥有该项目 */
	public void buyHoneyhSuccess(String itemId) {
		// The item id is the preference key; commit writes before returning.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(itemId, true).commit();
	}
}
