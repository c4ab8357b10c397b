/*
 * Shows a board-size menu for time trial play on one scene2d Stage: a full-screen background, a
 * title image, five stacked buttons for 5x5 through 9x9 and a back button. The constructor builds
 * every actor once, and show() routes input to the stage so the click listeners can fire. Picking
 * a size stores it in the "Flow" preferences under "BoardSize" and asks FlowGame for the time
 * trial menu. The back button returns there without touching the stored value.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.TextButtonActor;
import com.game.flow.model.Resource;

public class BoardSizeSetScreen implements Screen {
	private Stage stage = null;
	private Image background = null;
	private Image titleImage = null;
	private FlowGame game = null;
	private Resource resource = null;
	
	private Label bChar = null;
	private Label oChar = null;
	private Label aChar = null;
	private Label rChar = null;
	private Label dChar = null;
	private Label sChar = null;
	private Label iChar = null;
	private Label zChar = null;
	private Label eChar = null;
	private TextButtonActor size5x5Button = null;
	private TextButtonActor size6x6Button = null;
	private TextButtonActor size7x7Button = null;
	private TextButtonActor size8x8Button = null;
	private TextButtonActor size9x9Button = null;
	
	private ImageButtonActor backButton = null;
	
	public BoardSizeSetScreen(Resource resource, float width, float height, FlowGame game) {
		// The third argument keeps the aspect ratio when the stage is fitted to the screen; all
		// layout below is given as fractions of this stage's width and height.
		stage = new Stage(width, height, true);
		
		// Added first so it is drawn beneath every later actor, since the stage draws actors in
		// the order they were added.
		background = new Image(resource.backgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		
		this.game = game;
		// createMenu reads this field, so it must be assigned before the call below.
		this.resource = resource;
		
		createMenu();
	}
	
	private void createMenu() {
		createTitle();
		createSize5x5Button();
		createSize6x6Button();
		createSize7x7Button();
		createSize8x8Button();
		createSize9x9Button();
		
		// The same green round texture is used for every button state, at 60% of its region size,
		// and the icon is scaled by the same factor.
		backButton = new ImageButtonActor(
				resource.roundButtonBgGreen,
				resource.roundButtonBgGreen,
				resource.roundButtonBgGreen,
				resource.roundButtonBgGreen.getRegionWidth() * 0.6f,
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f,
				resource.backButtonIcon);
		// The centre sits 0.6 button widths from the left, so the left edge is 0.1 widths in, and
		// it sits near the top at 94.5% of the stage height.
		backButton.setCenterPosition(backButton.getWidth() * 0.60f, stage.getHeight() * 0.945f);
		backButton.setIconSize(resource.backButtonIcon.getRegionWidth() * 0.6f, resource.backButtonIcon.getRegionHeight() * 0.6f);
		stage.addActor(backButton);
		
		backButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "back button click");
				// Calling the superclass first lets ClickListener finish its own touch tracking
				// before the screen switches away.
				super.touchUp(event, x, y, pointer, button);
				backToTimeTrialMenuScreen();
			}
		});
	}
	
	/**
	 * All five size buttons share one texture for every state at natural region size, plus one
	 * font and text colour; only the label, vertical position and saved size differ.
	 */
	private void createSize5x5Button() {
		size5x5Button = new TextButtonActor(
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont,
				Color.valueOf("E9BB40FF"));
		// Buttons step down by 0.09 of the stage height: 5x5 at 0.55, 6x6 at 0.46, 7x7 at 0.37,
		// 8x8 at 0.28 and 9x9 at 0.19, all centred horizontally.
		size5x5Button.setCenterPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.55f);
		size5x5Button.setText("5x5");
		size5x5Button.setTextFontScale(1.0f);
		stage.addActor(size5x5Button);
		
		size5x5Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "size5x5Button Click");
				super.touchUp(event, x, y, pointer, button);
				// The size is flushed to preferences before the screen changes, so it is already
				// stored when gotoTimeTrialMenuScreen runs.
				saveBoardSize(5);
				game.gotoTimeTrialMenuScreen();
			}
		});
	}
	
	private void createSize6x6Button() {
		size6x6Button = new TextButtonActor(
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont,
				Color.valueOf("E9BB40FF"));
		size6x6Button.setCenterPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.46f);
		size6x6Button.setText("6x6");
		size6x6Button.setTextFontScale(1.0f);
		stage.addActor(size6x6Button);
		
		size6x6Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "size6x6Button Click");
				super.touchUp(event, x, y, pointer, button);
				saveBoardSize(6);
				game.gotoTimeTrialMenuScreen();
			}
		});
	}
	
	private void createSize7x7Button() {
		size7x7Button = new TextButtonActor(
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont,
				Color.valueOf("E9BB40FF"));
		size7x7Button.setCenterPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.37f);
		size7x7Button.setText("7x7");
		size7x7Button.setTextFontScale(1.0f);
		stage.addActor(size7x7Button);
		
		size7x7Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "size7x7Button Click");
				super.touchUp(event, x, y, pointer, button);
				saveBoardSize(7);
				game.gotoTimeTrialMenuScreen();
			}
		});
	}
	
	private void createSize8x8Button() {
		size8x8Button = new TextButtonActor(
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont,
				Color.valueOf("E9BB40FF"));
		size8x8Button.setCenterPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.28f);
		size8x8Button.setText("8x8");
		size8x8Button.setTextFontScale(1.0f);
		stage.addActor(size8x8Button);
		
		size8x8Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "size8x8Button Click");
				super.touchUp(event, x, y, pointer, button);
				saveBoardSize(8);
				game.gotoTimeTrialMenuScreen();
			}
		});
	}
	
	private void createSize9x9Button() {
		size9x9Button = new TextButtonActor(
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(),
				resource.levelLandscape.getRegionHeight(),
				resource.levelTextfont,
				Color.valueOf("E9BB40FF"));
		size9x9Button.setCenterPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.19f);
		size9x9Button.setText("9x9");
		size9x9Button.setTextFontScale(1.0f);
		stage.addActor(size9x9Button);
		
		size9x9Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "size9x9Button Click");
				super.touchUp(event, x, y, pointer, button);
				saveBoardSize(9);
				game.gotoTimeTrialMenuScreen();
			}
		});
	}
	
	private void createTitle() {
		titleImage = new Image(resource.boardSizeTitle);
		// At 80% of the width, x = (w - 0.8w) * 0.5 = 0.1w centres the title, e.g. 48 from each
		// side on a 480-wide stage. Its bottom sits at 70% of the height, so it spans 0.70 to
		// 0.82, above the 5x5 button.
		titleImage.setWidth(stage.getWidth() * 0.8f);
		titleImage.setHeight(stage.getHeight() * 0.12f);
		titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		titleImage.setY(stage.getHeight() * 0.7f);
		stage.addActor(titleImage);
	}
	
	private void initial() {
		
	}
	
	/**
	 * flush() commits the value to storage; without it the put could be lost when the app closes.
	 */
	private void saveBoardSize(int boardSize) {
		Preferences preference = Gdx.app.getPreferences("Flow");
		preference.putInteger("BoardSize", boardSize);
		preference.flush();
	}
	
	/**
	 * Leaves through FlowGame without changing the saved board size; the back button's listener
	 * calls it.
	 */
	public void backToTimeTrialMenuScreen() {
		game.backToTimeTrialMenuScreen();
	}
	
	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared each frame. The stage then advances its actions and
		// redraws, taking frame time from Gdx.graphics rather than from the delta parameter.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
	}
	
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Without this the stage gets no touch events and no button listener fires. It is set on
		// each show because another screen may have taken input meanwhile.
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
		if (stage != null) {
			stage.dispose();
		}
	}
}
