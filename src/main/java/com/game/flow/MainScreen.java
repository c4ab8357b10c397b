/*
 * Runs a path-connecting puzzle board as a libGDX Screen: each Flow has two end nodes, and the
 * player drags to extend that flow's polyline cell by cell until every flow is joined and every
 * cell is filled. One stage ClickListener receives all touches, hit-tests the board and the
 * hand-drawn buttons, and sends board touches through updateFlows, which keeps flowMatrix (cell to
 * current owner) in step with each polyline. During a stroke, other flows are rebuilt from
 * polylineBackup on each drag and committed on touch-up. Free play walks numbered levels and
 * records best moves in Context; time trial shows random boards against a Timer countdown.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.game.flow.entity.GridActor;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.LevelFinishDialog;
import com.game.flow.entity.TextButtonActor;
import com.game.flow.model.Context;
import com.game.flow.model.Flow;
import com.game.flow.model.GridPoint;
import com.game.flow.model.LevelData;
import com.game.flow.model.LevelState;
import com.game.flow.model.Resource;
import com.game.flow.util.Route;

public class MainScreen implements Screen{
	/**
	 * Passed to updateFlows to choose between starting or resuming a stroke at a cell and
	 * extending the current stroke into a cell.
	 */
	private final int ACTION_TYPE_PRESS_DOWN = 0, ACTION_TYPE_DRAG = 1;
	/**
	 * Side length, in stage units, of the square board; gridActorWidth and gridActorHeight both
	 * take this value, and the level-switch animation shrinks from it and grows back to it.
	 */
	private final int GRID_MATRIX_WIDTH = 460;
	private Image background = null;
	private Resource resource = null;
	private FlowGame game = null;
	/**
	 * gridActor is the board on screen; switchTmpGridActor keeps the outgoing board during a level
	 * switch so the grow phase can start from its shrunken position.
	 */
	private GridActor gridActor = null, switchTmpGridActor = null;
	private Stage stage = null;
	/**
	 * Displayed board width during a level switch, carried from the shrink phase into the grow
	 * phase.
	 */
	private float tmpWidth = 0;
	private ShapeRenderer render = null;
	private Array<Flow> flows = null;
	/**
	 * Cell occupancy indexed [row][col]: each cell holds the flow whose polyline passes through it
	 * now, or null. addPolyLinePt and removePolyLinePt are the only helpers that touch it
	 * alongside the polylines.
	 */
	private Flow[][] flowMatrix = null;
	/**
	 * Solution layout built from the level data: each cell holds the flow whose stored path covers
	 * it. Hints compare against it, and drags use it to find the owner of a node cell.
	 */
	private Flow[][] finishFlowMatrix = null;
	/**
	 * Flow i takes flowColor[i]; createFlowColor sets entries 0 to 15.
	 */
	private Color[] flowColor = null;
	private Array<LevelData> levelInfoArray = null;
	/**
	 * Reused buffer that Route.findRoute fills when one drag event jumps over cells.
	 */
	Array<GridPoint> path = null;
	Route routeTools = null;
	/**
	 * bDrawLine is true from a touch-down that found a flow until the next touch-up;
	 * levelChangeAnimationFinish is false while a switch animation runs and blocks next, previous
	 * and replay.
	 */
	private boolean bDrawLine = false, levelChangeAnimationFinish = true;
	/**
	 * curFlow is the flow being drawn (null when no stroke is active); lastFlow is the flow of the
	 * previous stroke, so repeated strokes on one flow count as a single move.
	 */
	private Flow curFlow = null, lastFlow = null;
	/**
	 * Last touch position, used to draw the translucent circle under the finger.
	 */
	private float pointerX = 0, pointerY = 0;
	/**
	 * In free play, currentLevel is 1-based within the stage numbered currentStage. In time trial,
	 * currentLevel only counts boards.
	 */
	private int currentLevel = 0, currentStage = 0;
	/**
	 * When set, the next time-trial createGridActor reloads lastLevel instead of picking a random
	 * board; it is cleared once used.
	 */
	private boolean bReplay = false;
	/**
	 * 1-based index into levelInfoArray of the last time-trial board.
	 */
	private int lastLevel = 0;
	private float gridActorWidth = 0, gridActorHeight = 0;
	
	private Label title = null; 
	private ImageButtonActor backButton = null, prevLevelButton = null, nextLevelButton = null, refreshButton = null;
	private TextButtonActor helpButton = null;
	private final float infoTextScale = 1.0f;
	/**
	 * Step counter for one phase of the switch animation; each phase resets it to 0 before its six
	 * steps.
	 */
	private int repeatTimes = 0;
	private Label flowsText = null, movesText = null, bestText = null, pipeText = null;
	private Image stateImage = null, infoBg = null, controlPanelBg = null, freePlayInfoPanel = null, timeTrialInfoPanel = null, levelTitle = null, boardTitle = null;
	private LevelData levelData = null;
	private Timer timer = null;
	private Label timeLabel = null;
	private Image timeBg = null;
	private LevelFinishDialog finishDialog = null;
	/**
	 * linkedFlowCnt counts flows whose polyline joins both nodes, moveStepCnt counts strokes, and
	 * fillGridCnt counts occupied cells out of totalGridCnt.
	 */
	private int linkedFlowCnt = 0, totalFlowCnt = 0, moveStepCnt = 0, bestStepCnt = 0, fillGridCnt = 0, totalGridCnt = 0;
	/**
	 * solvedCnt counts boards solved in the current time trial, remainSeconds is the countdown,
	 * and hintCount mirrors the value stored in preferences.
	 */
	private int solvedCnt = 0, remainSeconds = 0, hintCount = 0;
	/**
	 * Set when time runs out; every board touch handler checks it, and initial clears it.
	 */
	private boolean bGameOver = false;
	private Image mask = null;
	/**
	 * Toggled through showMask; render draws the dim overlay last, over everything else.
	 */
	private boolean bShowMask = false;

	/**
	 * Builds the stage, renderer, background, mask and widgets. gridActor stays null until show()
	 * calls initial(), so render can only run after show.
	 */
	public MainScreen(Resource resource, float width, float height, FlowGame game) {
		this.resource = resource;
		this.game = game;
		// All layout below is in this stage's virtual width and height, not screen pixels.
		stage = new Stage(width, height, true);
		render = new ShapeRenderer();
		stage.getCamera().update();
		// The ShapeRenderer shares the stage camera's projection, so it uses the same coordinates
		// as the widgets.
		render.setProjectionMatrix(stage.getCamera().combined);
		
		gridActorWidth = GRID_MATRIX_WIDTH;
		gridActorHeight = gridActorWidth;
		
		//create background
		background = new Image(resource.backgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		
		//mask
   		mask = new Image(resource.blank);
   		mask.setWidth(stage.getWidth());
   		mask.setHeight(stage.getHeight());
   		// Black at 70% alpha, stretched over the whole stage, forms the dimming overlay.
   		mask.setColor(0f, 0f, 0f, 0.7f);
   		
		// Colors must exist before any board is built, since createGridActor gives each flow
		// flowColor[i].
		createFlowColor();
		createUi();
		registerClickListener();
		timer = new Timer();
		path = new Array<GridPoint>();
		routeTools = new Route();
	}
	
	/**
	 * create ui component and set its position
	 */
	private void createUi() {
		// Baseline for the info labels just above the board: board width plus 16% of stage height.
		// With a stage height of 800 this is 460 + 128 = 588, above the board top at 96 + 460 =
		// 556.
		float infoOffsetY = gridActorWidth + stage.getHeight() * 0.16f;
		Gdx.app.log("Flow", "infoOffsetY = " + infoOffsetY + ", stage height = " + stage.getHeight());
		freePlayInfoPanel = new Image(resource.freeplayInfoPanel);
		freePlayInfoPanel.setWidth(resource.freeplayInfoPanel.getRegionWidth());
		freePlayInfoPanel.setHeight(resource.freeplayInfoPanel.getRegionHeight());
		freePlayInfoPanel.setX((stage.getWidth() - freePlayInfoPanel.getWidth()) * 0.5f);
		// Both info panels sit 24% of their height plus 8 units below the label baseline, so the
		// labels fall inside them.
		freePlayInfoPanel.setY(infoOffsetY - freePlayInfoPanel.getHeight() * 0.24f - 8f);
		
		timeTrialInfoPanel = new Image(resource.timeTrialInfoPanel);
		// The time-trial panel takes the free-play region's size, so the two panels occupy the
		// same rectangle and render can swap them by mode.
		timeTrialInfoPanel.setWidth(resource.freeplayInfoPanel.getRegionWidth());
		timeTrialInfoPanel.setHeight(resource.freeplayInfoPanel.getRegionHeight());
		timeTrialInfoPanel.setX((stage.getWidth() - timeTrialInfoPanel.getWidth()) * 0.5f);
		timeTrialInfoPanel.setY(infoOffsetY - timeTrialInfoPanel.getHeight() * 0.24f - 8f);
		
		controlPanelBg = new Image(resource.blank);
		// Bottom control bar: 10% wider than the board, 9% of stage height tall, translucent
		// black.
		controlPanelBg.setWidth(gridActorWidth * 1.1f);
		controlPanelBg.setHeight(stage.getHeight() * 0.09f);
		controlPanelBg.setX((stage.getWidth() - controlPanelBg.getWidth()) * 0.5f);
		controlPanelBg.setY(0);
		controlPanelBg.setColor(0f, 0f, 0f, 0.4f);
		
		backButton = new ImageButtonActor(resource.roundButtonBgGreen, resource.roundButtonBgGreen, 
				resource.roundButtonBgGreen, resource.roundButtonBgGreen.getRegionWidth() * 0.6f, 
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f, resource.backButtonIcon);
		// Centred vertically in the control bar, near its left edge.
		backButton.setCenterPosition(controlPanelBg.getX()+backButton.getWidth()*0.8f, controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f);
		backButton.setIconSize(resource.backButtonIcon.getRegionWidth()*0.6f, resource.backButtonIcon.getRegionHeight()*0.6f);
		backButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Hides the dialog first so it is not left visible on this screen. Free play
				// returns to level choice; time trial goes to its menu, which also clears the
				// timer and saves the best solved count.
				finishDialog.setVisible(false);
				super.touchUp(event, x, y, pointer, button);
				if(Context.model == Context.MODEL_FREEPLAY) {
					backToLevelChooseScreen();
				} else {
					backToTimeTrialMenuScreen();
				}
			}
		});		

		levelTitle = new Image(resource.levelTitle);
		levelTitle.setWidth(resource.levelTitle.getRegionWidth());
		levelTitle.setHeight(resource.levelTitle.getRegionHeight());
		levelTitle.setX(controlPanelBg.getX() + levelTitle.getWidth() * 0.05f);
		levelTitle.setY(stage.getHeight() * 0.78f);
		
		boardTitle = new Image(resource.boardTitle);
		boardTitle.setWidth(resource.boardTitle.getRegionWidth());
		boardTitle.setHeight(resource.boardTitle.getRegionHeight());
		boardTitle.setX(controlPanelBg.getX() + boardTitle.getWidth() * 0.05f);
		boardTitle.setY(stage.getHeight() * 0.78f);
		
		// Placeholder text; updatePlayInfo replaces it with the level or board number.
		title = new Label("1", new Label.LabelStyle(resource.levelTitleFont, Color.valueOf("4FE4FFFF")));
		title.setFontScale(1f);
		title.setX(levelTitle.getX() + levelTitle.getWidth() * 0.635f);
		title.setY(levelTitle.getY() + levelTitle.getHeight() * 0.3f + 4f);
		
		flowsText =  new Label("0/0", new Label.LabelStyle(resource.infoTextFont, Color.valueOf("87A8FBFF")));
		flowsText.setFontScale(1f);
		flowsText.setX(freePlayInfoPanel.getX() + freePlayInfoPanel.getWidth() * 0.16f + 7f);
		flowsText.setY(infoOffsetY);
		
		movesText =  new Label("00", new Label.LabelStyle(resource.infoTextFont, Color.valueOf("87A8FBFF")));
		movesText.setFontScale(1f);
		movesText.setX(freePlayInfoPanel.getX() + freePlayInfoPanel.getWidth() * 0.45f + 5f);
		movesText.setY(infoOffsetY);
		
		bestText =  new Label("00", new Label.LabelStyle(resource.infoTextFont, Color.valueOf("87A8FBFF")));
		bestText.setFontScale(1f);
		bestText.setX(freePlayInfoPanel.getX() + freePlayInfoPanel.getWidth() * 0.64f + 13f);
		bestText.setY(infoOffsetY);
		
		pipeText =  new Label("100%", new Label.LabelStyle(resource.infoTextFont, Color.valueOf("87A8FBFF")));
		pipeText.setFontScale(1f);
		// Right-aligned to the panel using the width of the initial "100%" text.
		pipeText.setX(freePlayInfoPanel.getX() + freePlayInfoPanel.getWidth() - pipeText.getTextBounds().width);
		pipeText.setY(infoOffsetY);

		timeBg = new Image(resource.timeBoardBg);
		timeBg.setWidth(resource.timeBoardBg.getRegionWidth());
		timeBg.setHeight(resource.timeBoardBg.getRegionHeight());
		timeBg.setX(freePlayInfoPanel.getX() + freePlayInfoPanel.getWidth() - timeBg.getWidth());
		timeBg.setY(stage.getHeight() * 0.825f);
		
		timeLabel = new Label("0:00", new Label.LabelStyle(resource.infoTextFont, Color.WHITE));
		timeLabel.setFontScale(1.3f);
		timeLabel.setX(timeBg.getX() + (timeBg.getWidth() - timeLabel.getTextBounds().width) * 0.5f);
		timeLabel.setY(stage.getHeight() * 0.84f);
		
		// Previous and next get a disabled background, which updateLevelContextDisplayInfo
		// switches on when there is no level to move to.
		prevLevelButton = new ImageButtonActor(resource.roundButtonBgGreen, resource.roundButtonBgGreen, 
				resource.roundButtonBgDisable, resource.roundButtonBgGreen.getRegionWidth() * 0.6f, 
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f, resource.prev);
		prevLevelButton.setCenterPosition(controlPanelBg.getX() + controlPanelBg.getWidth()*0.28f + prevLevelButton.getWidth()*0.6f, 
				controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f);
		prevLevelButton.setIconSize(resource.prev.getRegionWidth()*0.6f, resource.prev.getRegionHeight()*0.6f);
		prevLevelButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "prevLevel button click");
				prevLevel();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		refreshButton = new ImageButtonActor(resource.roundButtonBgGreen, resource.roundButtonBgGreen, 
				resource.roundButtonBgBlue, resource.roundButtonBgGreen.getRegionWidth() * 0.6f, 
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f, resource.retry);
		// Buttons are laid out left to right, each placed from the previous button's x and width.
		refreshButton.setCenterPosition(prevLevelButton.getX() + prevLevelButton.getWidth() + refreshButton.getWidth()*0.6f, 
				controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f);
		refreshButton.setIconSize(resource.retry.getRegionWidth()*0.6f, resource.retry.getRegionHeight()*0.6f);
		refreshButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "refresh button click");
				replay();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		nextLevelButton = new ImageButtonActor(resource.roundButtonBgGreen, resource.roundButtonBgGreen, 
				resource.roundButtonBgDisable, resource.roundButtonBgGreen.getRegionWidth() * 0.6f, 
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f, resource.next);
		nextLevelButton.setCenterPosition(refreshButton.getX() + refreshButton.getWidth() + nextLevelButton.getWidth()*0.6f, 
				controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f);
		nextLevelButton.setIconSize(resource.next.getRegionWidth()*0.6f, resource.next.getRegionHeight()*0.6f);
		nextLevelButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "nextLevel button click");
				nextLevel();
				super.touchUp(event, x, y, pointer, button);
			}
		});	
		
		helpButton = new TextButtonActor(resource.rectButtonBgBlue, resource.rectButtonBgBlue, 
				resource.rectButtonBgBlue, resource.rectButtonBgBlue.getRegionWidth() * 0.9f, 
				resource.rectButtonBgBlue.getRegionHeight() * 0.9f, resource.levelTextfont, Color.valueOf("B191DEFF"));
		// Right-aligned inside the control bar.
		helpButton.setCenterPosition(controlPanelBg.getX() + controlPanelBg.getWidth() - helpButton.getWidth()*0.61f, 
				controlPanelBg.getY() + controlPanelBg.getHeight()*0.5f);
		helpButton.setText("Hint (3)");
		helpButton.setTextPositionX(helpButton.getX() + helpButton.getWidth() * 0.1f - 7f);
		helpButton.setTextFontScale(0.75f);
		helpButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "help button click");
				super.touchUp(event, x, y, pointer, button);
				// Spends a hint and stores the new count before solving one flow; with no hints
				// left, asks the game for more instead.
				if(hintCount > 0) {
					hintCount--;
					updateHintCountText(true);
					getHint();
				} else {
					getMoreHint();
				}
			}
		});	
		stateImage = new Image();
		stateImage.setWidth(resource.iconLevelPerfected.getRegionWidth()*1.1f);
		stateImage.setHeight(resource.iconLevelPerfected.getRegionHeight()*1.1f);
		// Placed to the right of the title using the width of the placeholder "1".
		stateImage.setX(title.getX()+title.getTextBounds().width*1.1f + 15f);
		stateImage.setY(levelTitle.getY()+(levelTitle.getHeight()-stateImage.getHeight())*0.5f);

		finishDialog = new LevelFinishDialog(resource, stage.getWidth(), stage.getHeight());
		finishDialog.setVisible(false);
		finishDialog.getNextLevelButton().addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "next level button touch up");
				finishDialog.setVisible(false);
				super.touchUp(event, x, y, pointer, button);
				// In free play this is the "Next Level" button. In time trial the dialog only
				// appears from gameOver, where this button reads "Play Again": initial() resets
				// the count, timer and board, then switchLevel animates to a fresh random board.
				if(Context.model == Context.MODEL_FREEPLAY) {
					nextLevel();
				} else {
					initial();
					switchLevel();
				}
			}
		});
		
		finishDialog.getPlayAgainButton().addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				finishDialog.setVisible(false);
				super.touchUp(event, x, y, pointer, button);
				// Free play "Play Again" reloads the same level; time trial "Quit" leaves for the
				// menu.
				if(Context.model == Context.MODEL_FREEPLAY) {
					replay();
				} else {
					backToTimeTrialMenuScreen();//quit
				}
			}
		});
		
		finishDialog.getMoreGameButton().addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				Gdx.app.log("Flow", "more game button touch up");
				game.showMoreApp();
			}
		});
   		
	}	
	
	/**
	 * Refreshes the title and counters from the current fields. For mania stages the number runs
	 * on across stages as currentStage * STAGE_LEVELS + currentLevel; other free-play stages show
	 * only the level within the stage.
	 */
	private void updatePlayInfo() {
		if(Context.model == Context.MODEL_FREEPLAY) {
			if(Context.stage == Context.MANIA_7X7 || Context.stage == Context.MANIA_8X8 || Context.stage == Context.MANIA_9X9) {
				title.setText(String.format("%d", currentStage * FlowGame.STAGE_LEVELS + currentLevel));
			} else {
				title.setText(String.format("%d", currentLevel));
			}
		} else {
			title.setText(String.format("board %d", currentLevel));
		}
		
		flowsText.setText(String.format("%d/%d", linkedFlowCnt, totalFlowCnt));
		if(Context.model == Context.MODEL_FREEPLAY) {
			movesText.setText(String.format("%d", moveStepCnt));
		} else {
			// In time trial, the moves slot shows boards solved instead.
			movesText.setText(String.format("%d", solvedCnt));
		}
		// Fill percent is truncated: 37 of 49 cells gives 75.5, shown as "75%".
		pipeText.setText(String.format("%d%%", (int)(((float)fillGridCnt/totalGridCnt) * 100)));
	}
	
	/**
	 * Formats remainSeconds as m:ss, padding seconds below 10 with a zero: 65 gives "1:05", and
	 * 600 gives "10:00".
	 */
	private void updateRemainTime() {
    	int minute = remainSeconds / 60;
    	int seconds = remainSeconds % 60;
    	String timeStr = "";
    	if(seconds < 10) {
    		timeStr = String.format("%d:0%d", minute, seconds);
    	} else {
    		timeStr = String.format("%d:%d", minute, seconds);
    	}
    	timeLabel.setText(timeStr);
	}
	
	private void levelFinish() {
		Gdx.app.log("Flow----------", "levelFinish  Context.model == Context.MODEL_FREEPLAY: " + (Context.model == Context.MODEL_FREEPLAY));
		if(Context.model == Context.MODEL_FREEPLAY) {
			// Perfect means one stroke per flow: moves equal to the flow count.
			if(moveStepCnt == totalFlowCnt) {
				finishDialog.setTitleType(LevelFinishDialog.PERFECT);
			} else {
				finishDialog.setTitleType(LevelFinishDialog.COMPLETE);
			}
			finishDialog.setInfo(String.format("You completed the level in %d moves.", moveStepCnt));
			finishDialog.setTopButtonText("Next Level");
			finishDialog.setBottomButtonText("Play Again");
			finishDialog.setVisible(true);
			// The result is written into Context before saveContext persists it.
			updateContext();
			game.saveContext();
			game.addPassLevelCount();
		} else {
			Gdx.app.log("Flow----------", "levelFinish  bGameOver:  " + bGameOver + "  solvedCnt : " + solvedCnt);
			// In time trial a solved board just counts and moves straight to the next random
			// board, with no dialog. After time is up, solving adds nothing.
			if(!bGameOver) {
				solvedCnt++;
				nextLevel();
			}
		}
	}
	
	/**
	 * Records the result of a finished free-play level in Context. Lists are indexed
	 * currentLevel-1 because levels are 1-based, and -1 marks a level with no best yet. State and
	 * best are rewritten only together, and only when the move count beats the stored best.
	 */
	private void updateContext() {
		Context.level = currentLevel;
		Context.panelIndex = currentStage;
		int tmpBestStep = Context.levelBestSteps.get(currentStage).get(currentLevel-1);
		if (tmpBestStep == -1 || moveStepCnt < tmpBestStep) {
			Context.levelBestSteps.get(currentStage).set(currentLevel-1, moveStepCnt);
			if(moveStepCnt == totalFlowCnt) {
				Context.levelStateLists.get(currentStage).set(currentLevel-1, new LevelState(LevelState.STATE_PERFECT));
			} else {
				Context.levelStateLists.get(currentStage).set(currentLevel-1, new LevelState(LevelState.STATE_PASSED));
			}
		}
		
		// unlock the following level, which may be the first one of the next stage
		if((Context.stage == Context.MANIA_7X7 || Context.stage == Context.MANIA_8X8 || Context.stage == Context.MANIA_9X9) && (currentStage * FlowGame.STAGE_LEVELS + currentLevel) < levelInfoArray.size) {
			if(currentLevel < FlowGame.STAGE_LEVELS) {
				if(Context.levelStateLists.get(currentStage).get(currentLevel).state == LevelState.STATE_LOCKED) {
					Context.levelStateLists.get(currentStage).set(currentLevel, new LevelState(LevelState.STATE_BLANK));
				}
			} else {
				if(Context.levelStateLists.get(currentStage + 1).get(0).state == LevelState.STATE_LOCKED) {
					Context.levelStateLists.get(currentStage + 1).set(0, new LevelState(LevelState.STATE_BLANK));
				}
			}
		}
	}
	
	/**
	 * Routes all input to this stage, where the single listener from registerClickListener handles
	 * it.
	 */
	private void registerListener() {
		Gdx.input.setInputProcessor(stage);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// act runs actor actions, including the level-switch animation on the board actor; that is
		// why the board is added to the stage even though nothing here calls stage.draw.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.getCamera().update();
		render.setProjectionMatrix(stage.getCamera().combined);
		
		// Actors are drawn by hand in a fixed order: background, board, panels and buttons, timer,
		// state icon, dialog, finger circle, then the mask on top.
		stage.getSpriteBatch().setProjectionMatrix(stage.getCamera().combined);
   		stage.getSpriteBatch().begin();
   		background.draw(stage.getSpriteBatch(), 1.0f);
   		stage.getSpriteBatch().end();
   		
		// The board draws between two batch sessions, not inside one.
		gridActor.draw(stage.getSpriteBatch(), 1.0f);

   		
   		stage.getSpriteBatch().begin();
   		if(Context.model == Context.MODEL_FREEPLAY) {
   			freePlayInfoPanel.draw(stage.getSpriteBatch(), 1.0f);//info panel
   		} else {
   			timeTrialInfoPanel.draw(stage.getSpriteBatch(), 1.0f);//info panel
   		}
		controlPanelBg.draw(stage.getSpriteBatch(), 1.0f);
		if(Context.model == Context.MODEL_FREEPLAY) {
        	levelTitle.draw(stage.getSpriteBatch(), 1.0f);
        } else {
        	boardTitle.draw(stage.getSpriteBatch(), 1.0f);
        }
		title.draw(stage.getSpriteBatch(), 1.0f);
		flowsText.draw(stage.getSpriteBatch(), 1.0f);
		movesText.draw(stage.getSpriteBatch(), 1.0f);
		bestText.draw(stage.getSpriteBatch(), 1.0f);
		pipeText.draw(stage.getSpriteBatch(), 1.0f);
		prevLevelButton.draw(stage.getSpriteBatch(), 1.0f);
		refreshButton.draw(stage.getSpriteBatch(), 1.0f);
		nextLevelButton.draw(stage.getSpriteBatch(), 1.0f);
		helpButton.draw(stage.getSpriteBatch(), 1.0f);
    	
   		backButton.draw(stage.getSpriteBatch(), 1.0f);
       	//timeLabel
       	if(timeLabel.isVisible()) {
       		timeBg.draw(stage.getSpriteBatch(), 1.0f);
       		timeLabel.draw(stage.getSpriteBatch(), 1.0f);
       	}
       	
       	if(stateImage.isVisible()) {
       		stateImage.draw(stage.getSpriteBatch(), 1.0f);
       	}
       	
       	if(finishDialog.isVisible()) {
       		finishDialog.draw(stage.getSpriteBatch(), 1.0f);
       	}
   		
   		stage.getSpriteBatch().end();
		
       	// The circle is drawn only while a stroke is active, tinted with the stroke's flow color
       	// at 0.7 of a cell width radius.
       	if(curFlow != null) {
       		stage.getSpriteBatch().begin();
   	    	drawCircle(pointerX, pointerY, gridActor.getGridWidth() * 0.7f, curFlow.color, stage.getSpriteBatch());
   	    	stage.getSpriteBatch().end();
       	}
       	
       	if(bShowMask) {
       		stage.getSpriteBatch().begin();
       		mask.draw(stage.getSpriteBatch(), 1f);
       		stage.getSpriteBatch().end();
       	}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	/**
	 * Fills the palette indexed by flow order in the level data.
	 */
	private void createFlowColor() {
		flowColor = new Color[20];
		flowColor[0] = Color.valueOf("48f2faff");
		flowColor[1] = Color.valueOf("3af700ff");
		flowColor[2] = Color.valueOf("fe62beff");
		flowColor[3] = Color.valueOf("ff793eff");
		flowColor[4] = Color.valueOf("9516daff");
		flowColor[5] = Color.valueOf("e32fafff");
		flowColor[6] = Color.valueOf("3a4bb6ff");
		flowColor[7] = Color.valueOf("0626e9ff");
		flowColor[8] = Color.valueOf("ff6000ff");
		flowColor[9] = Color.valueOf("27d188ff");
		flowColor[10] = Color.valueOf("ffde00ff");
		flowColor[11] = Color.valueOf("db000dff");
		flowColor[12] = Color.valueOf("fe62beff");
		flowColor[13] = Color.valueOf("64aa22ff");
		flowColor[14] = Color.valueOf("28c090ff");
		flowColor[15] = Color.valueOf("4f3aedff");
	}
	
	private void registerClickListener() {
		// Widgets other than the board are not stage children, so this listener hit-tests them
		// itself and fires the touch-down event at the matching button to run that button's own
		// listener.
		stage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean bIntercept = false;
				// While the dialog is shown, only its three buttons and the back button react;
				// board and control-bar touches are ignored.
				if(finishDialog.isVisible()) {
					if(finishDialog.IsNextLevelButtonHit(x, y)) {
						Gdx.app.log("Flow", "finishDialog.IsNextLevelButtonHit");
						finishDialog.getNextLevelButton().fire(event);
					} else if(finishDialog.IsPlayAgainButtonHit(x, y)) {
						finishDialog.getPlayAgainButton().fire(event);
					} else  if (finishDialog.IsMoreGameButtonHit(x, y)) {
						finishDialog.getMoreGameButton().fire(event);
					} else  if (isHit(backButton, x, y)) {
						backButton.fire(event);
					} else {
						bIntercept = super.touchDown(event, x, y, pointer, button);
					}
				} else {
					// Board touches are checked before any button. A true return claims the touch,
					// so this listener also gets the drag and up events that draw the line.
					if (processTouchDown(x, y)) {
						bIntercept = true;
					} else  if (isHit(backButton, x, y)) {
						backButton.fire(event);
					} else if(isHit(prevLevelButton, x, y)) {
						// Disabled previous and next buttons swallow the touch without firing.
						if(prevLevelButton.getTouchable() == Touchable.enabled) {
							prevLevelButton.fire(event);
						}
					} else if(isHit(refreshButton, x, y)) {
						refreshButton.fire(event);
					} else if(isHit(nextLevelButton, x, y)) {
						if(nextLevelButton.getTouchable() == Touchable.enabled) {
							nextLevelButton.fire(event);
						}
					} else if(isHit(helpButton, x, y)) {
						helpButton.fire(event);
					} else {
						bIntercept = super.touchDown(event, x, y, pointer, button);
					}
				}

				return bIntercept;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Drag and up always reach the board handlers, which do nothing unless a stroke
				// started on the board.
				processTouchDragged(x, y);
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				processTouchUp(x, y);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Axis-aligned box test on the actor's position and size, ignoring scale and rotation; the
	 * bounds are strict, so a point exactly on an edge misses.
	 */
	private boolean isHit(Actor actor, float x, float y) {
		return actor.getX() < x && x < actor.getX() + actor.getWidth()
				&& actor.getY() < y && y < actor.getY() + actor.getHeight();
	}
	
	/**
	 * draw a translucent circle
	 * @param x  center x
	 * @param y  center y
	 * @param radius  circle radius
	 * @param color  draw color
	 * @param batch  spritebatch
	 */
	private void drawCircle(float x,float y, float radius, Color color, SpriteBatch batch){
		// Uses the flow's color at 30% alpha as the batch tint for the circle texture, scaled to a
		// square of side 2 * radius centred on x, y.
		batch.setColor(color.r, color.g, color.b, 0.3f);
		batch.draw(resource.circle, x - radius, y - radius, radius * 2, radius * 2);
	}
	
	/**
	 * process the touch down event
	 * @param x  touch x postion
	 * @param y  touch y postion
	 * @return  true: handle the touch event
	 */
	private boolean processTouchDown(float x, float y) {
		// Returns true for any touch inside the board, even on an empty cell; a stroke only begins
		// if updateFlows finds a flow there.
		boolean bIntercept = false;
		if(!bGameOver) {
			if (gridActor.getX() < x && x < gridActor.getX() + gridActor.getWidth()
					&& gridActor.getY() < y && y < gridActor.getY() + gridActor.getHeight()) {
				
				// Cell index is the offset divided by cell width, truncated. Row counts upward
				// from the board's bottom edge. With the board at x 10 and 7 columns of 460 / 7 ≈
				// 65.7, x = 150 gives 140 / 65.7 = 2.13, so column 2.
				int col = (int) ((x - gridActor.getX())/gridActor.getGridWidth());
				int row = (int) ((y - gridActor.getY())/gridActor.getGridWidth());
				updateFlows(row, col, ACTION_TYPE_PRESS_DOWN);
				pointerX = x;
				pointerY = y;
				bIntercept = true;
			}
		}
		
		return bIntercept;
	}
	
	/**
	 * process the touch up event
	 * @param x  touch x postion
	 * @param y  touch y postion
	 */
	private void processTouchUp(float x, float y) {
		if(!bGameOver) {
			// Only a stroke that began on a flow is scored and committed.
			if(bDrawLine) {
				statLinkedFlows();
				// A move counts only when the flow differs from the last stroke's. Drawing red,
				// red, then blue counts 2; red, blue, red counts 3.
				if (lastFlow == null || lastFlow != curFlow) {
					moveStepCnt++;
				}
				updatePlayInfo();
				lastFlow = curFlow;
				// Committing backups here makes cuts into other flows permanent. Until now, each
				// drag rebuilt them from the previous commit.
				backupFlowPolyline();
				
				if(checkFinish()) {
					Gdx.app.log("Flow------", "finish");
					levelFinish();
				}
			}
			// Clearing curFlow ends the finger circle in render and marks no stroke as active.
			bDrawLine = false;
			curFlow = null;
		}
	}
	
	/**
	 * process the touch dragged event
	 * @param x  touch x postion
	 * @param y  touch y postion
	 */
	private void processTouchDragged(float x, float y) {
		if(!bGameOver) {
			if (bDrawLine) {
				if (gridActor.getX() < x && x < gridActor.getX() + gridActor.getWidth()
						&& gridActor.getY() < y && y < gridActor.getY() + gridActor.getHeight()) {
					int col = (int) ((x - gridActor.getX())/gridActor.getGridWidth());
					int row = (int) ((y - gridActor.getY())/gridActor.getGridWidth());
					if(curFlow != null && curFlow.polyline != null 
							&& curFlow.polyline.get(curFlow.polyline.size - 1) != null) {
						int lastCol = curFlow.polyline.get(curFlow.polyline.size - 1).col;
						int lastRow = curFlow.polyline.get(curFlow.polyline.size - 1).row;
						// A neighbouring cell, or any cell already on the path (backtracking), is
						// applied directly.
						if (isNext(row, col, lastRow, lastCol)) {
							updateFlows(row, col, ACTION_TYPE_DRAG);
						} else if (getPolyLinePtIndex(row, col, curFlow.polyline) != -1) {
							updateFlows(row, col, ACTION_TYPE_DRAG);
						} else {
							// Otherwise the finger skipped cells in one event, so Route fills in
							// the cells from the path's end to the touched cell, and they are
							// applied from the last index of path to the first.
							Gdx.app.log("Flow", "route srcRow = " + curFlow.polyline.get(curFlow.polyline.size - 1).row
									+ ", srcCol = " + curFlow.polyline.get(curFlow.polyline.size - 1).col
									+ ", dstRow = " + row + ", dstCol = " + col);
							path.clear();
							routeTools.findRoute(flowMatrix, flows, 
									curFlow.polyline.get(curFlow.polyline.size - 1),
									new GridPoint(row, col), path);
							if(path.size > 0) {
								Gdx.app.log("Flow", "route " + path.size);
								for(int i = path.size - 1; i >= 0; i--) {
									updateFlows(path.get(i).row, path.get(i).col, ACTION_TYPE_DRAG);
								}
							}
						}
					}
				}
				// The pointer is tracked even outside the board, so the circle follows the finger
				// everywhere during a stroke.
				pointerX = x;
				pointerY = y;
			}
		}
	}
	
	/**
	 * get the flow at grid(row, col)
	 * @param row  
	 * @param col
	 * @return  flow instance, null if there is no flow
	 */
	private Flow getFlow(int row, int col) {
		Flow flow = null;
		for(int i = 0; i < flows.size; i++) {
			flow = flows.get(i);
			if((flow.nodeA.col == col && flow.nodeA.row == row)
					|| (flow.nodeB.col == col && flow.nodeB.row == row)) {
				break;
			}
			Array<GridPoint> polyLine = flow.polyline;
			boolean bFound = false;
			for(int j = 0; j < polyLine.size; j++) {
				if(polyLine.get(j).col == col && polyLine.get(j).row == row) {
					bFound = true;
					break;
				}
			}
			if(bFound) {
				break;
			} else {
				flow = null;
			}
		}
		
		return flow;
	}
	
	/**
	 * update flows according to touch tap row, col
	 * @param row  touch tap grid
	 * @param col
	 * @param actionType  action type (press down, drag)
	 */
	private void updateFlows(int row, int col, int actionType) {
		// Press-down: touching a node clears that flow's path and restarts it from that node, so
		// either end can start over. Touching a mid-path cell cuts the path after that cell and
		// resumes from it.
		if(actionType == ACTION_TYPE_PRESS_DOWN) {
			curFlow = getFlow(row, col);
			if (curFlow != null) {
				// The touched flow's backup is emptied, while the other flows keep theirs for the
				// restores that each drag performs.
				curFlow.polylineBackup.clear();
				//get current flow at row, col
				if((curFlow.nodeA.col == col && curFlow.nodeA.row == row)
						|| (curFlow.nodeB.col == col && curFlow.nodeB.row == row)) {
					removePolyLinePt(0, curFlow.polyline.size, curFlow.polyline);
					addPolyLinePt(row, col, curFlow);
				} else {
					int index = getPolyLinePtIndex(row, col, curFlow.polyline);
					if (index == -1) {
						removePolyLinePt(0, curFlow.polyline.size, curFlow.polyline);
						addPolyLinePt(row, col, curFlow);
					} else {
						if (curFlow.polyline.size > (index + 1)) {
							removePolyLinePt(index + 1, curFlow.polyline.size, curFlow.polyline);
						}
					}
				}
				bDrawLine = true;
				// The fill count and info labels reflect the path shortened by this press.
				fillGridCnt = statGridFillCnt();
				updatePlayInfo();
			}
		} else if(actionType == ACTION_TYPE_DRAG) {
			// Each drag event first rebuilds other flows from the last commit and re-cuts them
			// where curFlow lies. A flow cut earlier in this stroke therefore grows back once
			// curFlow retreats from its cells.
			updateFlowPolyline(curFlow);
			//get the index of (row, col) at curFlow polyline
			int index = getPolyLinePtIndex(row, col, curFlow.polyline);
			if(index == -1) {
				// The same length bounds both indices, so the board is taken as square.
				if((flowMatrix.length > 0)
						&& (row >= 0 && row < flowMatrix.length)
						&& (col >= 0 && col < flowMatrix.length)) {
					Flow flow = flowMatrix[row][col];
					// A node cell belongs to the flow whose endpoint it is, per finishFlowMatrix,
					// even before any path reaches it. Entering another flow's node therefore does
					// nothing, because the check below skips node cells of other flows.
					if(isNode(row,col)) {
						flow = finishFlowMatrix[row][col];
					}
					//get other flow at row, col
					if(flow != null){
						if(flow != curFlow) {
							if((flow.nodeA.col != col || flow.nodeA.row != row)
									&& (flow.nodeB.col != col || flow.nodeB.row != row)){
								int tmpIndex = getPolyLinePtIndex(row, col, flow.polyline);
								if (tmpIndex != -1) {
									// Entering another flow's path cuts that flow from the cell to
									// its end. Example: blue holds (0,0),(0,1),(0,2),(0,3), and
									// red enters (0,2): blue loses (0,2) and (0,3), and red gains
									// (0,2). Nothing happens once red already links both its
									// nodes.
									if (flow.polyline.size > tmpIndex) {
										//target flow polyline has point at touch position
										if (!(isSamePt(curFlow.polyline.get(0), curFlow.nodeA) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeB))
												&& !(isSamePt(curFlow.polyline.get(0), curFlow.nodeB) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeA))) {
											removePolyLinePt(tmpIndex, flow.polyline.size, flow.polyline);
											addPolyLinePt(row, col, curFlow);
										}
									}
								} else {
									if (!(isSamePt(curFlow.polyline.get(0), curFlow.nodeA) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeB))
											&& !(isSamePt(curFlow.polyline.get(0), curFlow.nodeB) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeA))) {
										addPolyLinePt(row, col, curFlow);
									}
								}
							}
						} else {
							// Reaching the flow's own other node is allowed unless the path
							// already starts at one node and ends at the other.
							if(!(isSamePt(curFlow.polyline.get(0), curFlow.nodeA) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeB))
									&& !(isSamePt(curFlow.polyline.get(0), curFlow.nodeB) && isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeA))){
								addPolyLinePt(row, col, curFlow);
							}
						}
					} else {
						// An empty cell is added unless the path already has more than one point
						// and ends on a node. A stroke can leave its starting node, but stops
						// growing once it reaches an end.
						if((curFlow.polyline.size > 1) && (isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeA)
								|| isSamePt(curFlow.polyline.get(curFlow.polyline.size - 1), curFlow.nodeB))) {
							
						} else {
							addPolyLinePt(row, col, curFlow);
						}
					}
				}
			} else {
				// Dragging back onto the path's own cell cuts everything after it.
				if(curFlow.polyline.size > (index + 1)) {
					removePolyLinePt(index + 1, curFlow.polyline.size, curFlow.polyline);
				}
			}
			fillGridCnt = statGridFillCnt();
			updatePlayInfo();
		}
	}	
	
	/**
	 * get index of polyLine point (row, col), -1 if not found point at (row, col)
	 * @param row  
	 * @param col
	 * @param polyLine  the target polyline
	 * @return  index of polyline point, -1 if not found point at (row, col)
	 */
	private int getPolyLinePtIndex(int row, int col, Array<GridPoint> polyLine) {
		// Linear search returning the first point at the cell, or -1 when the line lacks it.
		int index = -1;
		
		for(int i = 0; i < polyLine.size; i++) {
			if(polyLine.get(i).col == col && polyLine.get(i).row == row) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * remove polyline point from indexs startIndex to endIndex -1
	 * @param startIndex  start index
	 * @param endIndex  end index(not included)
	 * @param polyLine  target polyline
	 */
	private void removePolyLinePt(int startIndex, int endIndex, Array<GridPoint> polyLine) {
		// Removes from the end backward so remaining indices stay valid, and nulls the matrix cell
		// of every removed point, whatever flow holds that cell now. An empty range (start equal
		// to end) removes nothing.
		for (int i = endIndex - 1; i >= startIndex; i--) {
			GridPoint tmpPt = polyLine.get(i);
			flowMatrix[tmpPt.row][tmpPt.col] = null;
			polyLine.removeIndex(i);
		}
	}
	
	/**
	 * add polyline point to flow instance
	 * @param row
	 * @param col
	 * @param flow  flow instance 
	 */
	private void addPolyLinePt(int row, int col, Flow flow) {
		// The polyline and the matrix change together, so cell ownership always follows the latest
		// add.
		flow.polyline.add(new GridPoint(row, col));
		flowMatrix[row][col] = flow;
	}
	
	/**
	 * add polyline point to flow instance
	 * @param pt  point instance
	 * @param flow  flow instance
	 */
	private void addPolyLinePt(GridPoint pt, Flow flow) {
		// Adds the given instance, not a copy, so polyline and backup can share GridPoint objects.
		flow.polyline.add(pt);
		flowMatrix[pt.row][pt.col] = flow;
	}

	/**
	 * judge whether point (row, col) is in the node position
	 * @param row
	 * @param col
	 * @return  true: point(row, col) is in the node position
	 */
	private boolean isNode(int row, int col) {
		// True when the cell is an endpoint of any flow.
		boolean bIsNode = false;
		for(int i = 0; i < flows.size; i++) {
			if((flows.get(i).nodeA.col == col && flows.get(i).nodeA.row == row) 
					|| (flows.get(i).nodeB.col == col && flows.get(i).nodeB.row == row)) {
				bIsNode = true;
				break;
			}
		}
		
		return bIsNode;
	}
	
	/**
	 * judge whether ptA and ptB have same row and col index
	 * @param ptA
	 * @param ptB
	 * @return  true: ptA and ptB have same row and col index
	 */
	private boolean isSamePt(GridPoint ptA, GridPoint ptB) {
		return (ptA.row == ptB.row) && (ptA.col == ptB.col);
	}
	
	/**
	 * judge whether grid(row2, col2) is the next grid to grid(row1, col1)
	 * @param row1
	 * @param col1
	 * @param row2
	 * @param col2
	 * @return  true: grid(row2, col2) is the next grid to grid(row1, col1)
	 */
	private boolean isNext(int row1, int col1, int row2, int col2){
		// True only for orthogonal neighbours. (2,3) and (2,4) give true; (2,3) and (3,4), a
		// diagonal, give false; the same cell gives false since the difference is 0.
		boolean bNext = true;
		if(row1 == row2) {
			if(Math.abs(col1 - col2) != 1) {
				bNext = false;
			}
		} else if(col1 == col2) {
			if(Math.abs(row1 - row2) != 1) {
				bNext = false;
			}
		} else {
			bNext = false;
		}
		
		return bNext;
	}
	
	/**
	 * restore other flows from their backup, then remove points from other flow polyline if have the same points with curFlow
	 * @param curFlow  current flow
	 */
	private void updateFlowPolyline(Flow curFlow) {
		// All other flows are restored before any cut, so cuts are measured against the committed
		// layout rather than the previous drag's.
		for (int i = 0; i < flows.size; i++) {
			if (flows.get(i) != curFlow) {	
				flows.get(i).polyline.clear();
				for (int k = 0; k < flows.get(i).polylineBackup.size; k++) {
					addPolyLinePt(flows.get(i).polylineBackup.get(k), flows.get(i));
				}
			}
		}
		
		for(int i = 0; i < curFlow.polyline.size; i++) {
			for(int j = 0; j < flows.size; j++) {
				if(flows.get(j) != curFlow) {
					int index = getPolyLinePtIndex(curFlow.polyline.get(i).row, curFlow.polyline.get(i).col, flows.get(j).polyline);
					if(index != -1)  {
						removePolyLinePt(index, flows.get(j).polyline.size, flows.get(j).polyline);
					}
				}
			}
			// Cutting the other flow above nulled this cell, which curFlow still holds.
			flowMatrix[curFlow.polyline.get(i).row][curFlow.polyline.get(i).col] = curFlow;
		}
		
	}
	
	/**
	 * backup polyline 
	 */
	private void backupFlowPolyline() {
		// Copies point references, not new points, into each backup; this is the commit that the
		// next stroke restores from.
		for(int i = 0; i < flows.size; i++) {
			flows.get(i).polylineBackup.clear();
			for(int j = 0; j < flows.get(i).polyline.size; j++) {
				flows.get(i).polylineBackup.add(flows.get(i).polyline.get(j));
			}
		}
	}
	
	 /**
	  * judge whether the game is finished
	  * @return  true: finished
	  */
	 private boolean checkFinish() {
		 // Stops at the first empty cell. A full board still needs every flow linked, since the
		 // cells may be filled by paths that have not reached their nodes.
		 boolean bFinish = false;
		 
		 for(int i = 0; i < flowMatrix.length; i++) {
			 for(int j = 0; j < flowMatrix[0].length; j++) {
				 if(flowMatrix[i][j] == null) {
					 return bFinish;
				 }
			 }
		 }
		 
		 if(linkedFlowCnt == flows.size) {
			 bFinish = true;
		 }
		
		 return bFinish;
	 }
	 
	 /**
	  * Counts cells with an owner, for the fill percentage.
	  */
	 private int statGridFillCnt() {
		 int cnt = 0;
		 
		 for(int i = 0; i < flowMatrix.length; i++) {
			 for(int j = 0; j < flowMatrix[0].length; j++) {
				 if(flowMatrix[i][j] != null) {
					 cnt++;
				 }
			 }
		 }
		 
		 return cnt;
	 }
	 
	 /**
	  * A flow counts as linked when its path has at least three points and runs from one node to
	  * the other in either direction.
	  */
	 private void statLinkedFlows() {
		 linkedFlowCnt = 0;
		 for (int i = 0; i < flows.size; i++) {
			 Flow tmpFlow = flows.get(i);
			 
			 if (tmpFlow.polyline.size > 2) {
				 if ((isSamePt(tmpFlow.nodeA, tmpFlow.polyline.get(0)) && isSamePt(tmpFlow.nodeB, tmpFlow.polyline.get(tmpFlow.polyline.size - 1)))
						 || (isSamePt(tmpFlow.nodeB, tmpFlow.polyline.get(0)) && isSamePt(tmpFlow.nodeA, tmpFlow.polyline.get(tmpFlow.polyline.size - 1)))) {
					 linkedFlowCnt++;
				 }
			 }
		 }
		 
		 if(Context.soundEnabled) {
			 playFlowSound();
		 }
	 }
	 
	 private void playFlowSound() {
		 // Restarts the sound when the stroke that just ended joins both of curFlow's nodes.
		 if (curFlow != null && curFlow.polyline.size > 2) {
			 if ((isSamePt(curFlow.nodeA, curFlow.polyline.get(0)) && isSamePt(curFlow.nodeB, curFlow.polyline.get(curFlow.polyline.size - 1)))
					 || (isSamePt(curFlow.nodeB, curFlow.polyline.get(0)) && isSamePt(curFlow.nodeA, curFlow.polyline.get(curFlow.polyline.size - 1)))) {
				 resource.flowSound.stop();
				 resource.flowSound.play();
			 }
		 }
	 }
	 
	 /**
	  * Lets callers dim the whole screen; render draws the mask on top of everything.
	  */
	 public void showMask(boolean bShowMask) {
		 this.bShowMask = bShowMask;
	 }
	 
	private void initial() {
		// In time trial, the countdown task is scheduled but left stopped; it starts only at the
		// end, once the board and hints are ready.
		if(Context.model == Context.MODEL_TIMETRIAL) {
			timeLabel.setVisible(true);
			
			solvedCnt = 0;
			
			registerTimer();
			remainSeconds = Context.remainSeconds;
		} 
		
		// A fresh start never replays, so time trial always picks a random board here.
		bReplay = false;
		
		currentLevel = Context.level;
		if(Context.model == Context.MODEL_FREEPLAY) {
			timeLabel.setVisible(false);
			currentStage = Context.panelIndex;
		}
		levelInfoArray = Context.levelData;
		
		// Builds the board for the level read from Context, then loads and shows the stored hint
		// count without rewriting it.
		initialLevel(currentLevel);
		loadHintCount();
		updateHintCountText(false);
	
		if(Context.model == Context.MODEL_TIMETRIAL) {
			timer.start();
		}
		// Touch handling resumes only after everything above has been reset.
		bGameOver = false;
	}
	
	/**
	 * Builds the board and refreshes labels, buttons and, in time trial, the clock.
	 */
	private void initialLevel(int level) {
		createGridActor(level);
		updatePlayInfo();
		updateLevelContextDisplayInfo();
		
		if(Context.model == Context.MODEL_TIMETRIAL) {
			updateRemainTime();
		}
	}
	
	private void loadHintCount() {
		// Hints persist in the "Flow" preferences; three is the count when no value was ever
		// stored.
		Preferences preference = Gdx.app.getPreferences("Flow");
		if(preference.contains("HintCount")) {
			hintCount = preference.getInteger("HintCount");
		} else {
			hintCount = 3;
		}
	}
	
	/**
	 * Shows the count, or a request label at zero. The value is written back and flushed only when
	 * bSaved is true, so a plain refresh after loading leaves storage untouched.
	 */
	private void updateHintCountText(boolean bSaved) {
		if(hintCount > 0) {
			helpButton.setText(String.format("Hint (%d)", hintCount));
		} else {
			helpButton.setText(String.format("Get hint", hintCount));
		}
		
		if(bSaved) {
			Preferences preference = Gdx.app.getPreferences("Flow");
			preference.putInteger("HintCount", hintCount);
			preference.flush();
		}
	}
	
	/**
	 * Solves only the first flow, in level order, that does not yet hold all its solution cells.
	 * The solve counts as a move the same way a stroke does, then the finish check runs.
	 */
	private void getHint() {
		for(int i = 0; i < flows.size; i++) {	
			if(!isLinkRight(flows.get(i))) {
				autoLink(flows.get(i), i);
				statLinkedFlows();
				if (lastFlow == null || lastFlow != flows.get(i)) {
					moveStepCnt++;
				}
				fillGridCnt = statGridFillCnt();
				updatePlayInfo();
				lastFlow = flows.get(i);
				
				if(checkFinish()) {
					Gdx.app.log("Flow----", "getHint finish");
					levelFinish();
				}
				break;
			}
		}
	}
	
	/**
	 * Replaces the flow's path with its stored solution, writing polyline and backup directly so
	 * no touch-up commit is needed.
	 */
	private void autoLink(Flow flow, int index) {
		Gdx.app.log("Flow", "autoLink index = " + index);
		removePolyLinePt(0, flow.polyline.size, flow.polyline);
		flow.polylineBackup.clear();
		Array<Integer> flowData = levelData.flowData.get(index);
		for(int i = 0; i < flowData.size; i++) {
			int ptPos = flowData.get(i);
			// Positions are row-major: with gridCnt 7, position 17 gives row 17 / 7 = 2 and column
			// 17 % 7 = 3.
			int row = ptPos/levelData.gridCnt;
			int col = ptPos%levelData.gridCnt;
			flow.polyline.add(new GridPoint(row, col));
			flow.polylineBackup.add(new GridPoint(row, col));
		}
		
		// Any other flow crossing the solution is cut at its first overlap, in both polyline and
		// backup, so a later restore cannot bring the crossing back. The index found in the
		// polyline is reused on the backup, which relies on both listing the same points in the
		// same order, as they do after each touch-up commit.
		for(int i = 0; i < flows.size; i++) {
			if(flows.get(i) != flow) {		
				for(int j = 0; j < flow.polyline.size; j++) {
					int tmpIndex = getPolyLinePtIndex(flow.polyline.get(j).row, flow.polyline.get(j).col, flows.get(i).polyline);
					if(tmpIndex != -1) {
						removePolyLinePt(tmpIndex, flows.get(i).polyline.size, flows.get(i).polyline);
						removePolyLinePt(tmpIndex, flows.get(i).polylineBackup.size, flows.get(i).polylineBackup);
					}
				}
			}
		}
		
		// Ownership is written last, because the cuts above null the matrix cells of every removed
		// point, including cells the hinted path now uses.
		for(int i = 0; i < flowData.size; i++) {
			int ptPos = flowData.get(i);
			int row = ptPos/levelData.gridCnt;
			int col = ptPos%levelData.gridCnt;
			flowMatrix[row][col] = flow;
		}
	}
	
	/**
	 * True when every solution cell of the flow is held by that flow; extra cells beyond the
	 * solution are not checked.
	 */
	private boolean isLinkRight(Flow flow) {
		boolean bLinkRight = true;
		for(int i = 0; i < flowMatrix.length; i++) {
			for(int j = 0; j < flowMatrix[i].length; j++){
				if(finishFlowMatrix[i][j] == flow && flowMatrix[i][j] != flow) {
					bLinkRight = false;
					break;
				}
			}
		}
		
		return bLinkRight;
	}
	
	private void gameOver() {
		 // Adds one to a stored count of finished time trials (0 when absent) and calls
		 // game.showAd on every third.
		 if(game != null) {
			 Preferences preference = Gdx.app.getPreferences("Flow");
			 int passChallengeLevelCount = preference.getInteger("PassChallengeLevelCount");
			 passChallengeLevelCount++;
			 preference.putInteger("PassChallengeLevelCount", passChallengeLevelCount);
			 preference.flush();
			 Gdx.app.log("Flow----------2014.05.07", "game over  passChallengeLevelCount: " + passChallengeLevelCount);
			 if(passChallengeLevelCount%3 == 0) {
				 game.showAd();
			 }
		 }
		
		// Blocks board touches from now on, then shows the dialog with the solved count and the
		// trial length from Context.
		bGameOver = true;
		finishDialog.setTitleType(LevelFinishDialog.TIMESUP);
		finishDialog.setInfo(String.format("You solved %d puzzles in %d seconds.", solvedCnt, Context.remainSeconds));
		finishDialog.setTopButtonText("Play Again");
		finishDialog.setBottomButtonText("Quit");
		finishDialog.setVisible(true);
		saveBestSolved();
	}
	
	/**
	 * Refreshes the best label, the state icon and whether previous and next are usable. A best of
	 * -1 shows "--".
	 */
	private void updateLevelContextDisplayInfo() {
		if(Context.model == Context.MODEL_FREEPLAY) {
			bestStepCnt = Context.levelBestSteps.get(currentStage).get(currentLevel-1);
		} else {
			bestStepCnt =  Context.bestSolvedCnt;
		}
		if(bestStepCnt == -1) {
			bestText.setText(String.format("--"));
		} else {
			bestText.setText(String.format("%d", bestStepCnt));
		}
	
		if(Context.model == Context.MODEL_FREEPLAY) {
			LevelState state = Context.levelStateLists.get(currentStage).get(currentLevel-1);
	        if(state.state == LevelState.STATE_PASSED) {
	        	stateImage.setDrawable(new TextureRegionDrawable(resource.iconLevelPassed));
	        	stateImage.setVisible(true);
	        } else if(state.state == LevelState.STATE_PERFECT){
	        	stateImage.setDrawable(new TextureRegionDrawable(resource.iconLevelPerfected));
	        	stateImage.setVisible(true);
	        } else {
	        	stateImage.setVisible(false);
	        }
		} else {
			stateImage.setVisible(false);
		}
		
		
		if(Context.model == Context.MODEL_FREEPLAY) {
			// Previous is disabled only at the very first level of the first stage in free play,
			// and always in time trial.
			if(currentLevel <= 1 && currentStage <= 0) {
				prevLevelButton.setTouchable(Touchable.disabled);
				prevLevelButton.setState(ImageButtonActor.BUTTON_DISABLED);
				prevLevelButton.setColor(Color.GRAY);
			} else {
				prevLevelButton.setTouchable(Touchable.enabled);
				prevLevelButton.setState(ImageButtonActor.BUTTON_UP);
				prevLevelButton.setColor(Color.WHITE);
			}
		} else {
			prevLevelButton.setTouchable(Touchable.disabled);
			prevLevelButton.setState(ImageButtonActor.BUTTON_DISABLED);
			prevLevelButton.setColor(Color.GRAY);
		}

		
		if(Context.model == Context.MODEL_FREEPLAY) {
			// Next uses the same lookup as updateContext's unlock rule: enabled only if a
			// following level exists and is not locked. Time trial always allows next.
			if((currentStage * FlowGame.STAGE_LEVELS + currentLevel) < levelInfoArray.size) {
				LevelState state = null;
				if(currentLevel < FlowGame.STAGE_LEVELS) {
					state = Context.levelStateLists.get(currentStage).get(currentLevel);
				} else {
					state = Context.levelStateLists.get(currentStage+1).get(0);
				}
				if(state.state == LevelState.STATE_LOCKED) {
					nextLevelButton.setTouchable(Touchable.disabled);
					nextLevelButton.setState(ImageButtonActor.BUTTON_DISABLED);
	        		nextLevelButton.setColor(Color.GRAY);
	        	} else {	
	        		nextLevelButton.setTouchable(Touchable.enabled);
					nextLevelButton.setState(ImageButtonActor.BUTTON_UP);
	        		nextLevelButton.setColor(Color.WHITE);
	        	}
			} else {
				nextLevelButton.setTouchable(Touchable.disabled);
				nextLevelButton.setState(ImageButtonActor.BUTTON_DISABLED);
				nextLevelButton.setColor(Color.GRAY);
			}
		} else {
			nextLevelButton.setTouchable(Touchable.enabled);
			nextLevelButton.setState(ImageButtonActor.BUTTON_UP);
			nextLevelButton.setColor(Color.WHITE);
		}
	}
	
	private void createGridActor(int level) {
		if(Context.model == Context.MODEL_FREEPLAY) {
			// Global index of a free-play level is currentStage * STAGE_LEVELS + level - 1.
			levelData = levelInfoArray.get(currentStage * FlowGame.STAGE_LEVELS + level - 1);
		} else {
			if(!bReplay) {
				// Picks a 1-based board from 1 to size, both inclusive, and draws again until it
				// differs from the previous board.
				int tmpLevel = MathUtils.random(1, levelInfoArray.size);
				while(tmpLevel == lastLevel) {
					tmpLevel = MathUtils.random(1, levelInfoArray.size);
				}
				lastLevel = tmpLevel;
				levelData = levelInfoArray.get(tmpLevel - 1);
			} else {
				levelData = levelInfoArray.get(lastLevel - 1);
				bReplay = false;
			}
		}
		
		// The projection is set before the renderer is handed to the new board.
		stage.getCamera().update();
		render.setProjectionMatrix(stage.getCamera().combined);
	
		//create gridActor
		gridActor = new GridActor(resource, gridActorWidth, gridActorHeight,
					levelData.gridCnt, levelData.gridCnt, render);
		gridActor.setX((stage.getWidth() - gridActorWidth) / 2f);
		gridActor.setY(stage.getHeight() * 0.12f);
		stage.addActor(gridActor);
		
		//initial flowMatrix
		flowMatrix = new Flow[levelData.gridCnt][levelData.gridCnt];
		finishFlowMatrix = new Flow[levelData.gridCnt][levelData.gridCnt];
		resetFlowMatrix(levelData.gridCnt, levelData.gridCnt, flowMatrix);
		
		//init flows array
		flows = new Array<Flow>();
		
		for (int i = 0; i < levelData.flowData.size; i++) {
			// The first and last entries of each stored path are that flow's two nodes.
			int startNodePos = levelData.flowData.get(i).get(0);
			int endNodePos = levelData.flowData.get(i).get(levelData.flowData.get(i).size-1);
			Flow tmpFlow = new Flow(
					new GridPoint(startNodePos/levelData.gridCnt, startNodePos%levelData.gridCnt),
					new GridPoint(endNodePos/levelData.gridCnt, endNodePos%levelData.gridCnt),
					flowColor[i], resource.ballList.get(i));
			flows.add(tmpFlow);
		}
		
		// The full stored paths fill the solution matrix, which hints and node ownership use.
		for (int i = 0; i < levelData.flowData.size; i++) {
			Flow tmpFlow = flows.get(i);
			for (int j = 0; j < levelData.flowData.get(i).size; j++) {
				int ptPos = levelData.flowData.get(i).get(j);
				finishFlowMatrix[ptPos/levelData.gridCnt][ptPos%levelData.gridCnt] = tmpFlow;
			}
		}
		
		gridActor.setFlows(flows);
		totalFlowCnt = flows.size;
		
		totalGridCnt = levelData.gridCnt * levelData.gridCnt;
		// Counters restart for the new board; lastFlow is cleared so the first stroke always
		// counts as a move.
		fillGridCnt = 0;
		moveStepCnt = 0;
		linkedFlowCnt = 0;
		lastFlow = null;
	}
	
	/**
	 * empty grid matrix
	 * @param rows  
	 * @param cols 
	 * @param matrix 
	 */
	private void resetFlowMatrix(int rows, int cols, Flow[][] matrix) {
		// Sets every cell in the given rows and columns to null.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				matrix[i][j] = null;
			}
		}
	}

	private void nextLevel() {
		if(Context.model == Context.MODEL_FREEPLAY) {
			// In free play this only advances when a following level exists overall, wrapping past
			// STAGE_LEVELS to level 1 of the next stage.
			if(levelChangeAnimationFinish && ((currentStage * FlowGame.STAGE_LEVELS + currentLevel) < levelInfoArray.size)) {
				currentLevel++;
				if(currentLevel > FlowGame.STAGE_LEVELS) {
					currentLevel = 1;
					currentStage++;
				}
				
				switchLevel();
				if(Context.soundEnabled) {
					resource.passLevelSound.play();
				}
			} 
		} else {
			if(levelChangeAnimationFinish) {
				// In time trial the counter only numbers boards; the board itself is picked at
				// random by createGridActor.
				currentLevel++;				
				switchLevel();
				if(Context.soundEnabled) {
					resource.passLevelSound.play();
				}
			}
		}
	}
	
	private void prevLevel() {
		// From level 1 of stage s this goes to level STAGE_LEVELS of stage s - 1; level 1 of stage
		// 0 is the floor.
		if(levelChangeAnimationFinish && ((currentLevel > 1) || (currentStage > 0))) {
			currentLevel--;
			if(currentLevel < 1) {
				currentStage--;
				currentLevel = FlowGame.STAGE_LEVELS;
			}
			
			switchLevel();
			if(Context.soundEnabled) {
				resource.passLevelSound.play();
			}
		}
	}
	
	/**
	 * bReplay only matters in time trial; free play reloads the unchanged currentLevel anyway.
	 */
	private void replay() {
		if(levelChangeAnimationFinish) {
			bReplay = true;
			switchLevel();
		}
	}
	
	/**
	 * The flag drops before the animation is queued, so any other switch request is ignored until
	 * the grow phase restores full width.
	 */
	private void switchLevel() {
		levelChangeAnimationFinish = false;
		playSwitchLevelAnimation();
	}
	
	/**
	 * Shrinks the current board toward its centre in six steps after a 0.2 s delay, each step
	 * scaling the width by 0.75 * (6 - k) / 6. From 460 this gives 287.5, 143.75, 53.9, 13.5, 1.7,
	 * then 0, which is clamped to 1.
	 */
	private void playSwitchLevelAnimation() {
		switchTmpGridActor = gridActor;
		tmpWidth = gridActorWidth;
		repeatTimes = 0;
		final float centX = switchTmpGridActor.getX() + switchTmpGridActor.getWidth()/2f;
		switchTmpGridActor.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.repeat(6, Actions.sequence(
						Actions.run(new Runnable() {
					public void run() {
						if(tmpWidth > 1 && switchTmpGridActor.getX() < centX) {
							repeatTimes++;
							tmpWidth = tmpWidth * (0.75f * ((6 - repeatTimes)/6f));
							if(tmpWidth < 1) {
								tmpWidth = 1;
							}
							
							float fontScaleX = 1f * tmpWidth/gridActorWidth;
							// x moves right by half the width lost, keeping the board centred
							// while it narrows.
							switchTmpGridActor.setX(switchTmpGridActor.getX() + (switchTmpGridActor.getDisplayWidth() - tmpWidth) / 2f);
							switchTmpGridActor.setDisplayWidth(tmpWidth);
							if(Context.model == Context.MODEL_FREEPLAY) {
								freePlayInfoPanel.setWidth(tmpWidth * 1.05f);
								freePlayInfoPanel.setScaleX(tmpWidth/gridActorWidth);
								freePlayInfoPanel.setX((stage.getWidth() - freePlayInfoPanel.getWidth()) / 2f);//info panel
							} else {
								timeTrialInfoPanel.setWidth(tmpWidth * 1.05f);
								timeTrialInfoPanel.setScaleX(tmpWidth/gridActorWidth);
								timeTrialInfoPanel.setX((stage.getWidth() - timeTrialInfoPanel.getWidth()) / 2f);//info panel
							}
							
							// Info labels squeeze horizontally in step with the board.
							flowsText.setFontScaleX(fontScaleX);
							flowsText.setX(gridActor.getX() + tmpWidth * 0.135f + 7f);
							movesText.setFontScaleX(fontScaleX);
							movesText.setX(gridActor.getX() + tmpWidth * 0.45f + 4f);
							bestText.setFontScaleX(fontScaleX);
							bestText.setX(gridActor.getX() + tmpWidth * 0.65f + 11f);
							pipeText.setFontScaleX(fontScaleX);
							pipeText.setX(gridActor.getX() + tmpWidth * 0.9f);
						}
						Gdx.app.log("Flow", "tmpWidth = " + tmpWidth);
					}
				})
				)),
				Actions.run(new Runnable() {
					// Once the old board is narrow, it is removed, the next level is built from
					// currentLevel (already changed by the caller), and the new board grows back.
					public void run() {
						stage.getActors().removeValue(switchTmpGridActor, false);
						createGridActor(currentLevel);
						updatePlayInfo();
						updateLevelContextDisplayInfo();
						playDisplayLevelAnimation();
						stage.addActor(gridActor);
					}
				})
			));
	}
	
	/**
	 * Starts the new board at the old board's shrunken x and width, then divides the width by the
	 * same factors: 1 becomes 1.6, 3.2, 8.5, 34.1, 273.1, and the last division by 0 gives
	 * infinity, clamped to 460.
	 */
	private void playDisplayLevelAnimation() {
		final float leftX = gridActor.getX();
		repeatTimes = 0;
		gridActor.setX(switchTmpGridActor.getX());
		gridActor.setDisplayWidth(tmpWidth);
		gridActor.addAction(Actions.sequence(
				Actions.repeat(6, Actions.sequence(
						Actions.run(new Runnable() {
					public void run() {
						// Steps stop once the board is back at its normal left edge.
						if(tmpWidth > 0 && gridActor.getX() > leftX) {
							repeatTimes++;
							tmpWidth = tmpWidth / (0.75f * ((6 - repeatTimes)/6f));
							if(tmpWidth > gridActorWidth) {
								tmpWidth = gridActorWidth;
							}
							float fontScaleX = 1f * tmpWidth/gridActorWidth;
							gridActor.setX(gridActor.getX() + (gridActor.getDisplayWidth() - tmpWidth) / 2f);
							gridActor.setDisplayWidth(tmpWidth);
							if(Context.model == Context.MODEL_FREEPLAY) {
								freePlayInfoPanel.setWidth(tmpWidth * 1.05f);
								freePlayInfoPanel.setScaleX(tmpWidth/gridActorWidth);
								freePlayInfoPanel.setX((stage.getWidth() - freePlayInfoPanel.getWidth()) / 2f);//info panel
							} else {
								timeTrialInfoPanel.setWidth(tmpWidth * 1.05f);
								timeTrialInfoPanel.setScaleX(tmpWidth/gridActorWidth);
								timeTrialInfoPanel.setX((stage.getWidth() - timeTrialInfoPanel.getWidth()) / 2f);//info panel
							}
							
							flowsText.setFontScaleX(fontScaleX);
							flowsText.setX(gridActor.getX() + tmpWidth * 0.135f + 7f);
							movesText.setFontScaleX(fontScaleX);
							movesText.setX(gridActor.getX() + tmpWidth * 0.45f + 4f);
							bestText.setFontScaleX(fontScaleX);
							bestText.setX(gridActor.getX() + tmpWidth * 0.65f + 11f);
							pipeText.setFontScaleX(fontScaleX);
							pipeText.setX(gridActor.getX() + tmpWidth * 0.9f);
							// Set once the grid is back at full width, so no new switch starts
							// while this one still uses tmpWidth and repeatTimes.
							levelChangeAnimationFinish = tmpWidth == gridActorWidth;
						}
					}
				})
				))
		));
	}
		
	/**
	 * The task runs at once and then every second: it shows the value, then counts down. From 60
	 * it shows 1:00, 0:59 and so on to 0:00; the value then falls below 0, the tasks are cleared
	 * and gameOver runs.
	 */
	private void registerTimer() {
    	timer.scheduleTask(new Timer.Task(){
            public void run(){
            	updateRemainTime();
    			remainSeconds--;
    			if(remainSeconds < 0) {
    				timer.clear();
    				gameOver();
    			}
            }
        }, 0.0f, 1.0f);
        // Left stopped; initial starts it once the board is ready.
        timer.stop();
    }
	
	public void backToTimeTrialMenuScreen() {
    	// Clearing removes the countdown task, so the next initial schedules a fresh one.
    	timer.clear();
    	finishDialog.setVisible(false);
    	saveBestSolved();
    	game.backToTimeTrialMenuScreen();
    }
	
	public void backToLevelChooseScreen() {
    	finishDialog.setVisible(false);
    	game.backToLevelChooseScreen();
    }
	
	/**
	 * Stores the solved count under the key from Context.getRecordKeys only when it beats the
	 * cached best, then updates that cache.
	 */
	private void saveBestSolved() {
			Gdx.app.log("Flow", "solvedCnt = " + solvedCnt);
    	if(solvedCnt > Context.bestSolvedCnt) {
    		Preferences preference = Gdx.app.getPreferences("Flow");
   			String key = Context.getRecordKeys();
			preference.putInteger(key, solvedCnt);
			preference.flush();
    		Context.bestSolvedCnt = solvedCnt;
    	}
	}
	
	private void getMoreHint() {
		game.getMoreHint();
	}
	
	/**
	 * Adds hints and persists the new total at once.
	 */
	public void addHint(int hint) {
		hintCount += hint;
		updateHintCountText(true);
	}
	
	/**
	 * Lets callers know whether the finish dialog is on screen.
	 */
	public boolean isPopDialog() {
		return finishDialog.isVisible();
	}
	
	public void closeDialog() {
		finishDialog.setVisible(false);
	}

	/**
	 * Input must point at this stage before initial builds the board and starts the clock.
	 */
	@Override
	public void show() {
		registerListener();
		initial();
	}

	@Override
	public void hide() {

		// The countdown halts while the screen is hidden or paused.
		if(timer != null) {
			timer.stop();
		}
	}

	@Override
	public void pause() {
		if(timer != null) {
			timer.stop();
		}
	}

	@Override
	public void resume() {
		// Restarts the timer and, in time trial, redraws the clock, which may have changed since
		// the last tick shown.
		if(timer != null) {
			timer.start();
			if(Context.model == Context.MODEL_TIMETRIAL) {
				updateRemainTime();
			}
		}
	}

	@Override
	public void dispose() {
		// Frees the stage and the ShapeRenderer; the timer is only stopped.
		if(stage != null) {
			stage.dispose();
		}
		
		if(render != null) {
			render.dispose();
		}
		
		if(timer != null) {
			timer.stop();
		}
	}
}
