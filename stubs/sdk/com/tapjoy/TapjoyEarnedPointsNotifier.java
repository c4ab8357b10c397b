/*
 * Stand-in for the Tapjoy SDK's earned points callback, which is not served by any registry.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
