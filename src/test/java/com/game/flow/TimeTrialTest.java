/*
 * Goes from the main menu to the time trial menu and changes the board size to 6x6 through
 * BoardSizeSetScreen. It then plays 30 second trials. Two boards are solved with
 * PlayLevelTest.solve and the clock runs out, then the trial is replayed with no solves and the
 * player quits. The test checks the time-up dialog, the best count saved under
 * TimeTrial30Seconds_6 and the count shown in the menu. It also checks that the "Load Ads Failed"
 * line is logged under the Flow tag only after the third game over.
 */
package com.game.flow;

import static com.game.flow.GameDriver.field;
import static com.game.flow.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.flow.entity.LevelFinishDialog;
import com.game.flow.model.LevelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Time trial, from the board size to the best count and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class TimeTrialTest {
	@Test
	public void runsOnChosenBoardSizeCountSolvedBoardsAndKeepTheBest() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		driver.tap(240, 304);
		assertEquals("Board Size: 5x5", text(driver.screen(), "boardSizeButton"));
		driver.tap(155, 472);
		assertTrue(driver.screen() instanceof BoardSizeSetScreen);
		driver.tap(240, 368);
		assertTrue(driver.screen() instanceof TimeTrialMenuScreen);
		assertEquals("Board Size: 6x6", text(driver.screen(), "boardSizeButton"));
		assertEquals(6, driver.prefs().getInteger("BoardSize"));

		driver.tap(155, 392); // 30 Seconds
		Object screen = driver.screen();
		assertTrue(screen instanceof MainScreen);
		// Each solve should replace levelData with a new 6x6 board, and movesText counts the
		// boards solved.
		for (int solved = 1; solved <= 2; solved++) {
			LevelData board = field(screen, "levelData");
			assertEquals(6, board.gridCnt);
			PlayLevelTest.solve(driver);
			driver.waitSeconds(0.5f);
			assertEquals(String.valueOf(solved), text(screen, "movesText"));
			assertNotSame("a new board follows", board, field(screen, "levelData"));
		}
		// The clock runs on to the 30 second limit, which ends the trial.
		driver.waitSeconds(30);
		Object dialog = field(screen, "finishDialog");
		assertTrue(((Actor) dialog).isVisible());
		assertEquals("Time Up", LevelFinishDialog.TIMESUP, (int) field(dialog, "titleType"));
		assertEquals("You solved 2 puzzles in 30 seconds.", text(dialog, "info"));
		// In this dialog the nextLevelButton field is labelled Play Again and the playAgainButton
		// field is labelled Quit.
		assertEquals("Play Again", text(dialog, "nextLevelButton"));
		assertEquals("Quit", text(dialog, "playAgainButton"));
		assertEquals(2, driver.prefs().getInteger("TimeTrial30Seconds_6"));

		driver.tap(240, 380); // Play Again
		assertFalse(((Actor) dialog).isVisible());
		// Play Again hides the dialog and resets the count to 0.
		assertEquals("0", text(screen, "movesText"));
		driver.waitSeconds(31);
		assertTrue(((Actor) dialog).isVisible());
		driver.tap(240, 316); // Quit
		assertTrue(driver.screen() instanceof TimeTrialMenuScreen);
		// The second run solved nothing, so the menu still shows the best of 2.
		assertEquals("2 solved", text(driver.screen(), "seconds30SolvedCnt"));
		assertTrue(GameDriver.<Actor>field(driver.screen(), "seconds30SolvedCnt").isVisible());

		assertTrue(ShadowLog.getLogsForTag("Flow").stream().noneMatch(log -> log.msg.contains("Load Ads Failed")));
		driver.tap(155, 392);
		driver.waitSeconds(31);
		// PassChallengeLevelCount counts game overs, and it reaches 3 with this third run.
		assertEquals(3, driver.prefs().getInteger("PassChallengeLevelCount"));
		assertTrue("the third game over asks AdMob", ShadowLog.getLogsForTag("Flow").stream().anyMatch(log -> log.msg.contains("Load Ads Failed")));
	}
}
