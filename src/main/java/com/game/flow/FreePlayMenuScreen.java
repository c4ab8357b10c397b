/*
 * Builds the free-play pack menu: a full-stage background, a centred title image, six pack buttons
 * stacked down the screen and a round back button, all added to one Stage in the constructor. A
 * click on a pack button passes that button's title text and a Context pack id to
 * FlowGame.gotoLevelChooseScreen. The back button calls FlowGame.backToMainMenuScreen. The
 * pass-count text set while building is overwritten in show(), which makes the stage the input
 * processor and then rewrites each count from Context.getPassedLevelCount, so the counts are
 * refreshed every time the screen is shown.
 */
package com.game.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.flow.entity.ImageButtonActor;
import com.game.flow.entity.PackChooseButton;
import com.game.flow.model.Context;
import com.game.flow.model.Resource;

public class FreePlayMenuScreen implements Screen {

	private Stage stage = null;
	private Image background = null;
	private Image titleImage = null;
	private FlowGame game = null;
	private Resource resource = null;
	
	/**
	 * One field per pack button; initial() dereferences all six, so createMenu() must have set
	 * every one before show() is first called.
	 */
	private PackChooseButton regularPackButton = null;
	private PackChooseButton bonusPackButton = null;
	private PackChooseButton mania7x7Button = null;
	private PackChooseButton mania8x8Button = null;
	private PackChooseButton mania9x9Button = null;
	private PackChooseButton jumboPackButton = null;
	
	private ImageButtonActor backButton = null;
	
	public FreePlayMenuScreen(Resource resource,float width,float height,final FlowGame game) {
		super();
		// The third argument asks the Stage to keep the aspect ratio of this virtual width and
		// height when it is fitted to the screen.
		stage = new Stage(width,height,true);
		this.game = game;
		this.resource = resource;
		
		//set background image
		background = new Image(resource.backgroundImage);
		// The background is stretched to the whole virtual stage and added before any other actor,
		// so it is drawn behind everything added later.
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		
		//create title, pack buttons and back button
		createMenu();
	}
	
