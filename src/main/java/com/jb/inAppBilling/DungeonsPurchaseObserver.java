/*
 * Turns billing callbacks into app actions. It stores whether billing is supported and posts
 * message 33 to the shared Handler so the UI side can react. A PURCHASED state change calls
 * buyHoneyhSuccess on the host activity with the item ID, so that activity must be a spikeBear.
 * Purchase-request and restore responses are only logged. Two private helpers can post message 34,
 * or message 32 carrying an item ID.
 */
package com.jb.inAppBilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jb.spikeBear.spikeBear;

/**
 * An observer class to receive messages sent by MarketBillingService.
 */
public class DungeonsPurchaseObserver extends PurchaseObserver {

	private static final String TAG = "test";

	/**
	 * Stays false until the first onBillingSupported callback arrives.
	 */
	private boolean isSupported = false;
	private Activity activity;
	private Handler handler;

	public DungeonsPurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onBillingSupported(boolean supported) {
		Log.i(TAG, "supported: " + supported);
		// The flag is set before message 33 is posted, so a handler that calls getSupported when
		// the message arrives reads the new value.
		isSupported = supported;
		sendCheckSupported();
	}
	
	public boolean getSupported(){
		return this.isSupported;
	}
	
	private void sendCheckSupported(){
		
		Message msg = new Message();
		msg.what = 33;
		handler.sendMessage(msg);
	}
	
	//恢复未完成的交易
	private void sendRestoreTransations(){
		
		Message msg = new Message();
		msg.what = 34;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * The item ID travels in msg.obj, so the receiving handler must cast obj back to String.
	 */
	private void sendInAppBilling(String itemId){
		
		Message msg = new Message();
		msg.what = 32;
		msg.obj = itemId;
		handler.sendMessage(msg);
	}
	
	
	@Override
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload) {
		Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
				+ purchaseState);
		// When a payload is present, it is appended on a tab-indented second line after the state.
		if (developerPayload == null) {
			logProductActivity(itemId, purchaseState.toString());
		} else {
			logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
		}

		// Only PURCHASED triggers the grant; every other state is only logged above.
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			
			// The cast throws ClassCastException if the observer was built with any Activity other
			// than spikeBear.
			Log.d(TAG, itemId + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>success");
			((spikeBear) activity).buyHoneyhSuccess(itemId);
		}
	}

	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		Log.d(TAG, request.mProductId + ": " + responseCode);
		// Only RESULT_OK and RESULT_USER_CANCELED get their own messages; every other code falls
		// into the generic failure branch with the code appended.
		if (responseCode == Consts.ResponseCode.RESULT_OK) {
			Log.i(TAG, "purchase was successfully sent to server");
			logProductActivity(request.mProductId, "sending purchase request");
		} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
			Log.i(TAG, "user canceled purchase");
			logProductActivity(request.mProductId, "dismissed purchase dialog");
		} else {
			Log.i(TAG, "purchase failed");
			logProductActivity(request.mProductId, "request purchase returned "
					+ responseCode);
		}
	}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (responseCode == Consts.ResponseCode.RESULT_OK) {
			Log.d(TAG, "completed RestoreTransactions request");
		} else {
			Log.d(TAG, "RestoreTransactions error: " + responseCode);
		}
	}

	/**
	 * The parameter named activity shadows the field, so inside this method it is the log text,
	 * not the host Activity.
	 */
	private void logProductActivity(String product, String activity) {
		Log.d(TAG, product + " " + activity);
	}
}
