/*
 * Draws one panel of 30 level cells in a 6-row, 5-column grid with a title label near the top.
 * Cell rectangles are built once in panel-local coordinates in the constructor; draw offsets them
 * by the panel's position, draws a background tile per cell, then an icon and level number for
 * each entry of levelStateList. setLevelState must supply at least 30 entries before the first
 * draw or buttonPressDown, since both index the list up to 29. Touch helpers search the same
 * rectangles and report cells by the index row * BUTTON_COLS + col.
 */
package com.game.flow.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.flow.FlowGame;
import com.game.flow.model.Context;
import com.game.flow.model.LevelState;
import com.game.flow.model.Resource;

public class Panel extends Actor {

	private Color                   bgColor            = null;
	private Resource                resource = null;
	private Rectangle[][]           rectMatrix = null;
	private Array<LevelState>       levelStateList = null;
	private Label                   title = null;

	private final int BUTTON_ROWS = 6;
	private final int BUTTON_COLS = 5;
	/**
	 * Cell pitch in pixels; each cell's rectangle is this minus a 10% gap.
	 */
	private final int GRID_WIDTH = 65;

	private int panelIndex = 0;

	private Rectangle	pressDownButton	 = null;
	private Rectangle	nextLevelButton  = null;

	public Panel(float width, float height, Color bgColor, Resource resource, int index) {
		this.resource = resource;

		this.setWidth(width);
		this.setHeight(height);
		this.bgColor = bgColor;
		createRectButtonMatrix(width, height);

		title = new Label("8x8", new Label.LabelStyle(this.resource.levelTextfont, Color.valueOf("B8A2CFFF")));
		// Places the title at 92.5% of the panel height; its x is set on every draw.
		title.setY(getHeight() * 0.925f);
		title.setWidth(width);
		title.setAlignment(Align.center);

		panelIndex = index;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Alpha blending is enabled on each draw so translucent textures blend with what is
		// already drawn.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		drawButtonMatrix(batch, 1f);
		drawLevelState(batch, parentAlpha);

		// Set each frame so the title follows the panel's current x.
		title.setX(this.getX());
		title.draw(batch, parentAlpha);
	}

	private void drawButtonMatrix(SpriteBatch batch, float parentAlpha) {
		// Tiles are drawn at 90% of their region size and centered in the cell by splitting the
		// spare space equally on both sides.
		float levelBgWidth = resource.levelBg.getRegionWidth() * 0.9f;
		float levelBgHeight = resource.levelBg.getRegionHeight() * 0.9f;

		for (int i = 0; i < BUTTON_ROWS; ++i) {
			for (int j = 0; j < BUTTON_COLS; ++j) {
				float x = getX() + rectMatrix[i][j].getX() + (rectMatrix[i][j].getWidth() - levelBgWidth) * 0.5f;
				float y = getY() + rectMatrix[i][j].getY() + (rectMatrix[i][j].getHeight() - levelBgHeight) * 0.5f;
				batch.draw(resource.levelBg, x, y, levelBgWidth, levelBgHeight);
			}
		}
	}

	private void drawLevelState(SpriteBatch batch, float parentAlpha) {
		for (int i = 0; i < BUTTON_ROWS; ++i) {
			for (int j = 0; j < BUTTON_COLS; ++j) {
				// Row-major index; because rows are stored top-down, index 0 is the top-left cell.
				int index = i * BUTTON_COLS + j;
				LevelState levelState = levelStateList.get(index);

				float x , y, width, height;

				// Locked cells get the disabled tile plus a lock icon at 90% size; passed and
				// perfect cells get their icon at full size, the perfect icon placed at 40% of the
				// spare width, slightly left of center.
				switch (levelState.state) {
				case LevelState.STATE_LOCKED :
					width = resource.iconLevelLocked.getRegionWidth() * 0.9f;
					height = resource.iconLevelLocked.getRegionHeight() * 0.9f;
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - width) / 2f;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - height) / 2f;

					float levelBgDisabledWidth = resource.levelBgDisabled.getRegionWidth() * 0.9f;
					float levelBgDisabledHeight = resource.levelBgDisabled.getRegionHeight() * 0.9f;
					batch.draw(resource.levelBgDisabled,
							getX() + rectMatrix[i][j].getX() + (rectMatrix[i][j].getWidth() - levelBgDisabledWidth) * 0.5f,
							getY() + rectMatrix[i][j].getY() + (rectMatrix[i][j].getHeight() - levelBgDisabledHeight) * 0.5f,
							levelBgDisabledWidth, levelBgDisabledHeight);
					batch.draw(resource.iconLevelLocked, x, y, width, height);
					resource.levelTextfont.setColor(Color.WHITE);
					break;
				case LevelState.STATE_PASSED :
					width = resource.iconLevelPassed.getRegionWidth();
					height = resource.iconLevelPassed.getRegionHeight();
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - width) / 2f;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - height) / 2f;
					batch.draw(resource.iconLevelPassed, x, y, width, height);
					break;

