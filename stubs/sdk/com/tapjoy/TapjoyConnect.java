/*
 * Stand-in for the Tapjoy SDK (offer wall and virtual currency), which is not served by any
 * registry. There is no Tapjoy server here: no offers are shown, and balance and spend requests
 * are answered as failed.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String TAG = "Tapjoy";
	private static final String NO_SERVER = "no Tapjoy server";
	private static TapjoyConnect instance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags) {
		instance = new TapjoyConnect();
		Log.d(TAG, "requestTapjoyConnect " + appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
		Log.d(TAG, "showOffersWithCurrencyID: no offers");
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		Log.d(TAG, "getTapPoints");
		notifier.getUpdatePointsFailed(NO_SERVER);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		Log.d(TAG, "spendTapPoints " + amount);
		notifier.getSpendPointsResponseFailed(NO_SERVER);
	}

	public void sendShutDownEvent() {
		Log.d(TAG, "sendShutDownEvent");
	}
}
