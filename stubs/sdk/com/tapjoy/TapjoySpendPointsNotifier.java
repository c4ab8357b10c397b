/*
 * Stand-in for the Tapjoy SDK's spend points callback, which is not served by any registry.
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
