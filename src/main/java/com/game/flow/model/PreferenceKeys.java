/*
 * Collects the string keys used with libGDX preferences. GAME names the preferences store, and
 * Context appends "PassedCnt" to pack keys or "_" plus board size to time trial keys. Because
 * these strings are the stored keys, changing any value leaves data saved under the old key
 * unread.
 */
package com.game.flow.model;

public class PreferenceKeys {
	
    public final static String GAME = "Flow";  
	public final static String REGULAR_PACK = "RegularPack";
	public final static String BONUS_PACK = "BonusPack";
	public final static String MANIA_7X7 = "Mania7x7Pack";
	public final static String MANIA_8X8 = "Mania8x8Pack";
	public final static String MANIA_9X9 = "Mania9x9Pack";
	public final static String JUMBO_PACK = "JumboPack";
	
	
	public final static String TIME_TRIAL_SECONDS_30 = "TimeTrial30Seconds";
	public final static String TIME_TRIAL_MINUTE_1 = "TimeTrial1Minue";
	public final static String TIME_TRIAL_MINUTE_2 = "TimeTrial2Minute";
	public final static String TIME_TRIAL_MINUTE_4 = "TimeTrial4Minute";
	
	public final static String RESET = "Reset";
	
	//user settings
	public final static String MUSIC_ENABLED = "MusicEabled";
	public final static String SOUND_ENABLED = "SoundEabled";
	public final static String HINT_COUNT = "HintCount";
	public final static String DATE = "Date";
	public final static String PASS_LEVEL_COUNT = "PassLevelCount";
	public final static String PASS_CHALLENGE_LEVEL_COUNT = "PassChallengeLevelCount";
	public final static String BOARD_SIZE = "BoardSize";
	   
	public final static String HAVE_RATED = "HaveRated";   
}
