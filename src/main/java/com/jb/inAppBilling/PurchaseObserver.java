package com.jb.inAppBilling;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives what the market answers through BillingService. Subclasses keep the activity and
 * handler they need.
 */
public abstract class PurchaseObserver {

	/**
	 * Neither argument is kept here; a subclass that needs the activity or handler must store it
	 * itself.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * BillingService always passes quantity 1, and a null developerPayload for restored items.
	 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
