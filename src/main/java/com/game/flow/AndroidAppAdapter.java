/*
 * Implements the platform callbacks declared by AppAdapter by forwarding each one unchanged to the
 * MainActivity given at construction, passing along any argument and returning getDate's result as
 * is.
 */
package com.game.flow;

public class AndroidAppAdapter extends AppAdapter {
	/**
	 * Every override dereferences this, so it must be non-null before any callback runs.
	 */
	private MainActivity activity = null;
	
	public AndroidAppAdapter(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void toLeaderBoard(int gameType) {
		activity.toLeaderBoard(gameType);
	}
	
	@Override
	public void showMoreApp() {
		activity.moreApp();
	}

	@Override
	public void gameExit() {
		activity.gameExit();
	}
	
	@Override
	public void showRate() {
		activity.showRate();
	}
	
	@Override
	public void getMoreHint() {
		activity.getMoreHint();
	}
	
	@Override
	public void addAdmob(int position) {
		activity.addAdmob(position);
	}
	
	@Override
	public void removeAdmob(int position) {
		activity.removeAdmob(position);
	}
	
	@Override
	public void showRateDialog() {
		activity.showRateDialog();
	}
	
	@Override
	public String getDate() {
		return activity.getDate();
	}
	
	@Override
	public void showAd() {
		activity.showAd();
	}
}
