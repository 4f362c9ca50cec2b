/*
 * Stand-in for the market's in-app billing service, which is not part of this project: billing
 * is supported, every request is accepted, and an item counts as paid only after a test's own
 * call to setPaid.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MarketBillingService {

	private static final Set<String> sPaid = new LinkedHashSet<String>();

	public static boolean isBillingSupported() {
		return true;
	}

	public static synchronized boolean isPaid(String productId) {
		return sPaid.contains(productId);
	}

	/** The items the market holds as bought. */
	public static synchronized List<String> getPurchases() {
		return new ArrayList<String>(sPaid);
	}

	/** For tests only: marks the item paid. */
	public static synchronized void setPaid(String productId) {
		sPaid.add(productId);
	}
}
