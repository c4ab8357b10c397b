/*
 * Holds the game's global session state in static fields and turns the current mode, stage,
 * duration and board size into a preferences key, a level data file path and pack labels, and
 * reads or writes stored pass counts. Callers set model, stage, remainSeconds or boardSize first,
 * and the getters then read those fields. A value outside the handled cases gives an empty string,
 * a zero count or a one-element label array holding an empty string.
 */
package com.game.flow.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class Context {
    
	/**
	 * Values for model; the getters treat any value other than MODEL_FREEPLAY as time trial.
	 */
	public final static int MODEL_FREEPLAY = 0;     
	public final static int MODEL_TIMETRIAL = 1;
	
	public static int model = MODEL_FREEPLAY;
	/**
	 * In time trial, getRecordKeys only recognises 30, 60, 120 or 240, so this must still hold the
	 * chosen duration when that key is built.
	 */
	public static int remainSeconds = 0;
	public static int level = 0;
	
	/**
	 * Side length of the board; getLevelDataFileName maps 5 to 9 to time trial files, and
	 * getRecordKeys appends it to time trial keys.
	 */
	public static int boardSize = 0;   
	
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	
	/**
	 * Pack codes 1 to 6, used both for stage and as the type argument of the pass count methods.
	 */
	public final static int REGULAR = 1; 
	public final static int BONUS = 2;  
	public final static int MANIA_7X7 = 3;
	public final static int MANIA_8X8 = 4;
	public final static int MANIA_9X9 = 5;
	public final static int JUMBO = 6;  
	
	public static int stage;     
	
	public static String recordsKeys;  
	
	public static int panelIndex = 0;       
	
	public static int bestSolvedCnt = 0;    
	
	public static Array<Array<LevelState>> levelStateLists; 
	public static Array<Array<Integer>> levelBestSteps;
	public static Array<LevelData> levelData = null;  
	
	/**
	 * Each label array has five entries; getDesStr returns these shared arrays themselves, so
	 * writing into a returned array changes it for every later caller.
	 */
	public static String[] REGULAR_DES_STR = {"5x5 - easy", "6x6", "7x7 - medium", "8x8", "9x9 - hard"};
	public static String[] BONUS_DES_STR = {"5x5 - easy", "6x6", "7x7 - medium", "8x8", "9x9 - hard"};
	public static String[] MANIA_7X7_DES_STR = {"7x7(1-30)", "7x7(31-60)", "7x7(61-90)", "7x7(91-120)", "7x7(121-150)"};
	public static String[] MANIA_8X8_DES_STR = {"8x8(1-30)", "8x8(31-60)", "8x8(61-90)", "8x8(91-120)", "8x8(121-150)"};
	public static String[] MANIA_9X9_DES_STR = {"9x9(1-30)", "9x9(31-60)", "9x9(61-90)", "9x9(91-120)", "9x9(121-150)"};
	public static String[] JUMBO_PACK_DES_STR = {"10x10 - hard", "11x11", "12x12 - harder", "13x13", "14x14 - hardest"};
	
	
	/**
	 * Free play returns the bare pack key for stage, while time trial builds key, underscore and
	 * board size, e.g. remainSeconds 120 and boardSize 7 give "TimeTrial2Minute_7"; an unmatched
	 * stage or duration returns an empty string.
	 */
	public static String getRecordKeys()
	{
		
		String keys = "";
		if(model == MODEL_FREEPLAY)
		{
			switch(stage)
			{
				case REGULAR:
					keys = PreferenceKeys.REGULAR_PACK;
					break;
				case BONUS:
					keys = PreferenceKeys.BONUS_PACK;
					break;
				case MANIA_7X7:
					keys = PreferenceKeys.MANIA_7X7;
					break;
				case MANIA_8X8:
					keys = PreferenceKeys.MANIA_8X8;
					break;
				case MANIA_9X9:
					keys = PreferenceKeys.MANIA_9X9;
					break;
				case JUMBO:
					keys = PreferenceKeys.JUMBO_PACK;
					break;
					
			}
		}else
		{
			// time trial records are keyed by duration (in seconds) and board size
			switch(remainSeconds)
			{
				case 30: 
					keys = PreferenceKeys.TIME_TRIAL_SECONDS_30 + "_" + String.valueOf(boardSize);
					break;
				case 60:
					keys = PreferenceKeys.TIME_TRIAL_MINUTE_1 + "_" + String.valueOf(boardSize);
					break;
				case 120:
					keys = PreferenceKeys.TIME_TRIAL_MINUTE_2 + "_" + String.valueOf(boardSize);
					break;
				case 240:
					keys = PreferenceKeys.TIME_TRIAL_MINUTE_4 + "_" + String.valueOf(boardSize);
					break;
			}
		}
		return keys;
	}

	
	/**
	 * Reads the pack key plus "PassedCnt" from the "Flow" preferences, e.g. REGULAR reads
	 * "RegularPackPassedCnt"; a missing key or an unknown type gives 0.
	 */
	public static int getPassedLevelCount(int type)
	{
		int cnt = 0;
		Preferences pref = Gdx.app.getPreferences(PreferenceKeys.GAME);
		switch(type)
		{
		case REGULAR:
			cnt = pref.getInteger(PreferenceKeys.REGULAR_PACK + "PassedCnt");
			break;
		case BONUS:
			cnt = pref.getInteger(PreferenceKeys.BONUS_PACK + "PassedCnt");
			break;
		case MANIA_7X7:
			cnt = pref.getInteger(PreferenceKeys.MANIA_7X7 + "PassedCnt");
			break;
		case MANIA_8X8:
			cnt = pref.getInteger(PreferenceKeys.MANIA_8X8 + "PassedCnt");
			break;
		case MANIA_9X9:
			cnt = pref.getInteger(PreferenceKeys.MANIA_9X9 + "PassedCnt");
			break;
		case JUMBO:
			cnt = pref.getInteger(PreferenceKeys.JUMBO_PACK + "PassedCnt");
			break;
		}
		
		return cnt;
	}
	
	
	public static void setPassedLevelCount(int type, int levelPassCnt)
	{
		Preferences pref = Gdx.app.getPreferences(PreferenceKeys.GAME);
		switch(type)
		{
		case REGULAR:
			pref.putInteger(PreferenceKeys.REGULAR_PACK + "PassedCnt", levelPassCnt);
			break;
		case BONUS:
			pref.putInteger(PreferenceKeys.BONUS_PACK + "PassedCnt", levelPassCnt);
			break;
		case MANIA_7X7:
			pref.putInteger(PreferenceKeys.MANIA_7X7 + "PassedCnt", levelPassCnt);
			break;
		case MANIA_8X8:
			pref.putInteger(PreferenceKeys.MANIA_8X8 + "PassedCnt", levelPassCnt);
			break;
		case MANIA_9X9:
			pref.putInteger(PreferenceKeys.MANIA_9X9 + "PassedCnt", levelPassCnt);
			break;
		case JUMBO:
			pref.putInteger(PreferenceKeys.JUMBO_PACK + "PassedCnt", levelPassCnt);
			break;
			
		}
		 
		// Flush persists the write; it still runs when type matched no case, in which case nothing
		// has been written.
		pref.flush();
	}
	
	
	/**
	 * Free play picks the file by stage and time trial by boardSize; an unknown stage or a size
	 * outside 5 to 9 gives an empty path.
	 */
	public static String getLevelDataFileName()
	{
		String fileName = "";
		if(model == MODEL_FREEPLAY)
		{
			switch(stage)
			{
				case REGULAR:
					fileName = "data/regular_pack.txt";
					break;
				case BONUS:
					fileName = "data/bonus_pack.txt";
					break;
				case MANIA_7X7:
					fileName = "data/mania7x7.txt";
					break;
				case MANIA_8X8:
					fileName = "data/mania8x8.txt";
					break;
				case MANIA_9X9:
					fileName = "data/mania9x9.txt";
					break;
				case JUMBO:
					fileName = "data/jumbo_pack.txt";
					break;
			}
		}else
		{
			switch(boardSize)
			{
				case 5:
					fileName = "data/time_trial_5x5.txt";
					break;
				case 6:
					fileName = "data/time_trial_6x6.txt";
					break;
				case 7:
					fileName = "data/time_trial_7x7.txt";
					break;
				case 8:
					fileName = "data/time_trial_8x8.txt";
					break;
				case 9:
					fileName = "data/time_trial_9x9.txt";
					break;
				
			}
		}
		return fileName;
	}
	
	
	/**
	 * Unlike the other getters this ignores model and depends only on stage.
	 */
	public static String[] getDesStr()
	{
		String[] desStr = {""};
		switch(stage)
		{
			case REGULAR:
				desStr = REGULAR_DES_STR;
				break;
			case BONUS:
				desStr = BONUS_DES_STR;
				break;
			case MANIA_7X7:
				desStr = MANIA_7X7_DES_STR;
				break;
			case MANIA_8X8:
				desStr = MANIA_8X8_DES_STR;
				break;
			case MANIA_9X9:
				desStr = MANIA_9X9_DES_STR;
				break;
			case JUMBO:
				desStr = JUMBO_PACK_DES_STR;
				break;
		}
		return desStr;
	}
}
