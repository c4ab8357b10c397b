package com.game.flow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.game.flow.model.Context;
import com.game.flow.model.LevelData;
import com.game.flow.device.StandInGL10;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;

/**
 * Plays the device's part for MainActivity under Robolectric: the GL thread (surface set up at
 * 480x800, frames on Robolectric's clock), libGDX's Timer and the player's touches and Back key.
 * Coordinates are the game's stage coordinates (480x800, origin bottom-left), which a 480x800
 * surface maps 1:1.
 */
public class GameDriver {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	private static final long FRAME_MILLIS = 16;

	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = StandInGL10.create();
	private long downTime;

	/** Builds and resumes MainActivity, then gives it a GL surface, which calls FlowGame.create. */
	public GameDriver() throws Exception {
		// Robolectric keeps classes across tests; a new process would start the game's static state afresh.
		Context.model = Context.MODEL_FREEPLAY;
		Context.stage = 0;
		Context.level = 0;
		Context.panelIndex = 0;
		Context.boardSize = 0;
		Context.remainSeconds = 0;
		Context.bestSolvedCnt = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		resetTimerThread();
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		idle();
	}

	/** Starts the game and drives frames until the loading screen has given way to the main menu. */
	public static GameDriver startToMenu() throws Exception {
		GameDriver driver = new GameDriver();
		driver.until(MainMenuScreen.class);
		return driver;
	}

	/** Starts the game and opens Regular pack's level 1 from the menus: Play, Regular Pack, level 1. */
	public static GameDriver startAtFirstLevel() throws Exception {
		GameDriver driver = startToMenu();
		driver.tap(240, 392);
		driver.tap(240, 624);
		driver.tapLevel(0);
		return driver;
	}

	/**
	 * libGDX's Timer keeps one static thread bound to the first Gdx.app of this sandbox, which
	 * Robolectric reuses across tests: it is let go, so that this activity's timers get their own.
	 */
	private static void resetTimerThread() throws Exception {
		Field threadField = Timer.class.getDeclaredField("thread");
		threadField.setAccessible(true);
		Object thread = threadField.get(null);
		if (thread != null) {
			Method dispose = thread.getClass().getDeclaredMethod("dispose");
			dispose.setAccessible(true);
			dispose.invoke(thread);
			threadField.set(null, null);
		}
	}

	/**
	 * Runs the timers that are due on Robolectric's clock here, as the Timer thread would, so that
	 * their tasks are posted before the frame that should run them.
	 */
	@SuppressWarnings("unchecked")
	private static void runTimers() throws Exception {
		Field instancesField = Timer.class.getDeclaredField("instances");
		instancesField.setAccessible(true);
		Array<Timer> instances = (Array<Timer>) instancesField.get(null);
		Method update = Timer.class.getDeclaredMethod("update", long.class, long.class);
		update.setAccessible(true);
		long now = ShadowSystem.nanoTime() / 1000000;
		synchronized (instances) {
			for (int i = 0; i < instances.size; i++)
				update.invoke(instances.get(i), now, 5000L);
		}
	}

	/** One frame: the clock moves on, due timers fire, libGDX draws and the UI thread's messages run. */
	public void frame() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
		runTimers();
		graphics.onDrawFrame(gl);
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void waitSeconds(float seconds) throws Exception {
		for (long t = 0; t < seconds * 1000; t += FRAME_MILLIS)
			frame();
	}

	/**
	 * Drives frames until the given screen shows. Assets load on libGDX's own thread in real time
	 * while frames move the game's clock, so the limit is a minute of real time.
	 */
	public void until(Class<? extends Screen> screen) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!screen.isInstance(screen()) && System.currentTimeMillis() < end)
			frame();
		if (!screen.isInstance(screen()))
			throw new AssertionError("expected " + screen.getSimpleName() + ", showing " + screen());
		frame(); // the new screen's first draw sets its camera, which touches need
	}

	/** Reads a private field of the game's own objects, for tests that check their state. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}

	/** The words of a Label (or a text button's label) that the given object holds in a field. */
	public static String text(Object owner, String name) throws Exception {
		Object label = field(owner, name);
		return label instanceof Label ? ((Label) label).getText().toString() : text(label, "text");
	}

	public FlowGame game() {
		return (FlowGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	public Preferences prefs() {
		return Gdx.app.getPreferences("Flow");
	}

	private void touch(int action, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, HEIGHT - 1 - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void press(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** The finger moves straight to x, y within one event, as a fast swipe does. */
	public void moveTo(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void release(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void tap(float x, float y) throws Exception {
		press(x, y);
		release(x, y);
	}

	/** Presses at the first point, moves through each next one in small steps, and lets go at the last. */
	public void drag(float... points) throws Exception {
		press(points[0], points[1]);
		for (int i = 2; i + 1 < points.length; i += 2) {
			float fromX = points[i - 2], fromY = points[i - 1], toX = points[i], toY = points[i + 1];
			int steps = Math.max(1, (int) (Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 10));
			for (int s = 1; s <= steps; s++)
				moveTo(fromX + (toX - fromX) * s / steps, fromY + (toY - fromY) * s / steps);
		}
		release(points[points.length - 2], points[points.length - 1]);
	}

	/** Centre of a board cell on the game screen: the 460-wide board starts at (10, 96), row 0 at the bottom. */
	public static float cellX(int gridCnt, int col) {
		return 10 + 460f / gridCnt * (col + 0.5f);
	}

	public static float cellY(int gridCnt, int row) {
		return 96 + 460f / gridCnt * (row + 0.5f);
	}

	/** Drags flow i of the board on the game screen along the first count cells of its stored solution. */
	public void drawFlow(int i, int count) throws Exception {
		LevelData data = field(screen(), "levelData");
		Array<Integer> cells = data.flowData.get(i);
		float[] points = new float[count * 2];
		for (int k = 0; k < count; k++) {
			points[2 * k] = cellX(data.gridCnt, cells.get(k) % data.gridCnt);
			points[2 * k + 1] = cellY(data.gridCnt, cells.get(k) / data.gridCnt);
		}
		drag(points);
	}

	public void drawFlow(int i) throws Exception {
		LevelData data = field(screen(), "levelData");
		drawFlow(i, data.flowData.get(i).size);
	}

	/** Taps a level (0 to 29) on the shown panel of the level choose screen: 5 columns of 65, 6 rows. */
	public void tapLevel(int index) throws Exception {
		tap(113 + 65 * (index % 5), 214 + 65 * (5 - index / 5));
	}

	/**
	 * Touches the visible Android view over the game that shows the given word (a dialog's button),
	 * as a finger lifts off it.
	 */
	public void pressView(String word) throws Exception {
		View view = null;
		for (TextView candidate : visibleTextViews())
			if (candidate.getText().toString().equals(word))
				view = candidate;
		if (view == null)
			throw new IllegalArgumentException("no visible view shows \"" + word + "\"; visible: " + visibleTexts());
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		frame();
	}

	/** Back as Android delivers it, then a frame to show what it did. */
	public void back() throws Exception {
		activity.onBackPressed();
		frame();
	}

	/** The words of the Android views that show over the game (the quit and rate dialogs). */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<>();
		for (TextView view : visibleTextViews())
			texts.add(view.getText().toString());
		return texts;
	}

	private List<TextView> visibleTextViews() {
		List<TextView> views = new ArrayList<>();
		collectTextViews(activity.getWindow().getDecorView(), views);
		return views;
	}

	private static void collectTextViews(View view, List<TextView> views) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			views.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTextViews(((ViewGroup) view).getChildAt(i), views);
	}
}
