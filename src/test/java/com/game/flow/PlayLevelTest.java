/*
 * Plays levels through GameDriver under Robolectric and checks the results in the screen's private
 * fields, in the preferences and in Context's static lists. The first test works through regular
 * level 1. It draws, cuts and jumps pipes, then reads the counters, the finish dialog and the
 * saved record. The second test writes Mania 7x7 records into the preferences before the menus
 * load them. It then solves the last open level in two packs and checks that the next level opens.
 * solve is also used by TimeTrialTest.
 */
package com.game.flow;

import static com.game.flow.GameDriver.cellX;
import static com.game.flow.GameDriver.cellY;
import static com.game.flow.GameDriver.field;
import static com.game.flow.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.game.flow.entity.LevelFinishDialog;
import com.game.flow.model.Context;
import com.game.flow.model.Flow;
import com.game.flow.model.LevelData;
import com.game.flow.model.LevelState;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level, with its rules (moves, cutting, routed jumps, finish) and the Mania unlock. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
	/**
	 * Draws flows 0 to size-1 in index order from the levelData of the current screen, so the
	 * caller must already be on the play screen; a level with no flows draws nothing.
	 */
	static void solve(GameDriver driver) throws Exception {
		LevelData data = field(driver.screen(), "levelData");
		for (int i = 0; i < data.flowData.size; i++)
			driver.drawFlow(i);
	}

	@Test
	public void pipesCountMovesCutEachOtherRouteJumpsAndFinishTheLevel() throws Exception {
		GameDriver driver = GameDriver.startAtFirstLevel();
		Object screen = driver.screen();
		// Regular level 1 (5x5): flow 0 runs (3,3) (2,3) (1,3) (1,4); flow 4 starts at (2,2);
		// flow 1 starts at (4,1) and runs down the left column.
		driver.drawFlow(0);
		assertEquals("1/5", text(screen, "flowsText"));
		assertEquals("1", text(screen, "movesText"));
		// The pipe figure is filled cells over all cells: flow 0 fills 4 of 25, which is 16%.
		assertEquals("16%", text(screen, "pipeText"));

		driver.drag(cellX(5, 2), cellY(5, 2), cellX(5, 3), cellY(5, 2));
		// Starting flow 4 is a new move, and the cut leaves 3 of 25 cells filled, which is 12%.
		assertEquals("crossing flow 0 cuts it", "0/5", text(screen, "flowsText"));
		assertEquals("2", text(screen, "movesText"));
		assertEquals("12%", text(screen, "pipeText"));

		// Press on flow 1's start, then move two rows in one step, so the pipe has to be routed
		// rather than extended to the next cell.
		driver.press(cellX(5, 1), cellY(5, 4));
		driver.moveTo(cellX(5, 0), cellY(5, 2));
		driver.release(cellX(5, 0), cellY(5, 2));
		Array<Flow> flows = field(screen, "flows");
		assertEquals("the jump is routed through the free cells", 4, flows.get(1).polyline.size);
		assertEquals("3", text(screen, "movesText"));

		driver.drawFlow(1, 2);
		driver.drawFlow(1);
		assertEquals("going on with the same flow is no new move", "3", text(screen, "movesText"));
		for (int i : new int[] {0, 2, 3})
			driver.drawFlow(i);
		assertFalse(GameDriver.<Actor>field(screen, "finishDialog").isVisible());
		driver.drawFlow(4);
		Object dialog = field(screen, "finishDialog");
		assertTrue(((Actor) dialog).isVisible());
		assertEquals("Level Complete", LevelFinishDialog.COMPLETE, (int) field(dialog, "titleType"));
		// The count is the 3 moves so far plus one each for flows 0, 2, 3 and 4, giving 7.
		assertEquals("You completed the level in 7 moves.", text(dialog, "info"));
		// The first record of pack 1 reads "state,best", with 1 for passed, as RulesTest shows.
		assertEquals("1,7", driver.prefs().getString("RegularPack1").split(";")[0]);
		assertEquals(1, driver.prefs().getInteger("RegularPackPassedCnt"));
		assertEquals(7, (int) Context.levelBestSteps.get(0).get(0));
	}

	@Test
	public void solvingAManiaLevelUnlocksTheNextUpToTheLastAcrossPanels() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		Preferences prefs = driver.prefs();
		// Twenty-nine "3,-1" entries (locked) plus one "0,-1" (blank) make 30 records, with only
		// index 29 (level 30) open.
		String locked = String.join(";", Collections.nCopies(29, "3,-1"));
		prefs.putString("Mania7x7Pack1", locked + ";0,-1"); // level 30 open
		// substring(5) drops the first "3,-1;", leaving 28 locked records; two more make 30, with
		// index 28 (level 149) open and index 29 (level 150) locked.
		prefs.putString("Mania7x7Pack5", locked.substring(5) + ";0,-1;3,-1"); // level 149 open
		prefs.flush();
		driver.tap(240, 392);
		driver.tap(240, 448);
		driver.tapLevel(29);
		solve(driver);
		// Level 31 is index 0 of the second pack, so solving level 30 opens a level in the next
		// pack's list.
		assertEquals("level 31 opens", LevelState.STATE_BLANK, Context.levelStateLists.get(1).get(0).state);
		driver.back();

		// Four swipes to the left move from the first panel to the fifth, which holds levels 121
		// to 150.
		for (int swipe = 0; swipe < 4; swipe++) {
			driver.drag(400, 400, 300, 400, 200, 400);
			driver.waitSeconds(1);
		}
		driver.tapLevel(28);
		Actor next = field(driver.screen(), "nextLevelButton");
		assertEquals("level 150 is locked", Touchable.disabled, next.getTouchable());
		solve(driver);
		assertEquals("level 150 opens", LevelState.STATE_BLANK, Context.levelStateLists.get(4).get(29).state);
		driver.back();
		driver.back();
		// The preferences are read only after both back presses, and index 29 of pack 5 is then
		// saved as blank.
		assertEquals("0,-1", driver.prefs().getString("Mania7x7Pack5").split(";")[29]);
	}
}
