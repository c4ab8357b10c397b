/*
 * Stand-in for the Scoreloop SDK (leaderboards), which is not served by any registry. There is no
 * Scoreloop service here: the terms of service are never accepted and the answer carries an error.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.scoreloop.client.android.core.model.Continuation;

public class ScoreloopManagerSingleton {
	private static final String TAG = "Scoreloop";
	private static ScoreloopManagerSingleton instance;

	public static void init(Context context, String secret) {
		instance = new ScoreloopManagerSingleton();
		Log.d(TAG, "init");
	}

	public static void destroy() {
		instance = null;
		Log.d(TAG, "destroy");
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public void askUserToAcceptTermsOfService(Activity activity, Continuation<Boolean> continuation) {
		Log.d(TAG, "askUserToAcceptTermsOfService: no service");
		continuation.withValue(Boolean.FALSE, new IllegalStateException("no Scoreloop service"));
	}
}
