/*
 * Shows a static help page: a full-stage background, a centred title image, a wrapped white label
 * of play instructions and a round back button that returns to the main menu through FlowGame.
 * Everything is built once in the constructor. show() only makes the stage the input processor,
 * and the initial() hook it calls does nothing.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.model.Resource;

public class HelpScreen implements Screen {

	private Stage stage = null;
	private Image background = null;
	private Image titleImage = null;
	private FlowGame game = null;
	private Resource resource = null;
	
	private Label content = null;
	
	private ImageButtonActor backButton = null;
	
	public HelpScreen(Resource resource,float width,float height,
			final FlowGame game) {
		super();
		stage = new Stage(width,height,true);
		background = new Image(resource.backgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		// The background is added first, so it is drawn behind the title, text and button.
		stage.addActor(background);
		
		this.game = game;
		this.resource = resource;
		
		createMenu();
	}
	
	//create title, help text and back button
	private void createMenu() {
		createTitle();
		createContent();
		
		//back button and button txt.
		backButton = new ImageButtonActor(resource.roundButtonBgGreen,
				resource.roundButtonBgGreen, resource.roundButtonBgGreen,
				resource.roundButtonBgGreen.getRegionWidth() * 0.6f,
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f,
				resource.backButtonIcon);
		// The back button uses the same 0.6 scale and placement as the menu screens, so it sits at
		// the same spot on every screen.
		backButton.setCenterPosition(backButton.getWidth() * 0.6f,
				stage.getHeight() * 0.945f);
		backButton
				.setIconSize(resource.backButtonIcon.getRegionWidth() * 0.6f,
						resource.backButtonIcon.getRegionHeight() * 0.6f);
		stage.addActor(backButton);
		//back button event
		backButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Gdx.app.log("Flow", "back button click");
				super.touchUp(event, x, y, pointer, button);
				backToMainMenuScreen();
			}
		});
	}
	
	private void createTitle() {
		titleImage = new Image(resource.helpTitle);
		titleImage.setWidth(resource.helpTitle.getRegionWidth());
		titleImage.setHeight(resource.helpTitle.getRegionHeight());
		titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		// The title's bottom edge is at 78% of the stage height, with its x centred as (stageWidth
		// - titleWidth) / 2.
		titleImage.setY(stage.getHeight() * 0.78f);
		stage.addActor(titleImage);
	}
	
	private void createContent() {
		// The "\n\n" pairs leave a blank line between the three paragraphs once the label wraps.
		String helpContent = "Drag to connect matching candy with pipe, creating a flow.\n"+
				"\nPair all candy, and cover the entire board with pipe to solve each puzzle.\n " +
				"\nToo easy? Try selecting a larger board or different level pack. Or see how fast you can solve in Challenge mode.";
		content = new Label(helpContent,new Label.LabelStyle(resource.levelTextfont, Color.valueOf("FFFFFFFF")));
		// Wrapping only takes effect against the width set below, so the label breaks lines at 84%
		// of the stage width.
		content.setWrap(true);
		content.setFontScale(0.85f);
		content.setWidth(stage.getWidth() * 0.84f);
		// Starting at 8% with an 84% width leaves equal 8% margins; e.g. a 480-wide stage gives a
		// 403.2-wide block starting at x = 38.4.
		content.setX(stage.getWidth() * 0.08f);
		content.setY(stage.getHeight() * 0.3f);

		stage.addActor(content);
	}
	
	private void initial() {
		
	}
	
	public void backToMainMenuScreen() {
		game.backToMainMenuScreen();
	}
		
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	@Override
	public void show() {
		// The stage must be reinstalled as the input processor on each show, or the back button
		// would not receive touches after another screen took input.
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
		if(stage != null)
			stage.dispose();
	}
}
