/*
 * Stand-in for the AdMob SDK's interstitial (com.google.ads), which is not served by any registry.
 * There is no ad server here: every request is answered with NO_FILL and no ad is ever ready.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("AdMob", "loadAd: no ad server");
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
		Log.d("AdMob", "show: no ad loaded");
	}
}
