/*
 * Builds and runs the time-trial menu, a scene2d stage with a title, a board-size button and four
 * duration buttons (30, 60, 120 and 240 seconds), each with a "solved" label beside it. The
 * constructor lays out every actor once, and show() re-reads the "Flow" preferences each time the
 * screen appears, so the board size and the per-duration solved counts stay current. A duration
 * click writes board size, level list, level number, time limit and best count into the static
 * Context fields, then hands control to the game's main screen. The static Context fields are
 * shared state: the record key is computed only after the board size and time limit it depends on
 * have been set.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.TextButtonActor;
import com.game.flow.model.Context;
import com.game.flow.model.LevelData;
import com.game.flow.model.Resource;

public class TimeTrialMenuScreen implements Screen{

	private Stage stage = null;
	private Image background = null;
	private Image titleImage = null;
	/**
	 * Owner of screen changes; every button here ends by calling one of its navigation methods.
	 */
	private FlowGame game = null;
	private Resource resource = null;
	
	private Label t1Char = null;
	private Label i1Char = null;
	private Label mChar = null;
	private Label eChar = null;
	private Label t2Char = null;
	private Label rChar = null;
	private Label i2Char = null;
	private Label aChar = null;
	private Label lChar = null;
	
	private TextButtonActor boardSizeButton = null;
	
	private TextButtonActor seconds30Button = null;
	private Label seconds30SolvedCnt = null;
	
	private TextButtonActor minute1Button = null;
	private Label minute1SolvedCnt = null;
	
	private TextButtonActor minute2Button = null;
	private Label minute2SolvedCnt = null;
	
	private TextButtonActor minute4Button = null;
	private Label minute4SolvedCnt = null;
	
	
	private ImageButtonActor backButton = null;
	
	/**
	 * Read from preferences in updateBoardSizeInfo; stays 0 until show() runs, so clicks rely on
	 * show() having been called first.
	 */
	private int boardSize = 0;
	
	/**
	 * Only the background is added here, so it sits beneath every actor that createMenu adds
	 * afterwards.
	 */
	public TimeTrialMenuScreen(Resource resource, float width, float height, FlowGame game) {

		stage = new Stage(width, height, true);

		background = new Image(resource.backgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		this.game = game;
		this.resource = resource;

		createMenu();

	}

	private void createMenu() {

		createTitle();
		
		createBoardSizeButton();
		
		createSeconds30Button();
	
		createMinute1Button();

		createMinute2Button();
		
		createMinute4Button();

		backButton = new ImageButtonActor(resource.roundButtonBgGreen,
				resource.roundButtonBgGreen, resource.roundButtonBgGreen, resource.roundButtonBgGreen.getRegionWidth() * 0.6f,
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f, resource.backButtonIcon);
		// Centring at 0.6 of the button's own width puts its left edge at 0.1 of that width from
		// the stage edge; with a 100-pixel-wide button, the centre is at 60 and the left edge at
		// 10.
		backButton.setCenterPosition(backButton.getWidth() * 0.6f,
				stage.getHeight() * 0.945f);
		backButton.setIconSize(resource.backButtonIcon.getRegionWidth() * 0.6f, resource.backButtonIcon.getRegionHeight() * 0.6f);
		stage.addActor(backButton);
	
		backButton.addListener(new ClickListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The listener acts on touchUp, and super.touchUp is called first so the
				// ClickListener state is updated before leaving the screen.
				Gdx.app.log("Flow", "back button click");
				super.touchUp(event, x, y, pointer, button);
				game.backToMainMenuScreen();
			}
			
		});
	

	}
	
	private void createTitle() {

		titleImage = new Image(resource.timeTrialTitle);
		titleImage.setWidth(stage.getWidth() * 0.8f);
		titleImage.setHeight(stage.getHeight() * 0.12f);
		// Horizontally centres the title, which is 80% of the stage width: on a 480-wide stage it
		// is 384 wide with x = 48.
		titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		titleImage.setY(stage.getHeight() * 0.70f);
		stage.addActor(titleImage);

	}
	

	
	private void createBoardSizeButton() {

		boardSizeButton = new TextButtonActor(resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont, Color.valueOf("E9BB40FF"));
		// Adding half the button width to a 1% offset makes the left edge sit at 1% of the stage
		// width; on a 480-wide stage that edge is at x = 4.8.
		boardSizeButton.setCenterPosition(
				stage.getWidth() * 0.01f + boardSizeButton.getWidth() / 2f,
				stage.getHeight() * 0.59f);
		// Placeholder text; updateBoardSizeInfo replaces it with the stored size whenever the
		// screen is shown.
		boardSizeButton.setText("Board Size: 5x5");
		boardSizeButton.setTextFontScale(0.9f);
		boardSizeButton.setTextAlignment(Align.center);
		stage.addActor(boardSizeButton);
		
		boardSizeButton.addListener(new ClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Flow", "boardSizeButton Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoBoardSizeSetScreen();
			}

		});


	}
	
	private void createSeconds30Button() {

		seconds30Button = new TextButtonActor(resource.levelLandscape,
			resource.levelLandscape,
			resource.levelLandscape,
			resource.levelLandscape.getRegionWidth(),
			resource.levelLandscape.getRegionHeight(),
			resource.levelTextfont, Color.valueOf("E9BB40FF"));
		// Buttons are spaced 0.10 of the stage height apart, from 0.59 down to 0.19.
		seconds30Button.setCenterPosition(
			stage.getWidth() * 0.01f + seconds30Button.getWidth() / 2f,
			stage.getHeight() * 0.49f);
		seconds30Button.setText("30 Seconds");
		seconds30Button.setTextFontScale(0.9f);
		seconds30Button.setTextAlignment(Align.center);
		stage.addActor(seconds30Button);
	
		seconds30Button.addListener(new ClickListener() {

		@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Flow", "seconds30Button Click");
				super.touchUp(event, x, y, pointer, button);
				seconds30ButtonClick();
			}

		});
		
		// Each solved label sits 0.04 of the stage height below its button's centre; its x is set
		// only once a count is displayed.
		seconds30SolvedCnt = new Label("0 solved", new Label.LabelStyle(resource.levelTextfont, Color.LIGHT_GRAY));
		seconds30SolvedCnt.setY(stage.getHeight() * 0.45f);
		stage.addActor(seconds30SolvedCnt);
		
		
	}
	
	
	private void createMinute1Button() {

		minute1Button = new TextButtonActor(resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape.getRegionWidth(),
		resource.levelLandscape.getRegionHeight(),
		resource.levelTextfont, Color.valueOf("E9BB40FF"));
		// Uses seconds30Button's width, but all four duration buttons are built from the same
		// region size, so they share one column.
		minute1Button.setCenterPosition(
			stage.getWidth() * 0.01f + seconds30Button.getWidth() / 2f,
			stage.getHeight() * 0.39f);
		minute1Button.setText("1 Minute");
		minute1Button.setTextFontScale(0.9f);
		minute1Button.setTextAlignment(Align.center);
		stage.addActor(minute1Button);
	
		minute1Button.addListener(new ClickListener() {

		@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Flow", "minute1Button Click");
				super.touchUp(event, x, y, pointer, button);
				minute1ButtonClick();
			}

		});
		
		minute1SolvedCnt = new Label("0 solved", new Label.LabelStyle(resource.levelTextfont, Color.LIGHT_GRAY));
		minute1SolvedCnt.setY(stage.getHeight() * 0.35f);
		stage.addActor(minute1SolvedCnt);
		
		
	}
	
	
	private void createMinute2Button() {

		minute2Button = new TextButtonActor(resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape.getRegionWidth(),
		resource.levelLandscape.getRegionHeight(),
		resource.levelTextfont, Color.valueOf("E9BB40FF"));
		minute2Button.setCenterPosition(
			stage.getWidth() * 0.01f + seconds30Button.getWidth() / 2f,
			stage.getHeight() * 0.29f);
		minute2Button.setText("2 Minutes");
		minute2Button.setTextFontScale(0.9f);
		minute2Button.setTextAlignment(Align.center);
		stage.addActor(minute2Button);
	
		minute2Button.addListener(new ClickListener() {

		@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Flow", "minute2Button Click");
				super.touchUp(event, x, y, pointer, button);
				minute2ButtonClick();
			}

		});
		
		minute2SolvedCnt = new Label("0 solved", new Label.LabelStyle(resource.levelTextfont, Color.LIGHT_GRAY));
		minute2SolvedCnt.setY(stage.getHeight() * 0.25f);
		stage.addActor(minute2SolvedCnt);
		
		
	}
	

	
	private void createMinute4Button() {

		minute4Button = new TextButtonActor(resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape,
		resource.levelLandscape.getRegionWidth(),
		resource.levelLandscape.getRegionHeight(),
		resource.levelTextfont, Color.valueOf("E9BB40FF"));
		minute4Button.setCenterPosition(
			stage.getWidth() * 0.01f + seconds30Button.getWidth() / 2f,
			stage.getHeight() * 0.19f);
		minute4Button.setText("4 Minutes");
		minute4Button.setTextFontScale(0.9f);
		minute4Button.setTextAlignment(Align.center);
		stage.addActor(minute4Button);
	
		minute4Button.addListener(new ClickListener() {

		@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Flow", "minute4Button Click");
				super.touchUp(event, x, y, pointer, button);
				minute4ButtonClick();
			}

		});
		
		minute4SolvedCnt = new Label("0 solved", new Label.LabelStyle(resource.levelTextfont, Color.LIGHT_GRAY));
		minute4SolvedCnt.setY(stage.getHeight() * 0.15f);
		stage.addActor(minute4SolvedCnt);
		
		
	}
	
	/**
	 * Runs on each show(): board size must be loaded first, because updateSolvedInfo copies
	 * boardSize into Context to build the record keys.
	 */
	private void initial() {
		updateBoardSizeInfo();
		updateSolvedInfo();
	}

	private void updateBoardSizeInfo() {

		Preferences preference = Gdx.app.getPreferences("Flow");
		if (preference.contains("BoardSize")) {
			boardSize = preference.getInteger("BoardSize");
		} else {
			// Missing key means first run: 5 is used and stored, so later reads and other screens
			// find the same value.
			boardSize = 5;
			preference.putInteger("BoardSize", 5);
			preference.flush();
		}
		boardSizeButton.setText(String.format("Board Size: %dx%d",
				boardSize, boardSize));

	}

	private void updateSolvedInfo() {

		Preferences preference = Gdx.app.getPreferences("Flow");
		int tmpSolvedValue = 0;
		
		// Context.getRecordKeys takes no arguments, so the time limit and board size are set in
		// Context before each call. This leaves Context.remainSeconds at 240 when the method
		// returns.
		Context.remainSeconds = 30;
		Context.boardSize = boardSize;
		String key = Context.getRecordKeys();
		if (preference.contains(key)) {
			tmpSolvedValue = preference.getInteger(key);
			// 0 and -1 are both treated as "no record", so the label is hidden rather than showing
			// "0 solved".
			if (tmpSolvedValue != 0 && tmpSolvedValue != -1) {
				seconds30SolvedCnt.setText(String.format("%d solved", tmpSolvedValue));
				// Right-aligns the label to 1% from the right edge: on a 480-wide stage, text 80
				// wide gives x = 475.2 - 80 = 395.2.
				seconds30SolvedCnt.setX(stage.getWidth() * 0.99f - seconds30SolvedCnt.getTextBounds().width);
				seconds30SolvedCnt.setVisible(true);
			} else {
				seconds30SolvedCnt.setVisible(false);
			}
		} else {
			seconds30SolvedCnt.setVisible(false);
		}
		
		Context.remainSeconds = 60;
		key = Context.getRecordKeys();
		if (preference.contains(key)) {
			tmpSolvedValue = preference.getInteger(key);
			if (tmpSolvedValue != 0 && tmpSolvedValue != -1) {
				minute1SolvedCnt.setText(String.format("%d solved", tmpSolvedValue));
				minute1SolvedCnt.setX(stage.getWidth() * 0.99f - minute1SolvedCnt.getTextBounds().width);
				minute1SolvedCnt.setVisible(true);
			} else {
				minute1SolvedCnt.setVisible(false);
			}
		} else {
			minute1SolvedCnt.setVisible(false);
		}
		
		Context.remainSeconds = 120;
		key = Context.getRecordKeys();
		if (preference.contains(key)) {
			tmpSolvedValue = preference.getInteger(key);
			if (tmpSolvedValue != 0 && tmpSolvedValue != -1) {
				minute2SolvedCnt.setText(String.format("%d solved", tmpSolvedValue));
				minute2SolvedCnt.setX(stage.getWidth() * 0.99f - minute2SolvedCnt.getTextBounds().width);
				minute2SolvedCnt.setVisible(true);
			} else {
				minute2SolvedCnt.setVisible(false);
			}
		} else {
			minute2SolvedCnt.setVisible(false);
		}
		
		Context.remainSeconds = 240;
		key = Context.getRecordKeys();
		if (preference.contains(key)) {
			tmpSolvedValue = preference.getInteger(key);
			if (tmpSolvedValue != 0 && tmpSolvedValue != -1) {
				minute4SolvedCnt.setText(String.format("%d solved", tmpSolvedValue));
				minute4SolvedCnt.setX(stage.getWidth() * 0.99f - minute4SolvedCnt.getTextBounds().width);
				minute4SolvedCnt.setVisible(true);
			} else {
				minute4SolvedCnt.setVisible(false);
			}
		} else {
			minute4SolvedCnt.setVisible(false);
		}
		

	}
	
	/**
	 * The four click handlers differ only in the time limit, given in seconds, that they pass to
	 * initialContext.
	 */
	private void seconds30ButtonClick() {
		initialContext(30);
		game.gotoMainScreen();
	}
	
	private void minute1ButtonClick() {
		initialContext(60);
		game.gotoMainScreen();
	}
	
	private void minute2ButtonClick() {
		initialContext(120);
		game.gotoMainScreen();
	}
	
	private void minute4ButtonClick() {
		initialContext(240);
		game.gotoMainScreen();
	}
	
	/**
	 * Order matters here. boardSize is set before the level file name is built, and remainSeconds
	 * is set before the record key is read, so the best count belongs to this size and duration.
	 */
	private void initialContext(int timeSeconds) {

		Context.boardSize = boardSize;

		Context.levelData = loadLevelData(Context.getLevelDataFileName());
		// Every run starts from the first level of the loaded list.
		Context.level = 1;
		Context.remainSeconds = timeSeconds;
		Preferences preference = Gdx.app.getPreferences("Flow");
		String keys = Context.getRecordKeys();
		if (preference.contains(keys)) {
			int tmpBestSolvedCnt = preference.getInteger(keys);
			// A stored 0 is turned into -1, so Context.bestSolvedCnt never holds 0: it is either
			// -1 for no record or the stored count.
			if (tmpBestSolvedCnt == 0) {
				Context.bestSolvedCnt = -1;
			} else {
				Context.bestSolvedCnt = tmpBestSolvedCnt;
			}
		} else {
			Context.bestSolvedCnt = -1;
		}
	}
	
	/**
	 * Reads the whole internal file at once and builds one LevelData per line, in file order, so
	 * list index i matches line i.
	 */
	private Array<LevelData> loadLevelData(String dataFileName) {

		FileHandle dataFile = Gdx.files.internal(dataFileName);
		String content = dataFile.readString();
		Array<LevelData> levelData = new Array<LevelData>();
		// Splitting only on "\r\n" means a file with bare "\n" endings comes back as a single
		// line. Trailing empty strings are dropped, so a final line break adds no empty level; an
		// empty file still yields one empty string that gets parsed.
		String[] levelDataStr = content.split("\r\n"); // one level per line

		for (int i = 0; i < levelDataStr.length; i++) {
			LevelData data = new LevelData();
			Gdx.app.log("Flow", "index = " + i);
			data.parseLevelData(levelDataStr[i]);
			levelData.add(data);
		}

		return levelData;
	}
	
	/**
	 * Same navigation as the back button's listener, exposed publicly.
	 */
	public void backToMainMenuScreen() {
		
		game.backToMainMenuScreen();
		
	}
	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared; the full-size background image covers the previous
		// frame's contents.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Advances actor animations by the global frame time rather than the delta argument.
		stage.act(Gdx.graphics.getDeltaTime());

		stage.draw();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// The stage must become the input processor on every show, or none of the listeners
		// receive touches.
		Gdx.input.setInputProcessor(stage);
		initial();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// The stage is the only resource disposed here; the textures and fonts come from Resource
		// and are left to their owner.
		if (stage != null) {
			stage.dispose();
		}
	}

}