				case LevelState.STATE_PERFECT :
					width = resource.iconLevelPerfected.getRegionWidth();
					height = resource.iconLevelPerfected.getRegionHeight();
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - width) * 0.4f;
					y = rectMatrix[i][j].getY() + getY() + (rectMatrix[i][j].getHeight() - height) / 2f;
					batch.draw(resource.iconLevelPerfected, x, y, width, height);
					break;
				}
				if (levelState.state != LevelState.STATE_LOCKED) {
					String text = String.valueOf(index + 1);
					// in stages 3 to 5 the level numbers continue across panels
					if (Context.stage == Context.MANIA_7X7 || Context.stage == Context.MANIA_8X8 || Context.stage == Context.MANIA_9X9) {
						text = String.valueOf(index + 1 + panelIndex * FlowGame.STAGE_LEVELS);
					}
					// The font is shared through resource, so its scale and color are put back to
					// 1 and white after drawing to leave it unchanged for other users.
					resource.levelTextfont.setScale(0.9f);
					BitmapFont.TextBounds textBound = resource.levelTextfont.getBounds(text);
					width = textBound.width;
					height = textBound.height;
					// Centers the number horizontally (0.49 of the spare width) and places it 1.7
					// text heights above the cell bottom.
					x = rectMatrix[i][j].getX() + getX() + (rectMatrix[i][j].getWidth() - width) *0.49f;
					y = rectMatrix[i][j].getY() + getY() + height * 1.7f;
					resource.levelTextfont.draw(batch, text, x, y);
					resource.levelTextfont.setColor(Color.WHITE);
					resource.levelTextfont.setScale(1f);
				}

			}
		}
	}

	private void createRectButtonMatrix(float panelWidth, float panelHeight) {
		rectMatrix = new Rectangle[BUTTON_ROWS][BUTTON_COLS];

		final int gridWidth = GRID_WIDTH;
		// With GRID_WIDTH 65 the gap is 6.5, so each cell is 58.5 pixels square.
		float gridInterval = gridWidth * 0.1f;

		// For a 480x800 panel: marginX = (480 - 325) / 2 = 77.5 and marginY = (800 - (390 + 32.5))
		// * 0.45 ≈ 169.9, so the grid sits slightly below vertical center.
		float marginX = (panelWidth - BUTTON_COLS * gridWidth) / 2f;
		float marginY = (panelHeight - (BUTTON_ROWS * gridWidth + 5f * gridInterval)) * 0.45f;

		for (int i = 0; i < BUTTON_ROWS; ++i) {
			for (int j = 0; j < BUTTON_COLS; ++j) {
				// i counts rows upward from the bottom, so storing at BUTTON_ROWS - i - 1 makes
				// row 0 the top row on screen.
				rectMatrix[BUTTON_ROWS - i - 1][j] = new Rectangle(
						j * gridWidth + marginX + gridInterval,
						i * gridWidth + marginY + gridInterval,
						gridWidth - gridInterval,
						gridWidth - gridInterval);
			}
		}
	}

	public void setTitle(String str) {
		title.setText(str);
	}

	public void setLevelState(Array<LevelState> list) {
		levelStateList = list;
	}

	/**
	 * Returns -1 when the point is outside the panel or falls in a gap between cells; a point in
	 * row 1, column 2 yields 7.
	 */
	public int getClickButtonIndex(float x, float y) {
		if (x > getX() && x < getX() + getWidth()
				&& y > getY() && y < getY() + getHeight()) {
			x -=getX();
			for (int i = 0; i < BUTTON_ROWS; ++i) {
				for (int j = 0; j < BUTTON_COLS; ++j) {
					if (rectMatrix[i][j].contains(x, y))
						return i * BUTTON_COLS + j;
				}
			}
		}
		return -1;
	}

	/**
	 * Records the touched cell only when its level is not locked, and stops at the first matching
	 * cell; touching a locked cell leaves the previous value as it was.
	 */
	public void buttonPressDown(float x, float y) {
		if (x > getX() && x < getX() + getWidth()
				&& y > getY() && y < getY() + getHeight()) {
			x -=getX();
			for (int i = 0; i < BUTTON_ROWS; ++i) {
				for (int j = 0; j < BUTTON_COLS; ++j) {
					if (rectMatrix[i][j].contains(x, y)) {
						int index = i * BUTTON_COLS + j;
						LevelState levelState = levelStateList.get(index);
						if (levelState.state != LevelState.STATE_LOCKED) {
							pressDownButton = rectMatrix[i][j];
						}
						return;
					}
				}
			}
		}

	}

	public void buttonUp() {
		pressDownButton = null;
	}

	/**
	 * Inverse of the index formula: 7 gives row 1, column 2; -1 clears the marker, and any other
	 * value outside 0 to 29 throws on the array access.
	 */
	public void setNextLevelButtonIndex(int index) {
		if (index!=-1) {
			int row = index / BUTTON_COLS;
			int col = index % BUTTON_COLS;
			nextLevelButton = rectMatrix[row][col];
		} else {
			nextLevelButton = null;
		}
	}
}
