/*
 * Lays out a horizontal strip of level-choice pages, lets the user drag it sideways through
 * gesture callbacks and, once the finger lifts, animates it to the page chosen by adjust. Scroll
 * state lives in pos (the current offset) and targetPos (the snapped page offset). pan writes pos,
 * and draw reads it to place every page and steps it toward targetPos. touchDown, tap and
 * drawCircle derive the current page from targetPos. Taps are converted to actor-local world
 * coordinates and passed to that page's buttons and then to the parent screen.
 */
package com.game.flow.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.game.flow.LevelChooseScreen;
import com.game.flow.model.Context;
import com.game.flow.model.LevelState;
import com.game.flow.model.Resource;

// 组合panel的集合
public class SliderPanel extends Actor implements GestureDetector.GestureListener {
	/**
	 * Pages in left-to-right order; the first page's width sets panelWidth, so the list must hold
	 * at least one page.
	 */
	private Array<Panel> panelList = null; // 记录所有的 panel 
	private int panelWidth = 0;
	private int height = 0;
	
	/**
	 * Horizontal scroll offset: 0 shows page 0, and page k is in view at
	 * -k*(panelWidth+marginWidth); pan keeps it within -(size-1) strides and 0.
	 */
	private float pos = 0; // 动态画 panel 
	/**
	 * Always a whole number of strides times -1; the page index used by the dots and by taps is
	 * derived from it.
	 */
	private float targetPos = 0; // 值为 pos 的整数上的，当手指放开时要达到的值
	
	/**
	 * Previous and latest touch x in screen pixels; pan takes their difference as the drag step.
	 */
	private float preX = 0;
	private float curPreX = 0;

	/**
	 * A quarter of the width left beside one page; two margins on each side centre page 0 when pos
	 * is 0.
	 */
	private float marginWidth = 0;

	private Resource resource = null;
	private LevelChooseScreen parent = null;
	private Image[] circleBg = null;
	private Image[] circle = null;
	private Camera camera = null; // 通过用户输入的屏幕坐标来获取世界坐标
	
	private Color[] buttonColor = null;
	/**
	 * True while draw is still stepping pos toward targetPos; while set, percent is not
	 * recomputed, so the chosen target stays fixed until it is reached.
	 */
	private boolean isMove = false;
	
	/**
	 * Snap position in page units; after adjust it holds -(page + 0.5), and draw truncates it to
	 * -page.
	 */
	private float percent = 0;
	/**
	 * Sign of the last drag step, LEFT for a step of zero or less; read by adjust.
	 */
	private int direction = 0;
	private final int LEFT = 0;
	private final int RIGHT = 1;
	
