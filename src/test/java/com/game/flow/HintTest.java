package com.game.flow;

import static com.game.flow.GameDriver.cellX;
import static com.game.flow.GameDriver.cellY;
import static com.game.flow.GameDriver.field;
import static com.game.flow.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Hints, and Tapjoy points that become hints. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {
	@Test
	public void hintsLayTheSolutionUntilNoneAreLeftThenOffersAndPointsGiveMore() throws Exception {
		GameDriver driver = GameDriver.startAtFirstLevel();
		Object screen = driver.screen();
		assertEquals("Hint (3)", text(screen, "helpButton"));
		for (int i = 0; i < 4; i++)
			driver.drawFlow(i);
		driver.tap(410, 36);
		assertEquals(2, driver.prefs().getInteger("HintCount"));
		assertEquals("the hint is a move", "5", text(screen, "movesText"));
		assertTrue("the hint finishes the level", GameDriver.<Actor>field(screen, "finishDialog").isVisible());

		driver.tap(240, 380); // Next Level
		driver.waitSeconds(1);
		driver.tap(410, 36);
		assertEquals("1/", text(screen, "flowsText").substring(0, 2));
		driver.tap(410, 36);
		assertEquals("Get hint", text(screen, "helpButton"));
		assertEquals(0, driver.prefs().getInteger("HintCount"));
		driver.tap(410, 36);
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").stream().anyMatch(log -> log.msg.startsWith("showOffersWithCurrencyID")));

		// Tapjoy's stand-in has no server; the balance it would report is handed in as it arrives.
		driver.activity.getUpdatePoints("points", 2);
		assertEquals("Hint (2)", text(screen, "helpButton"));
		assertEquals(2, driver.prefs().getInteger("HintCount"));

		// Back on level 1, flow 0 drawn from its end (3,3) into (3,4), a cell of flow 4: the hint
		// lays flow 0 and frees that cell.
		driver.tap(165, 36);
		driver.waitSeconds(1);
		driver.drag(cellX(5, 3), cellY(5, 3), cellX(5, 4), cellY(5, 3));
		driver.tap(410, 36);
		assertEquals("16%", text(screen, "pipeText"));
	}
}
