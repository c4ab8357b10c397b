/*
 * Draws a button actor as one of three texture regions chosen by its state, with three labels
 * (title, pass count and info text) laid over it. The button is placed by its center: every size
 * or position change recomputes the actor's lower-left corner from centerX/centerY and then calls
 * updateTextLayout so the labels follow. A click listener makes touch down switch to the pressed
 * texture and enlarge both button and text around the same center, and touch up restores them.
 * Touches are ignored entirely while bTouchable is false.
 */
package com.game.flow.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PackChooseButton extends Actor {

	/**
	 * State values read by draw; any value other than BUTTON_DOWN or BUTTON_UP draws the disabled
	 * region.
	 */
	public static final int BUTTON_DOWN     = 1;
	public static final int BUTTON_UP       = 2;
	public static final int BUTTON_DISABLED = 3;

	private int             state           = BUTTON_UP;
	private TextureRegion   down            = null;
	private TextureRegion   up              = null;	
	private TextureRegion   disabled        = null;

	private Label           title           = null;
	private Label           passCnt         = null;
	private Label           info            = null;

	private float           width           = 0;            // button's base size, scaled by setButtonScale
	private float           height          = 0;
	private float           centerX         = 0;            // button's center position, the actual drawing position depends on the current size
	private float           centerY         = 0;
	/**
	 * downScale is computed once from rate and upScale when the object is built (1.1 * 1.0 = 1.1),
	 * so changing rate or upScale later does not change it.
	 */
	private float           rate            = 1.1f;
	private float           upScale         = 1.0f;
	private float           downScale       = rate * upScale;
	private boolean         bTouchable      = true;
	private float           titleFontScale  = 0.8f;
	private float           passCntFontScale  = 0.6f;
	private float           infoFontScale  = 0.6f;

	public PackChooseButton(TextureRegion down, TextureRegion up, TextureRegion disabled, float wid, float hei, BitmapFont font, Color fontColor) {
		this.down       = down;
		this.up         = up;
		this.disabled   = disabled;
		width           = wid;
		height          = hei;
		// centerX and centerY are still 0 here, so the button starts centered on the origin: a
		// width of 200 gives x = -100.
		this.setX(centerX - width/2);
		this.setY(centerY - height/2);
		this.setWidth(wid);
		this.setHeight(hei);

		title = new Label("", new Label.LabelStyle(font, fontColor));
		title.setFontScale(titleFontScale);
		passCnt = new Label("", new Label.LabelStyle(font, Color.WHITE));
		passCnt.setFontScale(passCntFontScale);
		info = new Label("", new Label.LabelStyle(font, Color.LIGHT_GRAY));
		info.setFontScale(infoFontScale);
		// Must follow setWidth/setHeight because the layout reads the actor's current size.
		updateTextLayout();

		this.registerEvent();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(state == BUTTON_DOWN) {
			// The origin is half the size, so any scale or rotation set on the actor pivots around
			// the button's center.
			batch.draw(down, this.getX(), this.getY(), this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		}else if(state == BUTTON_UP) {
			batch.draw(up, this.getX(), this.getY(), this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		}else{
			batch.draw(disabled, this.getX(), this.getY(), this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		}

		// Labels are not children of the actor, so they are drawn here after the texture to appear
		// on top of it.
		title.draw(batch, parentAlpha);
		passCnt.draw(batch, parentAlpha);
		info.draw(batch, parentAlpha);
	}

	private void setState(int state) {
		this.state = state;
	}

	private void updateTextLayout() {
		// Title takes the left 66% and passCnt the right 34% of the top line at 70% height; info
		// spans the full width at 30%. For x 0, 200x100: title width 132, passCnt x 132 width 68,
		// both y 70; info y 30.
		title.setWidth(this.getWidth() * 0.66f);
		title.setX(this.getX());
		title.setY(this.getY() + this.getHeight() * 0.70f);
		title.setAlignment(Align.center);

		passCnt.setWidth(this.getWidth() * 0.34f);
		passCnt.setX(this.getX() + title.getWidth());
		passCnt.setY(this.getY() + this.getHeight() * 0.70f);
		passCnt.setAlignment(Align.center);

		info.setWidth(this.getWidth());
		info.setX(this.getX());
		info.setY(this.getY() + this.getHeight() * 0.30f);
		info.setAlignment(Align.center);		
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null while disabled means the click listener never receives the touch.
		if(!bTouchable)
			return null;
		return x >= 0 && x <= this.getWidth() && y >= 0 && y <= this.getHeight() ? this : null;
	}

	/**
	 * Scales the base size while keeping the center fixed: 200x100 centered at (400,300) with
	 * scale 1.1 becomes 220x110 at x 290, y 245.
	 */
	private void setButtonScale(float scale) {
		this.setWidth(width * scale);
		this.setHeight(height * scale);
		this.setX(centerX - this.getWidth()/2);
		this.setY(centerY - this.getHeight()/2);
		updateTextLayout();
	}

	public int getState() {
		return state;
	}

	public void setCenterX(float x) {
		centerX = x;
		// Uses the current width, so a move during a press keeps the enlarged size centered.
		this.setX(centerX - this.getWidth()/2);
		updateTextLayout();
	}

	public void setCenterY(float y) {
		centerY = y;
		this.setY(centerY - this.getHeight()/2);
		updateTextLayout();
	}

	public void setCenterPosition(float x, float y) {
		centerX = x;
		centerY = y;
		this.setX(centerX - this.getWidth()/2);
		this.setY(centerY - this.getHeight()/2);
		updateTextLayout();
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setTitleText(String text) {
		title.setText(text);
	}
	
	public String getTitleText() {
		return title.getText().toString();
	}

	public void setPassCntText(String text) {
		passCnt.setText(text);
	}
	
	public void setInfoText(String text) {
		info.setText(text);
	}
	
	/**
	 * Multiplies each label's base scale, so 1.1 gives the title 0.8 * 1.1 = 0.88; 1.0 restores
	 * the base scales.
	 */
	private void setTextScale(float scale) {
		title.setFontScale(titleFontScale * scale);
		passCnt.setFontScale(passCntFontScale * scale);
		info.setFontScale(infoFontScale * scale);
		updateTextLayout();
	}

	private void registerEvent() {
		this.addListener(new ClickListener() {		
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning the superclass result lets the ClickListener track the press so it
				// receives the matching touchUp.
				PackChooseButton.this.setState(BUTTON_DOWN);
				PackChooseButton.this.setButtonScale(downScale);
				PackChooseButton.this.setTextScale(1.1f);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Resets to the normal look on release whether or not the pointer is still over
				// the button.
				PackChooseButton.this.setState(BUTTON_UP);
				PackChooseButton.this.setButtonScale(upScale);
				PackChooseButton.this.setTextScale(1.0f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Only drives the check in hit; it does not change the texture drawn.
	 */
	public void setTouchable(boolean bTouchable) {
		this.bTouchable = bTouchable;
	}

}
