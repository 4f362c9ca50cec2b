/*
 * Answers each billing call at once, on the caller's thread: it asks MarketBillingService for the
 * fact and passes the result to the PurchaseObserver callbacks of the observer given to the
 * constructor. Each method calls that observer before returning.
 */
package com.jb.inAppBilling;

import com.android.vending.billing.MarketBillingService;

/**
 * The app's side of in-app billing: asks the market and hands its answers to the observer.
 */
public class BillingService {

	private PurchaseObserver mObserver;

	public BillingService(PurchaseObserver observer) {
		mObserver = observer;
	}

	public class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	public void checkBillingSupported() {
		mObserver.onBillingSupported(MarketBillingService.isBillingSupported());
	}

	public void requestPurchase(String productId, String developerPayload) {
		// The request itself is reported RESULT_OK before the paid check, so the actual outcome is
		// the PurchaseState in the call after it.
		mObserver.onRequestPurchaseResponse(new RequestPurchase(productId), Consts.ResponseCode.RESULT_OK);
		Consts.PurchaseState state = MarketBillingService.isPaid(productId)
				? Consts.PurchaseState.PURCHASED : Consts.PurchaseState.CANCELED;
		mObserver.onPurchaseStateChange(state, productId, 1, System.currentTimeMillis(),
				developerPayload);
	}

	/** 恢复市场保存的已购买项目 */
	public void restoreTransactions() {
		// Each product the market lists comes back as PURCHASED with quantity 1, and only then
		// does the restore reply follow.
		for (String productId : MarketBillingService.getPurchases()) {
			mObserver.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, productId, 1,
					System.currentTimeMillis(), null);
		}
		mObserver.onRestoreTransactionsResponse(new RestoreTransactions(),
				Consts.ResponseCode.RESULT_OK);
	}
}
