/*
 * Stand-in for the Tapjoy SDK's point balance callback, which is not served by any registry.
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
