/*
 * Boots a libGDX game by showing a loading screen while an AssetManager queues the texture atlas,
 * fonts and sounds. Once loading is done, loadingComplete copies those assets into one shared
 * Resource, builds every screen, reconciles saved progress in the "Flow" preferences, reads sound
 * settings and opens the main menu. The goto and backTo methods switch screens, play the forward
 * or back sound when sound is enabled, and move the banner ad between top and bottom through the
 * AppAdapter. Level states, mode and settings live in the static Context shared with the screens,
 * and saveContext writes them back to preferences.
 */
package com.game.flow;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.game.flow.model.Context;
import com.game.flow.model.LevelState;
import com.game.flow.model.Record;
import com.game.flow.model.Resource;

public class FlowGame extends Game{

	/**
	 * Virtual resolution handed to the loading screen and to every screen built in createScreen.
	 */
	public static final float BASE_WIDTH = 480.0f;
	public static final float BASE_HEIGHT = 800.0f;

	/**
	 * Levels per pack; resetContext builds every state list and best-step list with exactly this
	 * many entries.
	 */
	public static final int STAGE_LEVELS = 30;
	
	/**
	 * Banner position codes passed to the AppAdapter; each navigation method shows one position
	 * and hides the other.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	
	/**
	 * Owns every loaded asset; the Resource fields below only reference what it holds.
	 */
	private AssetManager resLoadManager;
	/**
	 * Each screen stays null until createScreen runs inside loadingComplete, which is why
	 * processBackPressed checks them before routing.
	 */
	private MainScreen mainScreen = null;
	private LevelChooseScreen levelChooseScreen = null;
	private LoadingScreen loadingScreen = null;
	private FreePlayMenuScreen freePlayMenuScreen = null;
	private TimeTrialMenuScreen timeTrialMenuScreen = null;
	private MainMenuScreen mainMenuScreen = null;
	private BoardSizeSetScreen boardSizeSetScreen = null;
	private HelpScreen helpScreen = null;
	
	private TextureAtlas textureAtlas = null;
	private Resource resource = null;
	private AppAdapter app = null;
	
	/**
	 * Input processor saved by disableInput so that enableInput can put it back.
	 */
	private InputProcessor processor = null;
	
	public FlowGame(AppAdapter app)
	{
		this.app = app;
	}
	
	@Override
	public void create() {
	
		resLoadManager = new AssetManager();
		loadingScreen = new LoadingScreen(this, BASE_WIDTH, BASE_HEIGHT);
		setScreen(loadingScreen);
		// Only queues the assets; the actual loading advances each time isLoadingFinish calls
		// update.
		asynLoadResource();
	}

