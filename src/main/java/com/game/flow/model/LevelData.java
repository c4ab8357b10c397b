/*
 * Parses one level line into its grid size, level number and per-flow integer lists.
 */
package com.game.flow.model;

import com.badlogic.gdx.utils.Array;

public class LevelData {
    public int gridCnt;
    public Array<Array<Integer>> flowData;
    public int level;
    
    /**
     * Format is a header, then one segment per flow, split by ";"; header fields 0, 2 and 3 are
     * grid size, level and flow count, e.g. "5,0,1,2;0,4;10,14" yields two flows. Segments beyond
     * the flow count are ignored.
     */
    public void parseLevelData(String levelDataStr)
    {
        String[] segmentStr = levelDataStr.split(";");
        String[] configStr = segmentStr[0].split(",");
        gridCnt = Integer.valueOf(configStr[0]);
        level = Integer.valueOf(configStr[2]);
        int flowCnt = Integer.valueOf(configStr[3]);
        flowData = new Array<Array<Integer>>();
        for(int i=0; i<flowCnt; ++i)
        {
            Array<Integer> oneFlow = new Array<Integer>();
            String[] pt = segmentStr[i+1].split(",");
            for(int j=0; j<pt.length; ++j)
            {
                oneFlow.add(Integer.valueOf(pt[j]));
            }
            flowData.add(oneFlow);
        }
    }
    
}
