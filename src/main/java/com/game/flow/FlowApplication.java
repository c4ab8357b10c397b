/*
 * Ties the score service to the Android application's lifetime: onCreate initialises
 * ScoreloopManagerSingleton with this context and the string field, and onTerminate destroys it.
 * Exceptions from either call are logged, not rethrown.
 */
package com.game.flow;

import android.app.Application;
import android.util.Log;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class FlowApplication extends Application {
	String secretString = "YOUR_SCORELOOP_SECRET";
	
	@Override
    public void onCreate() {
		super.onCreate();
		
		try {
			ScoreloopManagerSingleton.init(this, secretString);
		}catch(Exception e) {
			Log.d("Flow", e.getMessage());
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
        
        try {
        	ScoreloopManagerSingleton.destroy();
        }catch(Exception e) {
        	Log.d("Flow", e.getMessage());
        }
	}
}
