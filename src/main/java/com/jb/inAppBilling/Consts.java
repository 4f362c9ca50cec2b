/*
 * Holds the two enums through which BillingService reports its results to PurchaseObserver.
 */
package com.jb.inAppBilling;

public class Consts {

	/** 市场对请求的回应 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED
	}

	/** 市场报告的购买状态 */
	public enum PurchaseState {
		PURCHASED,
		CANCELED
	}
}
