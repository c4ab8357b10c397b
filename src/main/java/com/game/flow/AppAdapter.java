/*
 * Declares the callbacks game code uses to reach the host platform: leaderboards, rating, hints,
 * ads placed by position, exit and a date string.
 */
package com.game.flow;

abstract public class AppAdapter {
	abstract public void toLeaderBoard(int gameType);
	
	abstract public void showMoreApp();
	
	abstract public void gameExit();
	
	abstract public void showRate();
	
	abstract public void getMoreHint();
	
	abstract public void addAdmob(int position);
	
	abstract public void removeAdmob(int position);
	
	abstract public void showRateDialog();
	
	abstract public String getDate();
	
	abstract public void showAd();
}
