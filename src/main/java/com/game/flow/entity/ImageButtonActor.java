/*
 * Shows a button whose texture follows its state (pressed, released or disabled), with an optional
 * icon centered on top. Pressing scales the button up by rate around a stored center, and
 * releasing restores it. setScale resizes width and height around that center instead of storing a
 * scale. Constructors place the button around (0,0), so a center must be set through
 * setCenterPosition, setCenterX or setCenterY. Hit testing checks bounds only and can be switched
 * off with setTouchable.
 */
package com.game.flow.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * actor表示imagebutton
 */
public class ImageButtonActor extends Actor{
	public final static int BUTTON_DOWN = 1;
	public final static int BUTTON_UP = 2;
	public final static int BUTTON_DISABLED = 3;
	
	/**
	 * Any value other than BUTTON_DOWN or BUTTON_UP draws the disabled texture. The listener only
	 * ever sets DOWN or UP.
	 */
	int state = BUTTON_UP;
	TextureRegion down = null;
	TextureRegion up = null;
	TextureRegion disabled = null;
	TextureRegion icon = null;
	
	/**
	 * This is the unscaled size, which setScale multiplies. A 100 by 50 button pressed at 1.2
	 * becomes 120 by 60.
	 */
	float width = 0;
	float height = 0;
	float iconWidth = 0;
	float iconHeight = 0;
	float iconX = 0;
	float iconY = 0;
	/**
	 * This is the icon size at scale 1. setIconSize changes it, so later presses scale from the
	 * new size.
	 */
	float iconOriginWidth = 0;
	float iconOriginHeight = 0;
	float centerX = 0;
	float centerY = 0;
	
	float rate = 1.2f;
	float upScale = 1f;
	float downScale = upScale * rate;
	boolean bTouchable = true;
	
	public ImageButtonActor(TextureRegion down, TextureRegion up, TextureRegion disabled, float width, float height){
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		// The center is still 0 here, so the button starts at (-width/2, -height/2) until a center
		// is set.
		this.setX(centerX - this.width / 2);
		this.setY(centerY - this.height / 2);
		this.setWidth(width);
		this.setHeight(height);
		registerEvent();
		
	}

	public ImageButtonActor(TextureRegion down, TextureRegion up, TextureRegion disabled, float width, float height, TextureRegion icon){
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		this.iconWidth = width;
		this.iconHeight = height;
		iconOriginWidth = width;
		iconOriginHeight = height;
		this.setX(centerX - this.width / 2);
		this.setY(centerY - this.height / 2);
		this.setWidth(width);
		this.setHeight(height);
		this.icon = icon;
		updateIconLayout();
		registerEvent();
		
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The origin is half the size, so any rotation turns the texture about its middle.
		if(state == BUTTON_DOWN)
			batch.draw(this.down, this.getX(), this.getY(), this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		else
			if(state == BUTTON_UP)
				batch.draw(this.up, this.getX(), this.getY(), this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
			else
				batch.draw(this.disabled, this.getX(), this.getY(),this.getWidth()/2, this.getHeight()/2, this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		if(null != icon){
			batch.draw(icon, iconX, iconY, iconWidth, iconHeight);
		}
	}
	
	private void registerEvent() {
		this.addListener(new ClickListener(){
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				ImageButtonActor.this.setState(ImageButtonActor.BUTTON_DOWN);
				ImageButtonActor.this.setScale(downScale);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button){				
				ImageButtonActor.this.setState(ImageButtonActor.BUTTON_UP);
				ImageButtonActor.this.setScale(upScale);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	
	public void setTouchable(boolean bTouchable){
		this.bTouchable = bTouchable;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		// Only this flag is checked and the touchable argument is ignored. The bounds include
		// their edges, in local coordinates.
		if(!bTouchable)return null;
		if (x >= 0 && x <= this.getWidth() && y >= 0 && y <= this.getHeight())	return this;
		return null;
	}


	public void updateIconLayout(){
		if(icon != null){
			// The icon is placed from the stored center, not from getX(), so it stays centered
			// while the button is resized.
			iconX = centerX - iconWidth * 0.5f;
			iconY = centerY - iconHeight * 0.5f;
		}
	}
	
	@Override
	public void setScale (float scale) {
		this.setWidth(width * scale);
		this.setHeight(height * scale);
		// Re-centering after resizing makes the button grow evenly on all sides. For example,
		// centerX 200 and width 120 put x at 140.
		this.setX(centerX - getWidth() / 2);
		this.setY(centerY - getHeight() / 2);
		
		if(icon != null){			
			iconWidth = iconOriginWidth * scale;
			iconHeight = iconOriginHeight * scale;
			updateIconLayout();
		}
	}
	
	public void setCenterX(float centerX){
		this.centerX = centerX;
		this.setX(centerX - getWidth() / 2);
		updateIconLayout();
	}
	
	public void setCenterY(float centerY){
		this.centerY = centerY;
		this.setY(centerY - getHeight() / 2);
		updateIconLayout();
	}
	
	public void setCenterPosition(float centerX, float centerY){
		this.centerX = centerX;
		this.centerY = centerY;
		this.setX(centerX - getWidth() / 2);
		this.setY(centerY - getHeight() / 2);
		updateIconLayout();
	}
	
	public void setIconSize(float width, float height){
		iconWidth = width;
		iconHeight = height;
		iconOriginWidth = width;
		iconOriginHeight = height;
		updateIconLayout();
	}
}
