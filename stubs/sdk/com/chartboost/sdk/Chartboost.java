/*
 * Stand-in for the Chartboost SDK (interstitials and the "more apps" page), which is not served
 * by any registry. It has no network: every call is only logged, and no Chartboost view ever opens.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Chartboost instance;

	public static synchronized Chartboost sharedChartboost() {
		if (instance == null)
			instance = new Chartboost();
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.d(TAG, "onCreate " + appId);
	}

	public void startSession() {
		Log.d(TAG, "startSession");
	}

	public void showInterstitial() {
		Log.d(TAG, "showInterstitial: no ad server");
	}

	public void cacheMoreApps() {
		Log.d(TAG, "cacheMoreApps");
	}

	public void showMoreApps() {
		Log.d(TAG, "showMoreApps: no ad server");
	}

	/** No Chartboost view is ever open, so the back press is never used here. */
	public boolean onBackPressed() {
		return false;
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}
}
