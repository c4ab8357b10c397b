/*
 * Builds an end-of-level panel from Resource textures and fonts: a background, three stacked text
 * buttons, a wrapped info label, and one of three title images chosen by setTitleType. All parts
 * are placed once in the constructor from the dialog's own x, y and size. The dialog draws them
 * itself, so they get no stage input, and callers test taps with the Is...ButtonHit methods.
 * Moving the dialog after construction does not move its parts.
 */
package com.game.flow.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.game.flow.model.Resource;

/**
 * 通关弹框
 */
public class LevelFinishDialog extends Actor {
	
	/**
	 * These are title kinds for setTitleType. Any other value, including the initial 0, draws no
	 * title.
	 */
	public final static int PERFECT = 1;
	public final static int COMPLETE = 2;
	public final static int TIMESUP = 3;
	
	private TextButtonActor nextLevelButton = null;
	private TextButtonActor playAgainButton = null;
	private TextButtonActor moreGameButton = null;
	private Label title = null;
	private Image timeUpTitle = null;
	private Image perfectTitle = null;
	private Image completeTitle = null;
	private Label info = null;
	private Image background = null;
	private int titleType = 0;
	
	public LevelFinishDialog(Resource resource, float width, float height){
		// The panel takes 90% of the given width and 54% of the height, placed 5% in from the left
		// and 20% up. A 480 by 800 screen gives 432 by 432 at (24,160).
		setWidth(width * 0.9f);
		setHeight(height * 0.54f);
		setX(width * 0.05f);
		setY(height * 0.2f);
		background = new Image(resource.dialogBg);
		background.setWidth(resource.dialogBg.getRegionWidth());
		background.setHeight(resource.dialogBg.getRegionHeight());
		// The background keeps its texture's own size, centered across the panel and resting on
		// its bottom edge, so it may be larger or smaller than the panel.
		background.setX(getX() + (getWidth() - background.getWidth()) * 0.5f);
		background.setY(getY());
		
		nextLevelButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape, 
				resource.levelLandscape.getRegionWidth() * 0.9f, resource.levelLandscape.getRegionHeight() * 0.9f, resource.levelTextfont, Color.valueOf("FFFFFFFF"));
		// Button centers sit at 51%, 36% and 21% of the panel height. With the 432-high panel
		// above, they land at about y 380, 316 and 251.
		nextLevelButton.setCenterPosition(getX() + getWidth()/2, getY() + getHeight() * 0.51f);
		nextLevelButton.setText("Next Level");
		nextLevelButton.setTextFontScale(1.0f);
		
		playAgainButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape, 
				resource.levelLandscape.getRegionWidth() * 0.9f, resource.levelLandscape.getRegionHeight() * 0.9f, resource.levelTextfont, Color.valueOf("FFFFFF"));
		playAgainButton.setCenterPosition(getX() + getWidth()/2, getY() + getHeight() * 0.36f);
		playAgainButton.setText("Play Again");
		playAgainButton.setTextFontScale(1.0f);
		
		moreGameButton = new TextButtonActor(resource.levelLandscape, resource.levelLandscape, resource.levelLandscape, 
				resource.levelLandscape.getRegionWidth() * 0.9f, resource.levelLandscape.getRegionHeight() * 0.9f, resource.levelTextfont, Color.valueOf("FFFFFF"));
		moreGameButton.setCenterPosition(getX() + getWidth()/2, getY() + getHeight() * 0.21f);
		moreGameButton.setText("More");
		moreGameButton.setTextFontScale(1.0f);
		
		title = new Label("", new Label.LabelStyle(resource.levelTextfont, Color.valueOf("FFFFFFFF")));
		// The starting text is a placeholder that setInfo replaces.
		info = new Label("You completed the level in 6 moves.", new Label.LabelStyle(resource.levelTextfont, Color.valueOf("FFE9CAFF")));
		info.setFontScale(0.8f);
		// The label box spans the middle 80% of the width and runs from 52% to 87% of the height,
		// with its text wrapped and centered inside it.
		info.setX(getX() + getWidth() * 0.1f);
		info.setY(getY() + getHeight() * 0.52f);
		info.setWidth(getWidth() * 0.8f);
		info.setHeight(getHeight() * 0.35f);
		info.setAlignment(Align.center);
		info.setWrap(true);
		
		// Each title image keeps its texture size, is centered horizontally, and has its bottom at
		// 75% of the panel height.
		timeUpTitle = new Image(resource.dialogTitleTimesup);
		timeUpTitle.setWidth(resource.dialogTitleTimesup.getRegionWidth());
		timeUpTitle.setHeight(resource.dialogTitleTimesup.getRegionHeight());
		timeUpTitle.setX(getX() + (getWidth() - timeUpTitle.getWidth()) * 0.5f);
		timeUpTitle.setY(getY() + getHeight() * 0.75f);
		
		perfectTitle = new Image(resource.dialogTitlePerfect);
		perfectTitle.setWidth(resource.dialogTitlePerfect.getRegionWidth());
		perfectTitle.setHeight(resource.dialogTitlePerfect.getRegionHeight());
		perfectTitle.setX(getX() + (getWidth() - perfectTitle.getWidth()) * 0.5f);
		perfectTitle.setY(getY() + getHeight() * 0.75f);
		
		completeTitle = new Image(resource.dialogTitleComplete);
		completeTitle.setWidth(resource.dialogTitleComplete.getRegionWidth());
		completeTitle.setHeight(resource.dialogTitleComplete.getRegionHeight());
		completeTitle.setX(getX() + (getWidth() - completeTitle.getWidth()) * 0.5f);
		completeTitle.setY(getY() + getHeight() * 0.75f);
	}

	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Blending is switched on so translucent pixels in the background and title textures mix
		// with what lies behind them.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Parts are drawn back to front: background, buttons, title, then the info text on top.
		background.draw(batch, parentAlpha);
		nextLevelButton.draw(batch, parentAlpha);
		playAgainButton.draw(batch, parentAlpha);
		moreGameButton.draw(batch, parentAlpha);
		drawTitle(batch, parentAlpha);
		drawText(batch, parentAlpha);
	}
	
	private void drawTitle(SpriteBatch batch, float parentAlpha){
		switch (titleType) {
			case PERFECT:
				perfectTitle.draw(batch, parentAlpha);
				break;
		
			case COMPLETE:
				completeTitle.draw(batch, parentAlpha);
				break;
			case TIMESUP:
				timeUpTitle.draw(batch, parentAlpha);
				break;
			default:
				break;
		}
	}
	
	private void drawText(SpriteBatch batch, float parentAlpha){
		info.draw(batch, parentAlpha);
	}
	
	public void setTitleType(int titleType){
		this.titleType = titleType;
	}
	
	public void setTitle(String titleText){
		title.setText(titleText);
	}
	
	public void setInfo(String info){
		this.info.setText(info);
	}
	
	/**
	 * x and y must be in the same space the button positions were set in. Subtracting the button's
	 * lower-left corner gives the local point its own hit test expects.
	 */
	public boolean IsNextLevelButtonHit(float x, float y){
		return nextLevelButton.hit(x - nextLevelButton.getX(), y-nextLevelButton.getY(), true) != null;
	}
	
	public boolean IsPlayAgainButtonHit(float x, float y){
		return playAgainButton.hit(x - playAgainButton.getX(), y-playAgainButton.getY(), true) != null;
	}
	
	public boolean IsMoreGameButtonHit(float x, float y){
		return moreGameButton.hit(x - moreGameButton.getX(), y-moreGameButton.getY(), true) != null;
	}
	
	public TextButtonActor getNextLevelButton() {
		return nextLevelButton;
	}

	public TextButtonActor getPlayAgainButton() {
		return playAgainButton;
	}


	public TextButtonActor getMoreGameButton() {
		return moreGameButton;
	}


	/**
	 * Changes the label of the button centered at 51% of the panel height.
	 */
	public void setTopButtonText(String text){
		nextLevelButton.setText(text);
	}
	
	/**
	 * Changes the label of the button centered at 36% of the panel height.
	 */
	public void setBottomButtonText(String text){
		playAgainButton.setText(text);
	}
}
