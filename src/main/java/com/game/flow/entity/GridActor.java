/*
 * Draws a board of equal cells and, on top of it, the paths and end balls of each Flow given
 * through setFlows. Each draw pass runs in a fixed order: the frame and cell backgrounds, then
 * each flow's polyline as axis-aligned bars with round joints, then its two end balls, then a
 * translucent tint over the cells in each flow's polylineBackup. Sprite drawing and ShapeRenderer
 * drawing are interleaved, so every helper opens and closes its own batch or renderer pass. The
 * SpriteBatch passed to draw must therefore not already be between begin and end. All positions
 * are cell centers offset from the actor's x and y.
 */
package com.game.flow.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.game.flow.model.Flow;
import com.game.flow.model.GridPoint;
import com.game.flow.model.Resource;

/**
 * grids表示器
 */
public class GridActor extends Actor{
	private ShapeRenderer render = null;
	private int gridRows = 0;
	private int gridCols = 0;
	/**
	 * These are per-cell sizes, not the board size. The constructor divides the given width by
	 * cols and the height by rows, so 400 wide over 5 columns gives 80.
	 */
	private float gridWidth = 0;
	private float gridHeight = 0;
	private float displayWidth = 0;
	private Array<Flow> flows = null;
	/**
	 * This is the thickness of path bars and joint dots, a fifth of the cell width, so 80-wide
	 * cells give 16.
	 */
	private float polyLineWidth = 0;
	private float polyLineHeight = 0;
	private Resource resource = null;
	public GridActor(Resource resource, float gridWidth, float gridHeight, int rows, int cols, ShapeRenderer shapeRenderer){
		this.setWidth(gridWidth);
		this.setHeight(gridHeight);
		this.displayWidth = gridWidth;
		this.gridRows = rows;
		this.gridCols = cols;
		this.gridWidth = gridWidth / cols;
		this.gridHeight = gridHeight / rows;
		this.render = shapeRenderer;
		this.resource = resource;
		polyLineWidth = this.gridWidth / 5;
		polyLineHeight = polyLineWidth;
	}
	