	public SliderPanel(float width, float height, int panelNum, Resource resource, 
			Array<Array<LevelState>> levelStateLists, LevelChooseScreen parent, Camera camera) {
		
		float rate = 0.8f;
		this.resource = resource;
		this.camera = camera;
		
		setWidth(width);
		// The strip takes 80% of the given height, starting 10% up; setY must come before
		// createPanel, which copies getY to each page.
		setHeight(height * rate);
		setX(0);
		setY(height * 0.1f);
		
		// Must run before createPanel, which colours page i with buttonColor[i].
		createColor();// 这里只是产生了矩形覆盖面的颜色
		
		// 根据levelStateLists列表中的关卡数来，代表每一页的关卡数 
		panelList = new Array<Panel>();
		createPanel(panelNum, width * 0.7f, height * rate, levelStateLists);
		panelWidth = (int)panelList.get(0).getWidth();
		// Pages are 70% of the width, so each margin is 7.5% of it: with pos at 0, page 0 spans
		// 15% to 85%.
		marginWidth = (width - panelWidth) / 4;
		
		createCircle();
		this.parent = parent;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// 绘制panel
		for (int i = 0; i < panelList.size; i++) {
			Panel panel = panelList.get(i);
			// Example: width 1000 gives panelWidth 700 and margin 75, so with pos -775 page 1 sits
			// at x 150 and page 0 at -625.
			panel.setX(marginWidth * 2 + pos + i * (panelWidth + marginWidth));//每次拖动时x的变化
			panel.draw(batch, parentAlpha);
		}

	// -------------如果手指放开的话，则tepTpos向下或者向上0.5靠齐----------------------------
		if (!Gdx.input.isTouched()) {
			float tmpWidth = panelWidth + marginWidth; // 每个物体的width，包括白色背景区域

			if (!isMove) {
				// Adding half a page makes a resting page k give percent k + 0.5; for example, pos
				// at -1.8 strides gives 2.3.
				percent = (pos - tmpWidth * 0.5f) / tmpWidth * -1;// pos是负值所有乘以-1变成正直

				//targetPos是作移动比较用的，和pos同样的定义
				int curIndex = (int) (targetPos / (panelWidth + marginWidth)) * -1;//curIndex看作是第几个panelLeft
				// Example: from page 1, a leftward drag to percent 2.3 exceeds 1.7 and returns
				// -2.5, so the next page is chosen; once pos rests on page 1, percent 1.5 returns
				// -1.5 in either direction and the strip stays still.
				percent = adjust(percent, direction, curIndex);
			}
			
			// The cast truncates toward zero, so -2.5 becomes -2 and targetPos becomes -2 strides.
			targetPos = (int) percent * tmpWidth;

			// 如果targetPos < pos
			if (targetPos < pos) {
				// Each frame moves pos by panelWidth*20/getWidth, about 14 units with pages at 70%
				// width, and lands exactly on targetPos when closer, so the equality check below
				// can end the animation.
				if (pos - panelWidth * 20 / getWidth() < targetPos) {
					pos = targetPos;
				} else {
					pos = pos - panelWidth * 20 / getWidth();
				}
				isMove = true;
			}

			if (targetPos > pos) {
				if (pos + panelWidth * 20 / getWidth() > targetPos) {
					pos = targetPos;
				} else {
					pos = pos + panelWidth * 20 / getWidth();
				}
				isMove = true;
			}
			if (targetPos == pos) {
				isMove = false;
			}

		}
		
		drawCircle(batch, parentAlpha);
	}
	
	/**
	 * Draws all five empty dots, then one filled dot at the page given by targetPos; the circle
	 * array holds five entries, so that page must be 0 to 4.
	 */
	private void drawCircle(SpriteBatch batch, float parentAlpha) {
		for(int i = 0; i < circleBg.length; i++) {
			circleBg[i].draw(batch, parentAlpha);
		}
		
		int index = Math.abs((int)(targetPos / (panelWidth + marginWidth)));
		circle[index].draw(batch, parentAlpha);
	}
	
	/**
	 * Turns the drag position into the signed half-page target for draw. A drag must pass 0.2 of a
	 * page beyond the resting centre curIndex + 0.5, in its own direction, to move one page;
	 * otherwise it stays on curIndex. Page 0 cannot move right and page 4 cannot move left, and
	 * any curIndex outside 0 to 4 returns 0, which draw truncates to page 0.
	 */
	private float  adjust(float percent, int direction, int curIndex) {
		float ret = 0;
		float rate = 0.2f;

	
		/**
		 * 手指向右拖动时 direction = RIGHT
		 * 手指向左拖动时 direction = LEFT
		 */
		// ret 其实存的是panelLeft的index值的相反数
		switch (curIndex) {
		case 0: {
			if (direction == LEFT) {
				ret = percent > 0.5 + rate ? -1.5f : -0.5f;
			} else {
				ret = -0.5f;
			}
			break;
		}
		case 1: {
			if (direction == LEFT) {
				ret = percent > 1.5 + rate ? -2.5f : -1.5f;
			} else {
				// Rightward drags compare against the centre minus rate; for example, percent 1.2
				// is below 1.3 and goes back to page 0.
				ret = percent < 1.5f - rate ? -0.5f : -1.5f;
			}
			break;
		}
		case 2: {
			if (direction == LEFT) {
				ret = percent > 2.5 + rate ? -3.5f : -2.5f;
			} else {
				ret = percent < 2.5f - rate ? -1.5f : -2.5f;
			}
			break;
		}
		case 3: {
			if (direction == LEFT) {
				ret = percent > 3.5 + rate ? -4.5f : -3.5f;
			} else {
				ret = percent < 3.5f - rate ? -2.5f : -3.5f;
			}
			break;
		}
		case 4: {
			if (direction == LEFT) {
				ret = -4.5f;
			} else {
				ret = percent < 4.5f - rate ? -3.5f : -4.5f;
			}
			break;
		}
		default:
			ret = 0f;
		}

		return ret;
	}

