/*
 * Wraps a level's progress code: blank, passed, perfect or locked; the no-argument constructor
 * starts it as blank.
 */
package com.game.flow.model;

public class LevelState {
    public int state;
    public final static int STATE_BLANK = 0;
    public final static int STATE_PASSED = 1;
    public final static int STATE_PERFECT = 2;
    public final static int STATE_LOCKED = 3;
    
    public LevelState(int state)
    {
        this.state = state;
    }
    
    
    public LevelState()
    {
        state = STATE_BLANK;
    }
}
