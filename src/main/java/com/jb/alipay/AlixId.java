/*
 * Request codes for this payment flow, built on BASE_ID: 10001 for pay, 10002 for install check.
 */
package com.jb.alipay;

/**
 * 该类定义了本次交易的RequestCode
 * 
 */
public final class AlixId {

	public static final int BASE_ID = 10000;

	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
