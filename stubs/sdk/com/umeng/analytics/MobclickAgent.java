/*
 * Stand-in for the Umeng analytics SDK, which is not served by any registry. Nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onPause(Context context) {
		Log.d("Umeng", "onPause");
	}

	public static void onResume(Context context) {
		Log.d("Umeng", "onResume");
	}
}