	@Override
	public void dispose() {
		if (resLoadManager != null) {
			// clear unloads every managed asset, so the textures, fonts and sounds referenced by
			// Resource are unusable after this point.
			resLoadManager.clear();
			resLoadManager.dispose();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Queues nine assets without loading them; the same paths are used in loadResource, so any
	 * path changed here must be changed there too.
	 */
	private void asynLoadResource()
	{
		resLoadManager.load("image.pack", TextureAtlas.class);
		resLoadManager.load("font_1.fnt", BitmapFont.class);
		resLoadManager.load("font_2.fnt", BitmapFont.class);
		resLoadManager.load("font_3.fnt", BitmapFont.class);
		resLoadManager.load("flow_font_title.fnt", BitmapFont.class);
		resLoadManager.load("sound/forward.ogg", Sound.class);
		resLoadManager.load("sound/back.ogg", Sound.class);
		resLoadManager.load("sound/flow.ogg", Sound.class);
		resLoadManager.load("sound/pass_level.ogg", Sound.class);
	}
	
	/**
	 * Requires loading to be finished, because AssetManager.get throws for an asset that is not
	 * yet loaded. findRegion returns null for an unknown name, so a renamed atlas region leaves
	 * its field null instead of failing here; background and backgroundImage both take the same
	 * region.
	 */
	private void loadResource()
	{
		textureAtlas = resLoadManager.get("image.pack", TextureAtlas.class);
		resource = new Resource();
		resource.circle = textureAtlas.findRegion("circle-hd");
		resource.iconLevelLocked = textureAtlas.findRegion("level.locked-hd");
		resource.iconLevelPassed = textureAtlas.findRegion("level.passed-hd");
		resource.iconLevelPerfected = textureAtlas.findRegion("level.perfect-hd");
		
		resource.background = textureAtlas.findRegion("bggame");
		resource.packChooseBtnBackground = textureAtlas.findRegion("group_background");
		resource.roundButtonBgGreen = textureAtlas.findRegion("button_round_big_green");
		resource.backButtonIcon = textureAtlas.findRegion("back");
		resource.levelBg = textureAtlas.findRegion("level_normal");
		resource.levelBgDisabled = textureAtlas.findRegion("level_normal_LOCKED");
		resource.backgroundImage = textureAtlas.findRegion("bggame");
		resource.levelTitleBg = textureAtlas.findRegion("button_rectangle_green");
		resource.levelTitle = textureAtlas.findRegion("level_bg");
		resource.gridBg = textureAtlas.findRegion("grid_square");
		resource.gridFrameBg = textureAtlas.findRegion("BOARD_INGAME");
		resource.blank = textureAtlas.findRegion("mask");
		resource.roundButtonBgBlue = textureAtlas.findRegion("button_round_blue");
		resource.prev = textureAtlas.findRegion("prev_screen");
		resource.next = textureAtlas.findRegion("next_screen");
		resource.retry = textureAtlas.findRegion("retry");
		resource.rectButtonBgBlue = textureAtlas.findRegion("button_rectangle_blue");
		resource.levelLandscape = textureAtlas.findRegion("level_landscape");
		resource.rectButtonBgBlank = textureAtlas.findRegion("blank");
		resource.dialogBg = textureAtlas.findRegion("dialog_frame");
		resource.barDotEmpty = textureAtlas.findRegion("bar_empty");
		resource.barDotFull = textureAtlas.findRegion("bar_full");
		resource.timeTrialTitle = textureAtlas.findRegion("timetrial");
		resource.flowTitle = textureAtlas.findRegion("flow");
		resource.levelTtitle = textureAtlas.findRegion("level");
		resource.boardTitle = textureAtlas.findRegion("BOARD_bg");
		resource.boardSizeTitle = textureAtlas.findRegion("boardsize");
		resource.helpTitle = textureAtlas.findRegion("help");
		resource.roundButtonBgDisable = textureAtlas.findRegion("button_round_disable");
		resource.helpButton = textureAtlas.findRegion("button_mainmenu");
		resource.soundOpenButton = textureAtlas.findRegion("button_sound_enabled");
		resource.soundCloseButton = textureAtlas.findRegion("button_sound_disabled");
		
		resource.freeplayInfoPanel = textureAtlas.findRegion("bar001");
		resource.timeTrialInfoPanel = textureAtlas.findRegion("bar002");
		resource.timeBoardBg = textureAtlas.findRegion("TIME_bg");
		resource.dialogTitlePerfect = textureAtlas.findRegion("PERFECT");
		resource.dialogTitleComplete = textureAtlas.findRegion("LEVELOMPLETE");
		resource.dialogTitleTimesup = textureAtlas.findRegion("TIMEUP");
		
		// Must come after textureAtlas and resource are assigned above, since it reads the one and
		// fills the other.
		loadBallResource();
		
		resource.levelTitleFont = resLoadManager.get("font_1.fnt", BitmapFont.class);
		// Linear filtering smooths glyph edges when the font texture is drawn scaled; each of the
		// four fonts gets the same setting.
		resource.levelTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		resource.levelTextfont = resLoadManager.get("font_2.fnt", BitmapFont.class);
		resource.levelTextfont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		resource.infoTextFont = resLoadManager.get("font_3.fnt", BitmapFont.class);
		resource.infoTextFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		resource.titleTextfont = resLoadManager.get("flow_font_title.fnt", BitmapFont.class);
		resource.titleTextfont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		resource.forwardSound = resLoadManager.get("sound/forward.ogg", Sound.class);
		resource.backSound = resLoadManager.get("sound/back.ogg", Sound.class);
		resource.flowSound = resLoadManager.get("sound/flow.ogg", Sound.class);
		resource.passLevelSound = resLoadManager.get("sound/pass_level.ogg", Sound.class);
	}
	
	/**
	 * Builds a 16-entry ball list whose names are zero-padded to two digits: i=0 gives end01, i=8
	 * gives end09, i=9 gives end10, i=15 gives end16. List index i therefore holds region i+1.
	 */
	private void loadBallResource()
	{
		resource.ballList = new Array<>();
		TextureAtlas.AtlasRegion tmp = null;
		for(int i = 0; i < 16; i++)
		{
			if(i < 9)
				tmp = textureAtlas.findRegion(String.format("end0%d", i + 1));
			else
				tmp = textureAtlas.findRegion(String.format("end%d", i + 1));
			resource.ballList.add(tmp);
		}
	}
	
	/**
	 * All screens share the same Resource and base size, so this must run after loadResource.
	 */
	private void createScreen()
	{
		mainScreen = new MainScreen(resource, BASE_WIDTH, BASE_HEIGHT, this);
		levelChooseScreen = new LevelChooseScreen(resource, BASE_WIDTH, BASE_HEIGHT, this);
		freePlayMenuScreen = new FreePlayMenuScreen(resource,  BASE_WIDTH, BASE_HEIGHT, this);
		timeTrialMenuScreen = new TimeTrialMenuScreen(resource,  BASE_WIDTH, BASE_HEIGHT, this);
		mainMenuScreen = new MainMenuScreen(resource,  BASE_WIDTH, BASE_HEIGHT, this);
		boardSizeSetScreen = new BoardSizeSetScreen(resource,  BASE_WIDTH, BASE_HEIGHT, this);
		helpScreen = new HelpScreen(resource,  BASE_WIDTH, BASE_HEIGHT, this);
	}
	
/**
 * For each pack in Context, stores its serialized level states and best steps under the record key
 * prefix plus a 1-based index. It also counts passed or perfect levels across all packs; for
 * example, 3 passed levels in pack 1 and 2 perfect levels in pack 2 give passCnt 5, which is
 * stored for Context.stage.
 */
public void saveContext()
{
	int passCnt = 0;
	Preferences preference = Gdx.app.getPreferences("Flow");
	for(int i=0;i<Context.levelStateLists.size;i++)
	{
		String recordKey = Context.getRecordKeys() + String.valueOf(i + 1);
		String recordVal = Record.recordSerialize(Context.levelStateLists.get(i),Context.levelBestSteps.get(i));
		preference.putString(recordKey, recordVal);
		for(int j=0;j<Context.levelStateLists.get(i).size;j++)
		{
			int state = Context.levelStateLists.get(i).get(j).state;
			if(state == LevelState.STATE_PASSED || state == LevelState.STATE_PERFECT)
				passCnt++;
		}
	}
	// Without flush the put calls stay in memory only and are lost if the app is killed.
	preference.flush();
	Context.setPassedLevelCount(Context.stage, passCnt);
}

/**
 * Wipes saved records on first launch (no Reset key) or when Reset is true, then stores false so
 * later launches keep progress.
 */
private void checkState()
{
	Preferences preference = Gdx.app.getPreferences("Flow");
	
	if(!preference.contains("Reset")){
		resetContext();
	}else
	{
		boolean isReset = preference.getBoolean("Reset");
		
		if(isReset)
			resetContext();	
	}
	
	preference.putBoolean("Reset", false);
	
	String date = preference.getString("Date");
	String nowDate = app.getDate();
	Gdx.app.log("Flow", "system date = " + nowDate);
	// When no date was stored or the date from the app differs from the stored one, the new date
	// is stored and the pass-level counter is reset.
	if(!date.equals(nowDate)){
		preference.putString("Date", nowDate);
		resetPassLevelCount();
	}
	
	preference.flush();
}

/**
 * Writes fresh records for six pack families with five packs each, under keys such as RegularPack1
 * through RegularPack5. Each pack has STAGE_LEVELS states and best steps of -1. Only preferences
 * are written; Context is not changed here.
 */
private void resetContext()
{
	Preferences preference = Gdx.app.getPreferences("Flow");
	
	for(int i=0;i<5;i++)
	{
		String recordKey = "RegularPack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}
	
	for(int i=0;i<5;i++)
	{
		String recordKey = "BonusPack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}
	
	for(int i=0;i<5;i++)
	{
		String recordKey = "Mania7x7Pack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
		{
			// In the Mania families only level 1 of pack 1 starts open, and every other level
			// starts locked; the Regular, Bonus and Jumbo families start fully blank.
			if(j==0&&i==0)
				tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
			else
				tmpStateList.add(new LevelState(LevelState.STATE_LOCKED));
		}
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}

	for(int i=0;i<5;i++)
	{
		String recordKey = "Mania8x8Pack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
		{
			if(j==0&&i==0)
				tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
			else
				tmpStateList.add(new LevelState(LevelState.STATE_LOCKED));
		}
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}
	
	for(int i=0;i<5;i++)
	{
		String recordKey = "Mania9x9Pack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
		{
			if(j==0&&i==0)
				tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
			else
				tmpStateList.add(new LevelState(LevelState.STATE_LOCKED));
		}
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}
	
	for(int i=0;i<5;i++)
	{
		String recordKey = "JumboPack" + String.valueOf(i+1);
		Array<LevelState> tmpStateList = new Array<LevelState>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpStateList.add(new LevelState(LevelState.STATE_BLANK));
		Array<Integer> tmpBestStepList = new Array<Integer>();
		for(int j=0;j<STAGE_LEVELS;j++)
			tmpBestStepList.add(-1);
		String recordVal = Record.recordSerialize(tmpStateList, tmpBestStepList);
		preference.putString(recordKey, recordVal);
	}
	
	preference.flush();
}

private void loadConfig()
{
	Preferences preference = Gdx.app.getPreferences("Flow");
	// Both settings default to true when their key has never been stored.
	Context.soundEnabled = preference.getBoolean("SoundEabled", true);
	Context.musicEnabled = preference.getBoolean("MusicEabled", true);
}

/**
 * Called once after isLoadingFinish returns true. The order matters: screens need the Resource,
 * and the banner starts at the bottom for the main menu.
 */
public void loadingComplete()
{
	loadResource();
	createScreen();
	checkState();
	loadConfig();
	
	showAdmob(FlowGame.BOTTOM);
	hideAdmob(FlowGame.TOP);
	setScreen(mainMenuScreen);
}
	
	/**
	 * Each call loads a slice of the queue and returns true only once every queued asset is
	 * loaded.
	 */
	public boolean isLoadingFinish()
	{
		return resLoadManager.update();
	}
	
	/**
	 * The only navigation that puts the banner at TOP; all others use BOTTOM.
	 */
	public void gotoMainScreen()
	{
		setScreen(mainScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(TOP);
		hideAdmob(BOTTOM);
	}
	
	public void gotoLevelChooseScreen(String titleName, int stageContext)
	{
		// Title and stage are set before setScreen because setScreen calls show on the new screen
		// right away.
		levelChooseScreen.setTitleName(titleName);
		levelChooseScreen.setStageContext(stageContext);
		setScreen(levelChooseScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void gotoFreePlayMenuScreen()
	{
		// processBackPressed reads this mode to decide whether back from mainScreen returns to
		// level choice or to the time-trial menu.
		Context.model = Context.MODEL_FREEPLAY;
		setScreen(freePlayMenuScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void gotoHelpScreen()
	{
		setScreen(helpScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void gotoTimeTrialMenuScreen()
	{
		Context.model = Context.MODEL_TIMETRIAL;
		setScreen(timeTrialMenuScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void gotoBoardSizeSetScreen()
	{
		setScreen(boardSizeSetScreen);
		if(Context.soundEnabled)
			resource.forwardSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void backToLevelChooseScreen()
	{
		setScreen(levelChooseScreen);
		if(Context.soundEnabled)
			resource.backSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void backToFreePlayMenuScreen()
	{
		// The only navigation that persists progress before switching screens.
		saveContext();
		setScreen(freePlayMenuScreen);
		if(Context.soundEnabled)
			resource.backSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void backToTimeTrialMenuScreen()
	{
		setScreen(timeTrialMenuScreen);
		if(Context.soundEnabled)
			resource.backSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	public void backToMainMenuScreen()
	{
		setScreen(mainMenuScreen);
		if(Context.soundEnabled)
			resource.backSound.play();
		showAdmob(BOTTOM);
		hideAdmob(TOP);
	}
	
	/**
	 * Routes the back key. It exits at once while the screens are still unbuilt during loading;
	 * otherwise each known screen handles back itself. Any other screen, such as the main menu,
	 * plays the back sound and calls gameExit.
	 */
	public void processBackPressed()
	{
		if(mainScreen == null || freePlayMenuScreen == null || mainMenuScreen == null ||
			timeTrialMenuScreen == null || levelChooseScreen == null || boardSizeSetScreen == null)
		{
			Gdx.app.exit();
			return;
		}
		
		if(getScreen() == mainScreen)
		{
			if(Context.model == Context.MODEL_FREEPLAY)				
				mainScreen.backToLevelChooseScreen();
			else
				mainScreen.backToTimeTrialMenuScreen();
		}else if(getScreen() == levelChooseScreen)
		{
			levelChooseScreen.backToFreePlayMenuScreen();
		}else if(getScreen() == freePlayMenuScreen)
		{
			freePlayMenuScreen.backToMainMenuScreen();
		}else if(getScreen() == boardSizeSetScreen)
		{
			boardSizeSetScreen.backToTimeTrialMenuScreen();
		}else if(getScreen() == timeTrialMenuScreen)
		{
			timeTrialMenuScreen.backToMainMenuScreen();
		}else if(getScreen() == helpScreen)
		{
			helpScreen.backToMainMenuScreen();
		}else
		{
			if(Context.soundEnabled)
				resource.backSound.play();
			app.gameExit();
		}

	}
	
	public void getMoreHint()
	{
		app.getMoreHint();
	}
	
	/**
	 * Requires loadingComplete to have run, since mainScreen is null before that.
	 */
	public void addHint(int hintCount)
	{
		mainScreen.addHint(hintCount);
	}
	
	public void toLeaderBoard(int gameType)
	{
		app.toLeaderBoard(gameType);
	}
	
	public void showMoreApp()
	{
		app.showMoreApp();
	}
	
	public void showRate()
	{
		app.showRateDialog();
	}
	
	public void showAdmob(int position)
	{
		app.addAdmob(position);
	}
	
	public void hideAdmob(int position)
	{
		app.removeAdmob(position);
	}
	
	private void popRateDialog()
	{
		Gdx.app.log("Flow----------", "popRateDialog");
		if(isNeedPopRateDialog())
			app.showRateDialog();	
	}
	
	/**
	 * getBoolean returns false for a missing key, so the prompt keeps being allowed until setRated
	 * stores true.
	 */
	private boolean isNeedPopRateDialog()
	{
		Preferences preference = Gdx.app.getPreferences("Flow");
		boolean haveRated = preference.getBoolean("HaveRated");
		if(haveRated)
			return false;
		else
			return true;
	}
	
	public void setRated()
	{
		Preferences preference = Gdx.app.getPreferences("Flow");
		preference.putBoolean("HaveRated", true);
		preference.flush();
	}
	
	public void resetPassLevelCount()
	{
		Preferences preference = Gdx.app.getPreferences("Flow");
		preference.putInteger("PassLevelCount", 0);
		preference.flush();
	}
	
	/**
	 * Increments the persisted counter that checkState resets when the date changes. A count of 5
	 * offers the rate dialog, and 10, 15, 20 and so on show an ad; for example, count 10 gives 10
	 * % 5 == 0 while not being 5, so showAd runs.
	 */
	public void addPassLevelCount()
	{
		Preferences preference = Gdx.app.getPreferences("Flow");
		int passLevelCount = preference.getInteger("PassLevelCount");
		passLevelCount++;
		preference.putInteger("PassLevelCount", passLevelCount);
		Gdx.app.log("Flow----------", "addPassLevelCount  passLevelCount: " + passLevelCount);
		if(passLevelCount == 5)
			popRateDialog();
		else if(passLevelCount % 5 == 0)
			showAd();
			
		preference.flush();
	}

	/**
	 * Calls must alternate with enableInput, because a second call in a row would save the
	 * already-cleared null processor. The mask is toggled only when mainScreen is current.
	 */
	public void disableInput() {
		processor = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(null);
		
		if(getScreen() == mainScreen)
			mainScreen.showMask(true);

	}

	public void enableInput() {
		Gdx.input.setInputProcessor(processor);
		
		if(getScreen() == mainScreen)
			mainScreen.showMask(false);

	}
	
	/**
	 * Passes straight to the AppAdapter; addPassLevelCount calls it on multiples of 5 other than
	 * 5.
	 */
	public void showAd()
	{
		app.showAd();
	}
}