	private void createCircle() {
		// Five dots are sized at 0.8 of their texture width, and the width is used for both sides.
		float circleBgWidth = resource.barDotEmpty.getRegionWidth() * 0.8f;
		float circleWidth = resource.barDotFull.getRegionWidth() * 0.8f;
				
		// Dots are placed every two dot widths, so five dots with their gaps span nine widths;
		// this start centres them.
		float startX = (getWidth() - circleBgWidth * 9) / 2;
		float y = getHeight() * 0.2f;
		circleBg = new Image[5];
		circle = new Image[5];
		for(int i = 0; i < 5; i++) {
			circleBg[i] = new Image(resource.barDotEmpty);
			circleBg[i].setWidth(circleBgWidth);
			circleBg[i].setHeight(circleBgWidth);
			circleBg[i].setY(y);
			
			float x = startX + i * circleBgWidth;
			if(i > 0) 
				x += i * circleBgWidth;
			circleBg[i].setX(x);
			circleBg[i].setColor(Color.ORANGE);
			
			circle[i] = new Image(resource.barDotFull);
			circle[i].setWidth(circleWidth);
			circle[i].setHeight(circleWidth);
			// The filled dot is centred inside its empty dot.
			circle[i].setX(circleBg[i].getX() + (circleBg[i].getWidth() - circle[i].getWidth()) / 2);
			circle[i].setY(circleBg[i].getY() + (circleBg[i].getHeight() - circle[i].getHeight()) / 2);
			
		}
	}
	
	/**
	 * Jumps straight to a page without animation; setting targetPos as well makes draw treat it as
	 * settled, since percent index + 0.5 maps back to the same page.
	 */
	public void setDisplayIndex(int index) {
		this.pos = -1 * (panelWidth + marginWidth) * index;
		this.targetPos = this.pos;
	}
	
	private void createColor() {
		buttonColor = new Color[5];
		buttonColor[0] = Color.RED;
		buttonColor[1] = Color.YELLOW;
		buttonColor[2] = Color.BLUE;
		buttonColor[3] = Color.GREEN;
		buttonColor[4] = Color.ORANGE;
	}

	
	/**
	 * 这里是将panel当做一个整体的，而不是针对一个panel的一个按钮
	 */
	private void createPanel(int panelNum, float panelWidth, float panelHeight, Array<Array<LevelState>> levelStateLists) {
		
		for(int i = 0; i < panelNum; i++) {
			// panelNum must not exceed the five colours or the number of levelStateLists entries,
			// since both are indexed by i.
			Panel panel = new Panel(panelWidth, panelHeight, buttonColor[i], resource, i);
			panel.setY(getY());
			panel.setLevelState(levelStateLists.get(i));
			panel.setTitle(Context.getDesStr()[i]);
			panelList.add(panel);
		}
		
		
		// Marks the next level to play: the first page holding a STATE_BLANK level gets that
		// level's index, and every other page gets -1; if no page holds one, all pages get -1.
		for(int i = 0; i < panelList.size; i++) {
			int index = -1;
			Array<LevelState> levelStates = levelStateLists.get(i);
			for(int j = 0; j < levelStates.size; j++) {//查找该页中第一个 state 为 0 的关卡
				if(levelStates.get(j).state == LevelState.STATE_BLANK) {
					index = j;
					break;
				}
			}

			if(index != -1) {//如果存在这样的关卡
				for(int k = i + 1; k < panelList.size; k++) {
					panelList.get(k).setNextLevelButtonIndex(-1);
				}
				panelList.get(i).setNextLevelButtonIndex(index);
				return;
			} else {
				/* 如果不存在这样的关卡，
				 * 将第i页的nextLevelButton设置为-1
				 */
				panelList.get(i).setNextLevelButtonIndex(-1);
			}
		}
	}

