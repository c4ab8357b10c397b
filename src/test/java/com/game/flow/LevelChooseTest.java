/*
 * Checks the level choose screen: a locked level does not open, and the Regular pack comes as five
 * panels that a swipe moves one at a time. It also checks that the screen reopens on the panel
 * last played. Context.panelIndex and the board size tell which panel a tapped level came from.
 */
package com.game.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.game.flow.entity.Panel;
import com.game.flow.model.Context;
import com.game.flow.model.LevelData;
import com.game.flow.model.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level choose screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelChooseTest {
	@Test
	public void panelsOfThirtySwipeOneAtATimeAndOpenOnlyOpenLevels() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		driver.tap(240, 392);
		driver.tap(240, 448); // 7x7 Mania: only level 1 is open
		// Level 2 is locked, so the screen stays; level 1 opens.
		driver.tapLevel(1);
		assertTrue(driver.screen() instanceof LevelChooseScreen);
		driver.tapLevel(0);
		assertTrue(driver.screen() instanceof MainScreen);
		// Two Backs lead from the game to the free play menu, where Regular Pack is tapped next.
		driver.back();
		driver.back();

		driver.tap(240, 624);
		assertTrue(driver.screen() instanceof LevelChooseScreen);
		Array<Panel> panels = GameDriver.field(GameDriver.field(driver.screen(), "sliderPanel"), "panelList");
		assertEquals(5, panels.size);
		for (int i = 0; i < 5; i++)
			assertEquals(Context.REGULAR_DES_STR[i], GameDriver.<Label>field(panels.get(i), "title").getText().toString());
		Array<LevelState> states = GameDriver.field(panels.get(0), "levelStateList");
		assertEquals(LevelState.STATE_BLANK, states.get(0).state);

		// A 200-unit leftward drag swipes one panel; the wait lets the slide finish before the
		// tap.
		driver.drag(400, 400, 300, 400, 200, 400);
		driver.waitSeconds(1);
		driver.tapLevel(0);
		assertTrue(driver.screen() instanceof MainScreen);
		assertEquals(1, Context.panelIndex);
		// Levels on the second panel are 6x6 boards.
		assertEquals(6, GameDriver.<LevelData>field(driver.screen(), "levelData").gridCnt);

		driver.back();
		assertTrue(driver.screen() instanceof LevelChooseScreen);
		driver.drag(400, 400, 300, 400, 200, 400);
		driver.waitSeconds(1);
		driver.tapLevel(0);
		driver.back();
		driver.waitSeconds(1);
		// After Back and a wait, level 1 opens from the third panel, so the screen came back on
		// it.
		driver.tapLevel(0);
		assertEquals("the screen opens on the page last played", 2, Context.panelIndex);
		driver.back();
		driver.back();
		assertTrue(driver.screen() instanceof FreePlayMenuScreen);
		assertTrue(driver.prefs().contains("RegularPackPassedCnt"));

	}
}