	/**
	 * Order matters here. The tint goes last so its 0.3 alpha layer lies over the lines and balls
	 * as well as the cell backgrounds.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		drawGrid(batch, parentAlpha);
		drawPolyLine(batch, parentAlpha);
		drawPoints(batch, parentAlpha);
		drawGridBg(batch, parentAlpha);
	}
	
	private void drawGrid(SpriteBatch batch, float parentAlpha) {
		batch.begin();
		// The frame overhangs the board by 6% of its width and height on each side. A 400-wide
		// board gets a frame starting 24 to the left and 448 wide.
		batch.draw(resource.gridFrameBg, getX() - gridWidth * gridCols * 0.06f, getY()- getHeight() * 0.06f, gridWidth * gridCols + gridWidth * 2 * gridCols * 0.06f, getHeight() + getHeight() * 2* 0.06f);
		for(int i = 0; i< gridRows; i++)
			for(int j = 0; j < gridCols; j++){
				// Row 0 is the bottom row, since y grows upward from getY().
				batch.draw(resource.gridBg, getX() + j * gridWidth, getY() + i *  gridHeight, gridWidth, gridHeight);
			}
		batch.end();
	}
	
	private void drawPoints(SpriteBatch batch, float parentAlpha) {
		if(null == flows)return;
		Flow flow;
		float x;
		float y;
		for(int i = 0; i < flows.size; i++){
			flow = flows.get(i);
			x = getX() + flow.nodeA.col * gridWidth + gridWidth / 2;
			y = getY() + flow.nodeA.row * gridHeight + gridHeight / 2;
			// End balls are a cell's size divided by 1.5 and centered on the cell, so 80-pixel
			// cells give balls about 53 wide.
			drawCircle(x, y, gridWidth / 1.5f, gridHeight / 1.5f, flow.color, flow.ballRes, batch);
			x = getX() + flow.nodeB.col * gridWidth + gridWidth / 2;
			y = getY() + flow.nodeB.row * gridHeight + gridHeight / 2;
			drawCircle(x, y, gridWidth / 1.5f, gridHeight / 1.5f, flow.color, flow.ballRes, batch);
		}
	}

	private void drawPolyLine(SpriteBatch batch, float parentAlpha) {
		if(null == flows)return;
		Flow flow;
		float sx;
		float sy;
		float ex;
		float ey;
		Array<GridPoint> polyLine;
		for(int i = 0; i < flows.size; i++){
			flow = flows.get(i);
			polyLine = flow.polyline;
			// A path of zero or one point draws nothing. sx and sy hold the start of the current
			// straight run, and ex and ey hold its latest point.
			if(polyLine.size > 1){
				sx = getX() + polyLine.get(0).col * gridWidth + gridWidth / 2;
				sy = getY() + polyLine.get(0).row * gridHeight + gridHeight / 2;
				ex = sx;
				ey = sy;
				for(int j = 1; j < polyLine.size; j++){
					// a corner: draw the straight segment so far and start a new one at the corner point
					if(isChangeDirection(polyLine, j)){	
						drawLine(sx, sy, ex, ey, polyLineWidth, polyLineHeight, flow.color);
						sx = getX() + polyLine.get(j - 1).col * gridWidth + gridWidth / 2;
						sy = getY() + polyLine.get(j - 1).row * gridHeight + gridHeight / 2;
						// A dot of line thickness at the corner fills the gap where the two bars
						// meet.
						drawCircle(sx, sy, polyLineWidth, polyLineHeight, flow.color, null, batch);
					}
					ex = getX() + polyLine.get(j).col * gridWidth + gridWidth / 2;
					ey = getY() + polyLine.get(j).row * gridHeight + gridHeight / 2;				
				}
				// The last run is never closed inside the loop, so it is drawn here, and a dot
				// caps the path end.
				drawLine(sx, sy, ex, ey, polyLineWidth, polyLineHeight, flow.color);
				drawCircle(ex, ey, polyLineWidth, polyLineHeight, flow.color, null, batch);
			}
		}
	}
	
	private void drawGridBg(SpriteBatch batch, float parentAlpha){
		if(null == flows)return;
		for(int i = 0; i < flows.size; i++)
			for(int j = 0; j < flows.get(i).polylineBackup.size; j++)
				fillGrid(flows.get(i).polylineBackup.get(j).row, flows.get(i).polylineBackup.get(j).col, flows.get(i).color);
	}
	
	private void drawLine(float x1, float y1, float x2, float y2, float lineWidth, float lineHeight, Color color){
		render.begin(ShapeRenderer.ShapeType.Filled);
		render.setColor(color);
		// Endpoints are sorted so the rectangle always grows from its lower-left corner, whatever
		// order the points come in.
		float sx = (x1 > x2) ?  x2 : x1;
		float sy = (y1 > y2) ?  y2 : y1;
		float ex = (x1 > x2) ?  x1 : x2;
		float ey = (y1 > y2) ?  y1 : y2;
		float xLen = ex - sx;
		float yLen = ey - sy;
		
		// Only axis-aligned bars are drawn. The longer extent picks the direction and the bar is
		// centered on the line, so (40,40) to (200,40) gives a 160 by 16 rect from y 32. Equal
		// extents, including a zero-length run, take the vertical branch.
		if(xLen > yLen){
			sy -= lineHeight / 2;
			render.rect(sx, sy, xLen, lineHeight);
		}
		else{
			sx -= lineWidth / 2;
			render.rect(sx, sy, lineWidth, yLen);
		}
		render.end();
	}
	
	private void drawCircle(float x, float y, float width, float height, Color color, TextureAtlas.AtlasRegion ballRes, SpriteBatch batch){
		batch.begin();
		if(ballRes == null){
			// Without a ball texture, the plain circle is tinted with the flow colour. A ball
			// texture is drawn untinted, in white.
			batch.setColor(color);
			batch.draw(resource.circle, x - width/2,y - height / 2,width, height);
		}
		else{
			batch.setColor(Color.WHITE);
			batch.draw(ballRes, x - width/2,y - height / 2,width, height);
		}
		// The batch colour is reset so that later sprite draws are not tinted.
		batch.setColor(Color.WHITE);
		batch.end();
	}
	
	
	private void fillGrid(int row, int col, Color color){
		// Blending is enabled so the 0.3 alpha fill lets the cell background show through.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		render.setColor(new Color(color.r, color.g, color.b,0.3f));
		render.begin(ShapeRenderer.ShapeType.Filled);
		render.rect(getX() + col * gridWidth, getY() + row * gridHeight, gridWidth, gridHeight);
		render.end();
	}
	
	private boolean isChangeDirection(Array<GridPoint> polyLine, int curIndex){
		// This is true when points curIndex-2, curIndex-1 and curIndex neither all share a row nor
		// all share a column. For example, (0,1),(0,2),(1,2) counts as a turn, while
		// (0,0),(0,1),(0,2) does not. Indices below 2 and paths under three points never turn.
		if(curIndex < 2 || polyLine.size < 3)return false;
		return (((polyLine.get(curIndex - 2).row != polyLine.get(curIndex - 1).row
				|| polyLine.get(curIndex - 2).row != polyLine.get(curIndex).row))
				&& (polyLine.get(curIndex - 2).col != polyLine.get(curIndex - 1).col
				|| polyLine.get(curIndex - 2).col != polyLine.get(curIndex).col));
	}

	
	/**
	 * Recomputes the cell width and bar thickness from a new width. The actor's width, gridHeight
	 * and polyLineHeight keep their constructor values.
	 */
	public void setDisplayWidth(float displayWidth) {
		this.displayWidth = displayWidth;
		this.gridWidth = displayWidth / gridCols;
		this.polyLineWidth = this.gridWidth / 5;
	}
	
	public float getDisplayWidth(){
		return this.displayWidth;
	}
	
	public float getGridWidth(){
		return this.gridWidth;
	}
	
	/**
	 * The array is kept by reference, so changes to it appear on the next draw. Null turns off all
	 * flow drawing.
	 */
	public void setFlows(Array<Flow> flows){
		this.flows = flows;
	}
}