	//create title, pack buttons and back button
	private void createMenu() {
		
		//title image.
		createTitle();
		
		//regular pack button.
		createRegularPackMenu();
		
		//bonus pack button.
		createBonusPackMenu();
		
		//7x7 mania button.
		createMania7x7Menu();
		
		//8x8 mania button.
		createMania8x8Menu();
		
		//9x9 mania button.
		createMania9x9Menu();
		
		//super pack button.
		createJumboPackMenu();

		//back button and button txt.
		backButton = new ImageButtonActor(resource.roundButtonBgGreen,
				resource.roundButtonBgGreen, resource.roundButtonBgGreen,
				resource.roundButtonBgGreen.getRegionWidth() * 0.6f,
				resource.roundButtonBgGreen.getRegionHeight() * 0.6f,
				resource.backButtonIcon);
		// The centre x is 0.6 times the button's own scaled width, so the left edge always sits a
		// tenth of that width in from the stage edge; e.g. a 100-unit region scales to 60 wide, is
		// centred at 36 and starts at 6. The centre y is 94.5% of the stage height, near the top.
		backButton.setCenterPosition(backButton.getWidth() * 0.6f,
				stage.getHeight() * 0.945f);
		// The icon is scaled by the same 0.6 factor as the round background so the two stay in
		// proportion.
		backButton
				.setIconSize(resource.backButtonIcon.getRegionWidth() * 0.6f,
						resource.backButtonIcon.getRegionHeight() * 0.6f);
		stage.addActor(backButton);
		//back button event
		backButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Gdx.app.log("Flow", "back button click");
				// The superclass call runs before navigating so ClickListener can update its
				// pressed state while the screen is still active.
				super.touchUp(event, x, y, pointer, button);
				backToMainMenuScreen();
			}
		});
	}
	
	private void createTitle() {
		titleImage = new Image(resource.levelTtitle);
		titleImage.setWidth(resource.levelTtitle.getRegionWidth());
		titleImage.setHeight(resource.levelTtitle.getRegionHeight());
		// Centres the title horizontally at its natural region size: x = (stageWidth - titleWidth)
		// / 2, e.g. a 480-wide stage and a 300-wide title give x = 90.
		titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		titleImage.setY(stage.getHeight() * 0.83f);
		stage.addActor(titleImage);
	}
	
	private void createRegularPackMenu() {
		// Every pack button is 60% of the stage width by 9% of its height and uses one region for
		// all three states. Only the colour argument differs from pack to pack.
		regularPackButton = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.valueOf("fee759ff"));
		regularPackButton.setTitleText("Regular Pack");
		regularPackButton.setPassCntText("150/150");
		regularPackButton.setInfoText("Free 5x5 to 9x9 boards");
		// The six button centres step down by 0.11 of the stage height, from 0.78 to 0.23. With
		// each button 0.09 high, neighbouring buttons are separated by a gap of 0.02 of the
		// height.
		regularPackButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .78f);
		stage.addActor(regularPackButton);
		regularPackButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "RegularPack Click");
				super.touchUp(event, x, y, pointer, button);
				// The button's title text becomes the level choose screen's title. The pack id must
				// match the one initial() passes to getPassedLevelCount.
				game.gotoLevelChooseScreen(regularPackButton.getTitleText(),Context.REGULAR);
			}
		});
	}
	
	private void createBonusPackMenu() {
		bonusPackButton = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.valueOf("1ce4fdff"));
		bonusPackButton.setTitleText("Bonus Pack");
		bonusPackButton.setPassCntText("150/150");
		bonusPackButton.setInfoText("Free 5x5 to 9x9 boards");
		bonusPackButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .67f);
		stage.addActor(bonusPackButton);
		bonusPackButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "bonusPack Click");
				super.touchUp(event, x, y, pointer, button);
				// Context.BONUS must match the id that initial() uses for this button's count, or
				// the label and the opened pack will disagree.
				game.gotoLevelChooseScreen(bonusPackButton.getTitleText(),Context.BONUS);
			}
		});
	}
	
	private void createMania7x7Menu() {
		mania7x7Button = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.RED);
		mania7x7Button.setTitleText("7x7 Mania");
		mania7x7Button.setPassCntText("150/150");
		mania7x7Button.setInfoText("Free all 7x7, all the times!");
		mania7x7Button.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .56f);
		stage.addActor(mania7x7Button);
		mania7x7Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "mania7x7 Click");
				super.touchUp(event, x, y, pointer, button);
				// Each mania button opens its own Context id. The title text shown on the next
				// screen is the same string that was set on the button.
				game.gotoLevelChooseScreen(mania7x7Button.getTitleText(),Context.MANIA_7X7);
			}
		});
	}
	
	private void createMania8x8Menu() {
		mania8x8Button = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.GREEN);
		mania8x8Button.setTitleText("8x8 Mania");
		mania8x8Button.setPassCntText("150/150");
		mania8x8Button.setInfoText("Free all 8x8, all the times!");
		mania8x8Button.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .45f);
		stage.addActor(mania8x8Button);
		mania8x8Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "mania8x8 Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoLevelChooseScreen(mania8x8Button.getTitleText(),Context.MANIA_8X8);
			}
		});
	}
	
	private void createMania9x9Menu() {
		mania9x9Button = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.ORANGE);
		mania9x9Button.setTitleText("9x9 Mania");
		mania9x9Button.setPassCntText("150/150");
		mania9x9Button.setInfoText("Free all 9x9, all the times!");
		mania9x9Button.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .34f);
		stage.addActor(mania9x9Button);
		mania9x9Button.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "mania9x9 Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoLevelChooseScreen(mania9x9Button.getTitleText(),Context.MANIA_9X9);
			}
		});
	}
	
	private void createJumboPackMenu() {
		jumboPackButton = new PackChooseButton(resource.packChooseBtnBackground,resource.packChooseBtnBackground, 
				resource.packChooseBtnBackground, stage.getWidth() * .6f,
				stage.getHeight() * .09f, resource.levelTextfont, Color.MAGENTA);
		// The title "Super Pack" is what the level choose screen displays, while the pack id
		// passed on click is Context.JUMBO.
		jumboPackButton.setTitleText("Super Pack");
		jumboPackButton.setPassCntText("150/150");
		jumboPackButton.setInfoText("Free 10x10 to 14x14 boards");
		jumboPackButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * .23f);
		stage.addActor(jumboPackButton);
		jumboPackButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				Gdx.app.log("Flow", "jumboPack Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoLevelChooseScreen(jumboPackButton.getTitleText(),Context.JUMBO);
			}
		});
	}
	
	/**
	 * Replaces each count with "<passed>/150"; e.g. 12 passed levels in a pack gives "12/150". The
	 * 150 total is a literal in the format string, not read from any level data.
	 */
	private void initial() {
		regularPackButton.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.REGULAR)));
		bonusPackButton.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.BONUS)));
		mania7x7Button.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.MANIA_7X7)));
		mania8x8Button.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.MANIA_8X8)));
		mania9x9Button.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.MANIA_9X9)));
		jumboPackButton.setPassCntText(String.format("%d/150",Context.getPassedLevelCount(Context.JUMBO)));
	}
	
	public void backToMainMenuScreen() {
		game.backToMainMenuScreen();
	}
	
	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared. Actors are advanced by the frame time read from
		// Gdx.graphics rather than the delta argument, then drawn.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// The input processor is installed again on every show, because other screens such as
		// LevelChooseScreen replace it with their own.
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
		// The stage is created in the constructor, so this check only matters if construction
		// failed before that point.
		if(stage != null)
			stage.dispose();
	}
}
