/*
 * Moves between levels with the game screen's prev, next and retry buttons and the finish dialog's
 * buttons. It reads the level title, move count and flow count to see where each tap led.
 */
package com.game.flow;

import static com.game.flow.GameDriver.field;
import static com.game.flow.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.flow.entity.LevelFinishDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Prev, next and retry on the game screen, the finish dialog's buttons, and Back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void levelButtonsAndFinishDialogMoveBetweenLevels() throws Exception {
		GameDriver driver = GameDriver.startAtFirstLevel();
		Object screen = driver.screen();
		Actor prev = field(screen, "prevLevelButton");
		// On level 1 the prev button takes no touches, so tapping it leaves the title at 1.
		assertEquals("no level before level 1", Touchable.disabled, prev.getTouchable());
		driver.tap(165, 36);
		assertEquals("1", text(screen, "title"));
		driver.tap(297, 36);
		// The wait lets the level change finish before the title is read.
		driver.waitSeconds(1);
		assertEquals("2", text(screen, "title"));
		driver.tap(165, 36);
		driver.waitSeconds(1);
		assertEquals("1", text(screen, "title"));

		driver.drawFlow(0);
		assertEquals("1", text(screen, "movesText"));
		// Drawing one flow counts one move; retry clears this back to 0 moves and 0/5 flows.
		driver.tap(231, 36); // retry
		driver.waitSeconds(1);
		assertEquals("0", text(screen, "movesText"));
		assertEquals("0/5", text(screen, "flowsText"));

		PlayLevelTest.solve(driver);
		Object dialog = field(screen, "finishDialog");
		assertEquals("Perfect", LevelFinishDialog.PERFECT, (int) field(dialog, "titleType"));
		// More logs a request for more apps and leaves the dialog up, so Play Again can still be
		// tapped.
		driver.tap(240, 251); // More
		assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.startsWith("showMoreApps")));
		driver.tap(240, 316); // Play Again
		driver.waitSeconds(1);
		assertFalse(((Actor) dialog).isVisible());
		assertEquals("1", text(screen, "title"));
		assertEquals("0/5", text(screen, "flowsText"));
		PlayLevelTest.solve(driver);
		driver.tap(240, 380); // Next Level
		driver.waitSeconds(1);
		assertEquals("2", text(screen, "title"));

		// Back from a level returns to the level choose screen.
		driver.back();
		assertTrue(driver.screen() instanceof LevelChooseScreen);
	}
}
