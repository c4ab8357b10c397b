/*
 * Taps each main menu button and checks the screen it leads to and the layout of the help text. It
 * checks that the sound switch is stored in preferences and read back by a restarted game. A
 * second test plants a pass count in preferences and reads each pack button's label on the free
 * play menu.
 */
package com.game.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.flow.model.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The main menu and the free play menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void mainMenuButtonsOpenTheirScreensAndSoundSettingHoldsAfterRestart() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		Actor title = GameDriver.field(driver.screen(), "titleImage");
		Actor play = GameDriver.field(driver.screen(), "freePlayButton");
		assertTrue("the title sits above Play", title.getY() >= play.getY() + play.getHeight());
		driver.tap(240, 392);
		assertTrue(driver.screen() instanceof FreePlayMenuScreen);
		driver.back();
		driver.tap(240, 304);
		assertTrue(driver.screen() instanceof TimeTrialMenuScreen);
		driver.back();
		// This button keeps the main menu showing and logs a request for more apps.
		driver.tap(240, 216);
		assertTrue(driver.screen() instanceof MainMenuScreen);
		assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.startsWith("showMoreApps")));
		driver.tap(283, 132);
		assertTrue(driver.screen() instanceof HelpScreen);
		Label content = GameDriver.field(driver.screen(), "content");
		assertFalse(content.getText().toString().isEmpty());
		assertTrue("the text wraps inside the screen", content.getX() + content.getWidth() <= 480);
		// The top-left button leads from help back to the main menu, as it does from the free play
		// menu below.
		driver.tap(36, 756);
		assertTrue(driver.screen() instanceof MainMenuScreen);

		// The sound button turns sound off in Context and in the stored setting; because
		// getBoolean's default is true here, reading false shows that false was saved.
		driver.tap(197, 132);
		assertFalse(Context.soundEnabled);
		assertFalse(driver.prefs().getBoolean("SoundEabled", true));
		assertFalse(GameDriver.<Actor>field(driver.screen(), "soundOpenButton").isVisible());
		assertTrue(GameDriver.<Actor>field(driver.screen(), "soundCloseButton").isVisible());

		// A second game in the same sandbox reads the stored setting, so sound stays off and the
		// closed-sound button shows.
		GameDriver restarted = GameDriver.startToMenu();
		assertFalse(Context.soundEnabled);
		assertTrue(GameDriver.<Actor>field(restarted.screen(), "soundCloseButton").isVisible());
		restarted.tap(197, 132);
		assertTrue(Context.soundEnabled);
		assertTrue(restarted.prefs().getBoolean("SoundEabled", false));
	}

	@Test
	public void freePlayMenuShowsEachPacksSavedPassCount() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		Preferences prefs = driver.prefs();
		// The planted count shows on the 8x8 Mania button as 12/150, and every other pack shows
		// 0/150.
		prefs.putInteger("Mania8x8PackPassedCnt", 12);
		prefs.flush();
		driver.tap(240, 392);
		String[] buttons = {"regularPackButton", "bonusPackButton", "mania7x7Button", "mania8x8Button", "mania9x9Button", "jumboPackButton"};
		for (String button : buttons) {
			Label passCnt = GameDriver.field(GameDriver.field(driver.screen(), button), "passCnt");
			assertEquals(button, button.equals("mania8x8Button") ? "12/150" : "0/150", passCnt.getText().toString());
		}
		driver.tap(36, 756);
		assertTrue(driver.screen() instanceof MainMenuScreen);
	}
}
