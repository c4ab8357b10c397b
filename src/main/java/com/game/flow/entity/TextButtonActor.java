/*
 * Draws a button from one of three texture regions chosen by state, with a text label laid over
 * it, and handles touches through its own ClickListener. Size and position are kept around a
 * centre point (centerX, centerY). Pressing enlarges both the button and its text by 1.1 around
 * that centre, and releasing restores them. offsetWidth stores the label's left edge as a distance
 * from the centre, so the label can be placed again whenever the size or the centre changes.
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

public class TextButtonActor extends Actor {
	/**
	 * State codes from which draw picks the texture region.
	 */
	public static final int BUTTON_DOWN = 1;
	public static final int BUTTON_UP  = 2;
	public static final int BUTTON_DISABLED = 3;
	
	private int state = BUTTON_UP;
	private TextureRegion down = null;
	private TextureRegion up = null;
	private TextureRegion disabled = null;
	private Label text = null;
	
	/**
	 * Unscaled size from the constructor; scaling always starts from these values, so repeated
	 * presses do not compound.
	 */
	private float width  = 0f;
	private float height = 0f;
	/**
	 * Centre the button is kept around; both are 0 until set, so the constructor first centres the
	 * button on the origin.
	 */
	private float centerX = 0f;
	private float centerY = 0f;
	
	private float rate = 1.1f;
	private float upScale = 1f;
	private float downScale = upScale * rate;
	
	/**
	 * Read only by hit; when false, hit returns null for every point.
	 */
	private boolean bTouchable = true;
	
	private float textFontScale = 0.6f;
	private int textAlignment = Align.center;
	private float textPositionX = 0f;
	/**
	 * Distance from the centre to the label's left edge at scale 1.
	 */
	private float offsetWidth = 0f;
	
	public TextButtonActor(TextureRegion down, TextureRegion up, TextureRegion disabled, 
			float width, float height, BitmapFont font, Color color) {
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;

		setX(centerX - this.width / 2);
		setY(centerY - this.height / 2);

		setWidth(width);
		setHeight(height);

		text = new Label("", new Label.LabelStyle(font, color));
		text.setFontScale(textFontScale);
		textPositionX = getX();
		// Example: width 100 gives textPositionX -50 and offsetWidth 50, as centerX is still 0.
		offsetWidth = centerX - textPositionX;
		updateTextLayout();

		registerEvent();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Any state other than down or up draws the disabled region; the origin is the centre, so
		// scale and rotation act around it.
		if(state == BUTTON_DOWN) {
			batch.draw(down, getX(), getY(), getWidth() / 2, getHeight() / 2, 
					getWidth(), getHeight(),getScaleX(), getScaleY(), getRotation());
		} else if(state == BUTTON_UP) {
			batch.draw(up, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), 
					getHeight(), getScaleX(), getScaleY(), getRotation());
		} else {
			batch.draw(disabled, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), 
					getHeight(), getScaleX(), getScaleY(), getRotation());
		}

		text.draw(batch, parentAlpha);
	}

	private void setState(int state) {
		this.state = state;
	}

	private void updateTextLayout() {
		// The label spans the full button width so that its alignment is measured across the
		// button; its y is the button's vertical middle.
		text.setWidth(getWidth());
		text.setX(textPositionX);
		text.setY(getY() + getHeight() * 0.5f);
	
		text.setAlignment(textAlignment);
	}

	public void setTextPositionX(float textPositionX) {
		this.textPositionX = textPositionX;
		// The new x reaches the label on the next call that runs updateTextLayout.
		offsetWidth = centerX - this.textPositionX;
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if(!bTouchable)
			return null;
		
		return x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight() ? 
				this : null;
	}

	private void setButtonScale(float scale) {
		setWidth(width * scale);
		setHeight(height * scale);

		// Example: centerX 200, offsetWidth 50 and scale 1.1 give a button 110 wide at x 145 and a
		// label at x 145, so the label keeps to the button's left edge.
		textPositionX = centerX - offsetWidth * scale;
		setX(centerX - getWidth() / 2);
		setY(centerY - getHeight() / 2);
		updateTextLayout();
	}

	public int getState() {
		return state;
	}
	
	public void setCenterX(float centerX) {
		this.centerX = centerX;
		setX(this.centerX - getWidth() / 2);
		// Moves the label by the same amount as the button.
		textPositionX = this.centerX - offsetWidth;
		updateTextLayout();
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
		// Only y changes here; updateTextLayout derives the label's y from getY.
		setY(this.centerY - getHeight() / 2);
		updateTextLayout();
	}

	public void setTextFontScale(float textFontScale) {
		this.textFontScale = textFontScale;
		text.setFontScale(textFontScale);
		updateTextLayout();
	}
	
	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
		updateTextLayout();
	}

	/**
	 * Unlike setCenterX, which keeps the text's offset from the centre, this moves the text's left
	 * edge to the new x. offsetWidth is left unchanged.
	 */
	public void setCenterPosition(float x, float y) {
		this.centerX = x;
		this.centerY = y;
		setX(this.centerX - getWidth() / 2);
		setY(this.centerY - getHeight() / 2);
		textPositionX = getX();
		updateTextLayout();
	}
	
	public float getCenterX() {
		return this.centerX;
	}
	
	public float getCenterY() {
		return this.centerY;
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public String getText() {
		return this.text.getText().toString();
	}
	
	private void setTextScale(float scale) {
		// The scale is relative to textFontScale, so pressing keeps any custom font scale.
		text.setFontScale(textFontScale * scale);
		updateTextLayout();
	}

	public void setTextColor(Color color) {
		text.setColor(color);
	}
	
	private void registerEvent() {
		this.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Each handler sets the state, then the button size, then the label scale, and
				// each size change ends with a layout update.
				TextButtonActor.this.setState(BUTTON_DOWN);
				setButtonScale(downScale);
				setTextScale(1.1f);
				// Returns the ClickListener result, which decides whether this listener also
				// receives the matching touchUp.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				TextButtonActor.this.setState(BUTTON_UP);
				setButtonScale(upScale);
				setTextScale(1);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	public void setTouchable(boolean bTouchable) {
		this.bTouchable = bTouchable;
	}
}