	/**
	 * The page index comes from targetPos, and the coordinates are actor-local world units.
	 */
	private void processButtonClick(int index, float x, float y) {
		if(index < 0 || index >= panelList.size) {
			return;
		} 
		
		Panel panel = panelList.get(index);
		int buttonIndex = panel.getClickButtonIndex(x, y);
		Gdx.app.log("Flow", "buttonIndex = " + buttonIndex);
		
		// -1 means the point hit no button, so nothing is forwarded.
		if(buttonIndex != -1)
			parent.levelChooseButtonClick(index, buttonIndex);
	}

	private void processButtonPressDown(int index, float x, float y) {
		if(index < 0 || index >= panelList.size) {
			return;
		}
		
		Panel panel = panelList.get(index);
		panel.buttonPressDown(x, y);
	}
	
	/**
	 * 释放所有 panel 上按钮的按下状态
	 */
	private void buttonUp() {
		for(int i = 0; i < panelList.size; i++) {
			Panel panel = panelList.get(i);
			panel.buttonUp();
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		// Seeds the drag origin so the first pan step is measured from where the finger went down.
		curPreX = x;

		// The page in view is taken from the settled target rather than from pos.
		int index = Math.abs((int) (targetPos / (panelWidth + marginWidth)));
		Vector3 vec = new Vector3(x, y, 0);
		// unproject turns screen pixels, whose y grows downward, into world coordinates;
		// subtracting the actor origin gives offsets inside the strip.
		camera.unproject(vec);
		float xOffset = (vec.x - getX());
		float yOffset = (vec.y - getY());
		
		Gdx.app.log("Flow", "touchDown x = " + x + ", y = " + y + 
				", targetPos = " + index);
		processButtonPressDown(index, xOffset, yOffset);
		// Returning false reports the touch as not handled by this listener.
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		int index = Math.abs((int)(targetPos / (panelWidth + marginWidth)));
		Vector3 vec = new Vector3(x, y, 0);
		camera.unproject(vec);
		float xOffset = (vec.x - getX());
		float yOffset = (vec.y - getY());

		// Clears the pressed look on all pages before resolving which button was tapped.
		buttonUp();
		processButtonClick(index, xOffset, yOffset);

		Gdx.app.log("Flow", "tap x = " + x + ", y = " + y + 
				", targetPos = " + index);
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Any drag cancels the pressed look set by touchDown.
		buttonUp();

		if (pos >= -(panelList.size - 1) * (panelWidth + marginWidth)
				&& pos <= 0) {
			preX = curPreX;
			curPreX = x;

			float offset = (curPreX - preX);
			direction = (offset > 0) ? RIGHT : LEFT;

			// Clamps to the ends: with three pages and a stride of 100 the range is -200 to 0, so
			// pos -10 with a step of 30 stops at 0 rather than 20.
			if (pos + offset >= -(panelList.size - 1)
					* (panelWidth + marginWidth) && pos + offset <= 0) {
				pos += offset;
			} else {
				if (pos + offset > 0) {
					pos = 0;
				}
				if (pos + offset < -(panelList.size - 1)
						* (panelWidth + marginWidth)) {

					pos = -(panelList.size - 1) * (panelWidth + marginWidth);
				}
			}
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

}
