/*
 * Groups the texture atlas regions, bitmap fonts and sounds the game draws and plays into one
 * object of public fields. Nothing here loads or releases assets. The constructor only sets every
 * reference to null, so each field must be assigned from a loaded atlas, font or sound before use.
 * The Sound and BitmapFont objects it ends up holding are not disposed by this class.
 */
package com.game.flow.model;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class Resource {
    /**
     * Regions are references into a TextureAtlas, so they stay usable only while that atlas has
     * not been disposed.
     */
    public TextureAtlas.AtlasRegion circle;
    public TextureAtlas.AtlasRegion iconLevelPassed;
    public TextureAtlas.AtlasRegion iconLevelPerfected;
    public TextureAtlas.AtlasRegion iconLevelLocked;
    public TextureAtlas.AtlasRegion packChooseBtnBackground;
    public TextureAtlas.AtlasRegion background;
    public TextureAtlas.AtlasRegion roundButtonBgGreen;
    public TextureAtlas.AtlasRegion backButtonIcon;
    public TextureAtlas.AtlasRegion levelBg;
    public TextureAtlas.AtlasRegion levelBgDisabled;
    public TextureAtlas.AtlasRegion backgroundImage;
    public TextureAtlas.AtlasRegion levelTitleBg;
    public TextureAtlas.AtlasRegion gridBg;
    public TextureAtlas.AtlasRegion gridFrameBg;
    public TextureAtlas.AtlasRegion blank;
    public TextureAtlas.AtlasRegion roundButtonBgBlue;
    public TextureAtlas.AtlasRegion prev;
    public TextureAtlas.AtlasRegion next;
    public TextureAtlas.AtlasRegion retry;
    public TextureAtlas.AtlasRegion rectButtonBgBlue;
    
    public TextureAtlas.AtlasRegion levelLandscape;
    public TextureAtlas.AtlasRegion levelTitle;
    public TextureAtlas.AtlasRegion boardTitle;
    public TextureAtlas.AtlasRegion rectButtonBgBlank;
    public TextureAtlas.AtlasRegion dialogBg;
    public TextureAtlas.AtlasRegion roundButtonBgDisable;
    public TextureAtlas.AtlasRegion helpButton;
    public TextureAtlas.AtlasRegion soundOpenButton;
    public TextureAtlas.AtlasRegion soundCloseButton;
    public TextureAtlas.AtlasRegion barDotEmpty;
    public TextureAtlas.AtlasRegion barDotFull;
    public TextureAtlas.AtlasRegion dialogTitlePerfect;
    public TextureAtlas.AtlasRegion dialogTitleComplete;
    public TextureAtlas.AtlasRegion dialogTitleTimesup;
    public TextureAtlas.AtlasRegion flowTitle;
    public TextureAtlas.AtlasRegion levelTtitle;
    public TextureAtlas.AtlasRegion timeTrialTitle;
    public TextureAtlas.AtlasRegion boardSizeTitle;
    public TextureAtlas.AtlasRegion helpTitle;
    
    public TextureAtlas.AtlasRegion timeBoardBg;
    /**
     * A list of regions rather than a single one; it stays null until assigned, so it must be set
     * before it is indexed or iterated.
     */
    public Array<TextureAtlas.AtlasRegion> ballList = null;
    
    /**
     * The fonts and sounds below follow the same rule as the regions: null until assigned, and
     * never disposed here.
     */
    public BitmapFont levelTextfont;
    public BitmapFont titleTextfont;
    public BitmapFont levelTitleFont;
    public BitmapFont infoTextFont;
    public TextureAtlas.AtlasRegion freeplayInfoPanel;
    public TextureAtlas.AtlasRegion timeTrialInfoPanel;
    public Sound forwardSound;
    public Sound backSound;
    public Sound flowSound;
    public Sound passLevelSound;
    
    /**
     * Assigning null matches Java's default for reference fields, so these lines change no
     * behaviour; a field added to the class starts null whether or not it is listed here.
     */
    public Resource()
    {
        circle = null;
        iconLevelPassed = null;
        iconLevelPerfected = null;
        iconLevelLocked = null;
        packChooseBtnBackground=null;
        background=null;
        roundButtonBgGreen=null;
        backButtonIcon=null;
        levelBg=null;
        levelBgDisabled = null;
        backgroundImage = null;
        levelTitleBg = null;
        gridBg=null;
        gridFrameBg=null;
        blank=null;
        roundButtonBgBlue=null;
        prev=null;
        next=null;
        retry=null;
        rectButtonBgBlue=null;
        
        levelLandscape=null;
        levelTitle=null;
        boardTitle=null;
        rectButtonBgBlank=null;
        dialogBg=null;
        roundButtonBgDisable=null;
        helpButton=null;
        soundOpenButton=null;
        soundCloseButton=null;
        barDotEmpty=null;
        barDotFull=null;
        dialogTitlePerfect=null;
        dialogTitleComplete=null;
        dialogTitleTimesup=null;
        flowTitle=null;
        levelTtitle=null;
        timeTrialTitle=null;
        boardSizeTitle=null;
        helpTitle=null;
        
        timeBoardBg=null;
        ballList = null;
        
        levelTextfont = null;
        titleTextfont = null;
        levelTitleFont = null;
        infoTextFont = null;
        
        freeplayInfoPanel=null;
        timeTrialInfoPanel=null;  
        forwardSound=null;
        backSound=null;
        flowSound=null;
        passLevelSound=null;
       
    }
}
