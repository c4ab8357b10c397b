/*
 * Shows the levels of one pack as sliding panels of level buttons. setTitleName and
 * setStageContext must run before show(): the first supplies the label text, and the second stores
 * the pack id in Context.stage, loads the pack's level file and reads per-panel records from
 * preferences into Context.levelStateLists and Context.levelBestSteps. show() then rebuilds all
 * actors in initial() and routes input to a gesture detector for the SliderPanel ahead of the
 * stage. Clicking an unlocked level stores the level data, the 1-based level number and the panel
 * index in Context before asking FlowGame for the main screen.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.SliderPanel;
import com.game.flow.model.Context;
import com.game.flow.model.LevelData;
import com.game.flow.model.LevelState;
import com.game.flow.model.Record;
import com.game.flow.model.Resource;

public class LevelChooseScreen implements Screen {

	//title of level choose screen
	private String titleString;
	
	private Stage stage = null;
	private SliderPanel sliderPanel = null;
	private Array<LevelData> levelData = null;
	private Resource resource = null;
	private FlowGame game = null;
	private Label title = null;
	private ImageButtonActor backButton = null;
	private Image background = null;
	private Image titleBg = null;
	
	public LevelChooseScreen(Resource resource,float width,float height,final FlowGame game) {
		super();
		this.resource = resource;
		stage = new Stage(width,height,true);
		this.game = game;
		
		//set background image
		background = new Image(resource.backgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());

		//create title background
		titleBg = new Image(resource.packChooseBtnBackground);
		titleBg.setWidth(stage.getWidth() * 0.62f);
		titleBg.setHeight(stage.getHeight() * 0.06f);
		titleBg.setX(stage.getWidth() * 0.2f);
		titleBg.setY(stage.getHeight() * 0.81f);
		// An alpha of 0.8 lets the background show faintly through the title plate.
		titleBg.setColor(1.0f, 1.0f, 1.0f, 0.8f);
	}
	
	/**
	 * The parameter shadows the stage field. Context.stage is written before the loads that call
	 * Context.getLevelDataFileName and Context.getRecordKeys.
	 */
	public void setStageContext(int stage) {
		Context.stage = stage;
		
		//load level data set
		loadLevelData(Context.getLevelDataFileName());
		
		loadLevelRecords();
	}
	
	private void initial() {
		
		// Clearing first keeps repeated show() calls from stacking duplicate panels, titles and
		// back buttons. The background and title plate, built once in the constructor, are then
		// re-added in order so they stay at the back.
		stage.getActors().clear();
		//add background and title background
		stage.addActor(background);
		stage.addActor(titleBg);
		
		//level choose panel
		sliderPanel = new SliderPanel(stage.getWidth(), stage.getHeight(), levelData.size / FlowGame.STAGE_LEVELS,
				resource, Context.levelStateLists,
				this,stage.getCamera());
		// Reopens the panel stored in Context.panelIndex, which levelChooseButtonClick sets, so
		// returning from a level shows the page it was started from.
		sliderPanel.setDisplayIndex(Context.panelIndex);
		
		stage.addActor(sliderPanel);
		
		//back button and button txt.
		backButton = new ImageButtonActor(resource.roundButtonBgGreen,
				resource.roundButtonBgGreen, resource.roundButtonBgGreen,
				resource.roundButtonBgGreen.getRegionWidth() * 0.6f,
				resource.roundButtonBgGreen.getRotatedPackedHeight() * 0.6f,
				resource.backButtonIcon);
		backButton.setCenterPosition(backButton.getWidth() * 0.6f,
				stage.getHeight() * 0.945f);
		backButton
				.setIconSize(resource.backButtonIcon.getRegionWidth() * 0.6f,
						resource.backButtonIcon.getRegionHeight() * 0.6f);
		stage.addActor(backButton);
		backButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Gdx.app.log("Flow", "back button click");
				super.touchUp(event, x, y, pointer, button);
				backToFreePlayMenuScreen();
			}
		});
		
		title = new Label(titleString,new Label.LabelStyle(resource.levelTextfont, Color.YELLOW));
		title.setWidth(titleBg.getWidth());
		title.setX(titleBg.getX());
		// The label's y is 1% above the title plate's own y, which nudges the text up within the
		// plate.
		title.setY(titleBg.getY() * 1.01f);
		title.setAlignment(Align.center);
		stage.addActor(title);
		
	}
	
	public void setTitleName(String title) {
		this.titleString = title;
	}

	/**
	 * read levels record from preference
	 * Context.levelStateLists and Context.levelBestSteps is set here
	 */
	private void loadLevelRecords() {
		Preferences preference = Gdx.app.getPreferences("Flow");
		
		//get panel count, 30 levels per panel
		int cnt = levelData.size / FlowGame.STAGE_LEVELS;
		Context.levelStateLists = new Array<Array<LevelState>>();
		Context.levelBestSteps = new Array<Array<Integer>>();
		
		//get level state and best step of each panel from preference
		String key,recordStr;
		for(int i = 0; i < cnt; i++) {
			// The key is the pack's record prefix followed by the 1-based panel number, so the
			// first panel reads prefix + "1".
			key = Context.getRecordKeys() + String.valueOf(i + 1);
			recordStr = preference.getString(key);
			Array<LevelState> states = new Array<LevelState>();
			Array<Integer> bestSteps = new Array<Integer>();
			Array<Record> records = Record.parseRecordList(recordStr);
			// A null parse result, such as for a panel with no saved string, falls back to a
			// default list of STAGE_LEVELS records.
			if(records == null) {
				records = Record.getDefaultRecordList(FlowGame.STAGE_LEVELS);
			}
			// The states and bestSteps lists are filled in step, so index j in both refers to the
			// same level.
			for(int j = 0; j < records.size; j++) {
				states.add(records.get(j).state);
				bestSteps.add(records.get(j).bestStep);
			}
			Context.levelStateLists.add(states);
			Context.levelBestSteps.add(bestSteps);
		}
		 
	}
	
	//load level data set from the given file
	private void loadLevelData(String dataFileName) {
		//read data from file
		FileHandle dataFile = Gdx.files.internal(dataFileName);
		String content = dataFile.readString();
		levelData = new Array<LevelData>();
		
		// Each CRLF-separated line becomes one LevelData. String.split drops trailing empty
		// strings, so a final CRLF adds no extra level, but a blank line in the middle would still
		// be parsed.
		String[] levelDataStr = content.split("\r\n");
		for(int i = 0; i < levelDataStr.length; i++) {
			LevelData data = new LevelData();
			data.parseLevelData(levelDataStr[i]);
			levelData.add(data);
		}
	}
	
	private void registerEvent() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The gesture detector comes first, so SliderPanel sees each touch before the stage. The
		// stage only receives it if the detector does not consume it.
		multiplexer.addProcessor(new GestureDetector(sliderPanel));
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	//first index is panel index, second index is button index.
	public void levelChooseButtonClick(int panelIndex,int buttonIndex) {

		// Clicks on locked levels are ignored. Both indices go straight into
		// Context.levelStateLists, so they must lie within the loaded panels.
		if(Context.levelStateLists.get(panelIndex).get(buttonIndex).state != LevelState.STATE_LOCKED) {
			Context.levelData = levelData;
			// Button indices are 0-based and level numbers are 1-based, e.g. the first button on a
			// panel opens level 1.
			Context.level = buttonIndex + 1;
			Context.panelIndex = panelIndex;
			
			game.gotoMainScreen();
		}
	}
		
	public void backToFreePlayMenuScreen() {
		game.backToFreePlayMenuScreen();
	}
	

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		try {
			// Scans the root's children up to their size and skips act and draw for this frame if
			// any slot is null. Any exception is logged instead of thrown, so the next frame still
			// runs.
			boolean bchildnull = false;
			if(stage.getRoot() != null && stage.getRoot().getChildren() != null) {
				Actor[] actors = stage.getRoot().getChildren().begin();
					int n = stage.getRoot().getChildren().size;
					for (int i = 0; i < n; i++) {
						if (actors[i] == null) {
							Gdx.app.log("LevelChooseScreen--------------", "actors[i]==null");
							bchildnull = true;
						}
					}
			}
			if(!bchildnull) {
				stage.act(Gdx.graphics.getDeltaTime());
				stage.draw();
			}			
		}catch(Exception e) {
			Gdx.app.error("LevelChooseScreen", "render failed", e);
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void show() {
		// initial() must run first because registerEvent wraps the SliderPanel that initial()
		// creates.
		initial();
		registerEvent();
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
		if(stage != null)
			stage.dispose();
	}
}
