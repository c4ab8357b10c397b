/*
 * Walks Back up the screen tree, from a level to the main menu and through the time-trial menu and
 * help. It then checks the quit dialog that Back opens on the main menu, and what each of its
 * buttons does.
 */
package com.game.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Back key on every screen, and the quit dialog it opens on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	private static void backTo(GameDriver driver, Class<? extends Screen> parent) throws Exception {
		driver.back();
		assertTrue("back leads to " + parent.getSimpleName(), parent.isInstance(driver.screen()));
	}

	@Test
	public void backLeadsEachScreenToItsParentAndTheMainMenuToTheQuitDialog() throws Exception {
		GameDriver driver = GameDriver.startAtFirstLevel();
		backTo(driver, LevelChooseScreen.class);
		backTo(driver, FreePlayMenuScreen.class);
		backTo(driver, MainMenuScreen.class);
		driver.tap(240, 304);
		// Each tap on the time-trial menu is followed by Back, and the time-trial menu must show
		// again.
		driver.tap(155, 472);
		backTo(driver, TimeTrialMenuScreen.class);
		driver.tap(155, 392);
		backTo(driver, TimeTrialMenuScreen.class);
		backTo(driver, MainMenuScreen.class);
		driver.tap(283, 132);
		assertTrue(driver.screen() instanceof HelpScreen);
		backTo(driver, MainMenuScreen.class);

		// Back on the main menu keeps that screen and opens the quit dialog instead.
		backTo(driver, MainMenuScreen.class);
		assertEquals(Arrays.asList("Quit", "Cancel", "More Games"), driver.visibleTexts());
		driver.pressView("Cancel");
		assertTrue(driver.visibleTexts().isEmpty());
		driver.back();
		driver.pressView("More Games");
		assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.startsWith("showMoreApps")));
		// More Games leaves the activity running, while Quit finishes it.
		assertFalse(driver.activity.isFinishing());
		driver.pressView("Quit");
		assertTrue(driver.activity.isFinishing());
	}

	@Test
	public void backWhileLoadingExits() throws Exception {
		// Without until, the loading screen is still showing; Back there finishes the activity at
		// once.
		GameDriver driver = new GameDriver();
		driver.back();
		assertTrue(driver.screen() instanceof LoadingScreen);
		assertTrue(driver.activity.isFinishing());
	}
}
