/*
 * Pairs a level state with a best step count and converts lists of them to and from a text form.
 */
package com.game.flow.model;

import com.badlogic.gdx.utils.Array;

public class Record {
	public LevelState state=new LevelState();
	public int bestStep;

	public Record(int state, int bestStep) {
		this.state.state = state;
		this.bestStep = bestStep;
	}
	
	public Record()
	{
		this.state.state = LevelState.STATE_BLANK;
		this.bestStep = -1; // -1 indicate no record now.
	}

	/**
	 * Each ";" segment is "state,bestStep", e.g. "1,12;0,-1" gives two records; a null or empty
	 * string returns null rather than an empty array.
	 */
	public static Array<Record> parseRecordList(String recordStr) {
		Array<Record> records = null;
		if (recordStr != null && recordStr.length() != 0) {
			records = new Array<Record>();
			String segmentStr[] = recordStr.split(";");
			for (int i = 0; i < segmentStr.length; i++) {
				String record[] = segmentStr[i].split(",");
				Record rd = new Record(Integer.valueOf(record[0]),
						Integer.valueOf(record[1]));
				records.add(rd);
			}
		}
		return records;
	}
	
	/**
	 * Builds size blank records, each with bestStep -1.
	 */
	public static Array<Record> getDefaultRecordList(int size) {
		Array<Record> records = new Array<Record>();
		for(int i=0; i < size; i++)
		{
			Record rd = new Record();
			records.add(rd);
		}
		return records;
	}
	
	/**
	 * Writes the inverse of parseRecordList, with ";" only between entries. levelBestSteps is read
	 * by the same index, so it needs at least as many entries as levelStateList.
	 */
	public static String recordSerialize(Array<LevelState> levelStateList, Array<Integer> levelBestSteps)
	{
		StringBuffer recordStr = new StringBuffer();
		for(int i = 0; i < levelStateList.size; ++i)
		{
			recordStr.append(levelStateList.get(i).state);
			recordStr.append(",");
			recordStr.append(levelBestSteps.get(i));
			
			if(i != levelStateList.size - 1)
			{
				recordStr.append(";");
			}
		}
		return recordStr.toString();
	}
}
