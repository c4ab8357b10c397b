/*
 * Builds and runs the game's main menu as a libGDX screen: one stage holds a full-size background,
 * a title image, three text buttons (Play, Challenge, More) and a help button plus a sound toggle,
 * all placed by fractions of the stage size. The constructor builds everything once. Play,
 * Challenge, More and help hand control to the game object to change screens or show another page.
 * The sound toggle flips the shared Context.soundEnabled flag, swaps which of two stacked buttons
 * is visible and saves the sound and music flags to preferences. show() routes input to the stage
 * and re-syncs the toggle with the flag.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.TextButtonActor;
import com.game.flow.model.Context;
import com.game.flow.model.Resource;

public class MainMenuScreen implements Screen{

	/**
	 * Owns every actor on this menu; it is the input processor while the screen is shown and is
	 * released in dispose().
	 */
	private Stage stage = null;
	private Image background = null;
	private FlowGame game = null;
	private Resource resource = null;
	
	private Image titleImage = null;
	private ImageButtonActor rateButton = null;
	private ImageButtonActor helpButton = null;
	private ImageButtonActor musicOpenButton = null;
	private ImageButtonActor musicCloseButton = null;
	private ImageButtonActor soundOpenButton = null;
	private ImageButtonActor soundCloseButton = null;
	
	private TextButtonActor freePlayButton = null;
	private TextButtonActor timeTrialButton = null;
	private TextButtonActor moreAppButton = null;
	
	public MainMenuScreen(Resource resource, float width, float height, FlowGame game){
		this.resource = resource;
		this.game = game;
		// The true argument asks the stage to keep its aspect ratio when fitted to the screen, so
		// the fractional layout below keeps its proportions.
		this.stage = new Stage(width, height, true);
		this.background = new Image(resource.backgroundImage);
		// The background is stretched to the whole stage and added first, so every later actor
		// draws over it.
		this.background.setWidth(this.stage.getWidth());
		this.background.setHeight(this.stage.getHeight());
		this.stage.addActor(this.background);
		
		createMenu();
	}
	
	/**
	 * The order sets draw order, since later actors draw on top. It also creates both sound
	 * buttons before show() can run, which needs them.
	 */
	private void createMenu(){
		createTitle();
		createFreePlayMenu();
		createTimeTrialMenu();
		createMoreAppMenu();
		createHelpButton();
		createSoundButton();
	}
	
	private void createTitle(){
		this.titleImage = new Image(resource.flowTitle);
		this.titleImage.setWidth(resource.flowTitle.getRegionWidth());
		this.titleImage.setHeight(resource.flowTitle.getRegionHeight());
		// Centers the title horizontally. With a 480-wide stage and a 400-wide title, x = (480 -
		// 400) * 0.5 = 40. y counts up from the bottom, so the title's lower edge sits at 60% of
		// the height.
		this.titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		this.titleImage.setY( stage.getHeight() * 0.60f );
		
		stage.addActor(this.titleImage);
	}
	
	private void createFreePlayMenu(){
		this.freePlayButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(), resource.levelLandscape.getRegionHeight(), resource.levelTextfont,
				Color.valueOf("FFFFFFFF"));
		// The three text buttons are spaced by 11% of the height, at 0.49, 0.38 and 0.27. On an
		// 800-high stage their centers fall at 392, 304 and 216.
		this.freePlayButton.setCenterPosition(stage.getWidth() / 2, stage.getHeight() * 0.49f);
		this.freePlayButton.setText("Play");
		this.freePlayButton.setTextFontScale(1.1f);
		this.freePlayButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "free play Click");
				// The base touchUp runs first so the listener's own press state is updated before
				// this screen is replaced.
				super.touchUp(event, x, y, pointer, button);
				game.gotoFreePlayMenuScreen();
			}
		});
		
		this.stage.addActor(this.freePlayButton);
	}
	
	private void createTimeTrialMenu(){
		this.timeTrialButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(), resource.levelLandscape.getRegionHeight(), resource.levelTextfont,
				Color.valueOf("FFFFFFFF"));
		this.timeTrialButton.setCenterPosition(stage.getWidth() / 2, stage.getHeight() * 0.38f);
		this.timeTrialButton.setText("Challenge");
		this.timeTrialButton.setTextFontScale(1.1f);
		this.timeTrialButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "time trial Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoTimeTrialMenuScreen();
			}
		});
		
		this.stage.addActor(this.timeTrialButton);
	}
	
	private void createMoreAppMenu(){
		this.moreAppButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape,
				resource.levelLandscape.getRegionWidth(), resource.levelLandscape.getRegionHeight(), resource.levelTextfont,
				Color.valueOf("FFFFFFFF"));
		this.moreAppButton.setCenterPosition(stage.getWidth() / 2, stage.getHeight() * 0.27f);
		this.moreAppButton.setText("More");
		this.moreAppButton.setTextFontScale(1.1f);
		this.moreAppButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "more AppButton Click");
				super.touchUp(event, x, y, pointer, button);
				getMoreApp();
			}
		});
		
		this.stage.addActor(this.moreAppButton);
	}
	
	
	private void createHelpButton(){
		this.helpButton = new ImageButtonActor(resource.helpButton, resource.helpButton, resource.helpButton,
				resource.helpButton.getRegionWidth(), resource.helpButton.getRegionHeight());
		// The help button sits right of center and the sound toggle left of it, each offset by 0.6
		// times its own height, on a shared row at 16.5% of the height. With 64-high buttons each
		// offset is 38.4, so their centers are 76.8 apart.
		this.helpButton.setCenterPosition( stage.getWidth() * 0.5f + helpButton.getHeight() * 0.6f, stage.getHeight() * 0.165f);
		this.helpButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "helpButton Click");
				super.touchUp(event, x, y, pointer, button);
				if( Context.soundEnabled ){
					resource.forwardSound.play();
				}
				helpButtonClick();
			}
		});
		
		this.stage.addActor(this.helpButton);
	}
	
	// Two overlapping buttons at the same spot; only the one matching the current sound state is visible.
	private void createSoundButton(){
		this.soundOpenButton = new ImageButtonActor(resource.soundOpenButton, resource.soundOpenButton, resource.soundOpenButton,
				resource.soundOpenButton.getRegionWidth(), resource.soundOpenButton.getRegionHeight());
		this.soundOpenButton.setCenterPosition(stage.getWidth() * 0.5f - soundOpenButton.getHeight() * 0.6f , stage.getHeight() * 0.165f);
		this.soundOpenButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "soundOpenButton Click");
				super.touchUp(event, x, y, pointer, button);
				if( Context.soundEnabled ){
					resource.forwardSound.play();
				}
				Context.soundEnabled = false;
				// The flag was just set, so this picks the branch that shows the closed icon and
				// hides this one.
				if( Context.soundEnabled ){
					soundOpenButton.setVisible(true);
					soundCloseButton.setVisible(false);
				}else{
					soundOpenButton.setVisible(false);
					soundCloseButton.setVisible(true);
				}
				// Saving on every toggle keeps the stored setting in step with Context without
				// waiting for the screen to close.
				saveConfig();
			}
		});
		
		this.stage.addActor(this.soundOpenButton);
		
		this.soundCloseButton = new ImageButtonActor(resource.soundCloseButton, resource.soundCloseButton, resource.soundCloseButton,
				resource.soundCloseButton.getRegionWidth(), resource.soundCloseButton.getRegionHeight());
		this.soundCloseButton.setCenterPosition(stage.getWidth() * 0.5f - soundCloseButton.getHeight() * 0.6f, stage.getHeight() * 0.165f);
		this.soundCloseButton.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				Gdx.app.log("Flow", "soundCloseButton Click");
				super.touchUp(event, x, y, pointer, button);
				if( Context.soundEnabled ){
					resource.forwardSound.play();
				}
				Context.soundEnabled = true;
				if( Context.soundEnabled ){
					soundOpenButton.setVisible(true);
					soundCloseButton.setVisible(false);
				}else{
					soundOpenButton.setVisible(false);
					soundCloseButton.setVisible(true);
				}
				saveConfig();
			}
		});
		
		this.stage.addActor(this.soundCloseButton);
		
		// Sets the starting visibility so exactly one of the two stacked buttons can be seen and
		// tapped.
		if( Context.soundEnabled ){
			this.soundOpenButton.setVisible(true);
			this.soundCloseButton.setVisible(false);
		}else{
			this.soundOpenButton.setVisible(false);
			this.soundCloseButton.setVisible(true);
		}
	}

	private void getMoreApp(){
		game.showMoreApp();
	}
	
	private void helpButtonClick(){
		game.gotoHelpScreen();
	}
	
	private void rateButtonClick(){
		game.showRate();
	}
	
	/**
	 * Writes both flags under the key names exactly as spelled here. Renaming a key would store
	 * the value under a new entry and leave the old one as it was.
	 */
	private void saveConfig(){
		Preferences pref = Gdx.app.getPreferences("Flow");
		pref.putBoolean("SoundEabled", Context.soundEnabled);
		pref.putBoolean("MusicEabled", Context.musicEnabled);
		// Preferences are only guaranteed to reach storage after flush.
		pref.flush();
	}
	
	@Override
	public void render(float delta) {
		// Only the color buffer is cleared. act then advances actor actions by the frame time, and
		// draw paints the actors in the order they were added.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this.stage.act(Gdx.graphics.getDeltaTime());
		this.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Without this, touches go to whatever processor was set before and no button on this menu
		// responds.
		Gdx.input.setInputProcessor(this.stage);
		// The flag is shared through Context, so the toggle is re-synced here in case the value
		// changed while this screen was hidden.
		if( Context.soundEnabled ){
			this.soundOpenButton.setVisible(true);
			this.soundCloseButton.setVisible(false);
		}else{
			this.soundOpenButton.setVisible(false);
			this.soundCloseButton.setVisible(true);
		}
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
		// Guards against a stage that was never created; the stage releases what it allocated
		// itself.
		if( this.stage != null ){
			this.stage.dispose();
		}
	}
}
