/*
 * Drives the whole game through GameDriver and checks what the Android side does around play. The
 * daily pass count kept in preferences decides when a pass brings a rating dialog or an ad load.
 * It also checks which of the two ad layouts shows on each screen, and what the leaderboard call
 * does. Pass counts are planted in preferences just before a pass, so each check needs only one
 * solved level.
 */
package com.game.flow;

import static com.game.flow.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rate dialog and interstitials after passes, the ad slots, the leaderboard call. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {
	/** Sets the day's pass count, then passes the next level from its finish dialog. */
	private static void passNextLevel(GameDriver driver, int passedBefore) throws Exception {
		// Planting passedBefore makes the next solve the (passedBefore + 1)th pass of the day; for
		// example, 4 makes it the fifth, which asks for a rating.
		Preferences prefs = driver.prefs();
		prefs.putInteger("PassLevelCount", passedBefore);
		prefs.flush();
		driver.tap(240, 380); // the finish dialog's Next Level
		driver.waitSeconds(1);
		PlayLevelTest.solve(driver);
	}

	@Test
	public void fifthPassOfTheDayAsksForARatingAndEveryFifthAfterShowsAnAd() throws Exception {
		GameDriver driver = GameDriver.startAtFirstLevel();
		PlayLevelTest.solve(driver);
		// The first solve counts one pass, and one pass alone shows no dialog.
		assertEquals(1, driver.prefs().getInteger("PassLevelCount"));
		assertTrue(driver.visibleTexts().isEmpty());

		passNextLevel(driver, 4);
		assertEquals(Arrays.asList("Rate", "Later"), driver.visibleTexts());
		// While the rate dialog is open, the game takes no touches and draws its mask; Later gives
		// both back.
		assertNull("game input is off", Gdx.input.getInputProcessor());
		assertTrue((boolean) field(driver.screen(), "bShowMask"));
		driver.pressView("Later");
		assertTrue(driver.visibleTexts().isEmpty());
		assertNotNull(Gdx.input.getInputProcessor());
		assertFalse((boolean) field(driver.screen(), "bShowMask"));

		passNextLevel(driver, 4);
		driver.pressView("Rate");
		Intent store = shadowOf(driver.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.game.candyflow", store.getDataString());
		// Rate opens the store page and stores the rating, after which a fifth pass shows nothing.
		assertTrue(driver.prefs().getBoolean("HaveRated"));
		passNextLevel(driver, 4);
		assertTrue("a rated game asks no more", driver.visibleTexts().isEmpty());

		assertTrue(ShadowLog.getLogsForTag("Flow").stream().noneMatch(log -> log.msg.contains("Load Ads Failed")));
		// Nine planted passes make this the tenth pass; the ad failure line in the log shows that
		// an ad load was tried.
		passNextLevel(driver, 9);
		assertTrue("the 10th pass asks AdMob", ShadowLog.getLogsForTag("Flow").stream().anyMatch(log -> log.msg.contains("Load Ads Failed")));

		Preferences prefs = driver.prefs();
		// A saved date other than today makes the restart treat it as a new day; driver.prefs()
		// reads through Gdx.app, so it sees the restarted game's preferences.
		prefs.putString("Date", "2000-01-01");
		prefs.flush();
		GameDriver.startToMenu();
		assertEquals("a new day starts the count again", 0, driver.prefs().getInteger("PassLevelCount"));
	}

	@Test
	public void gameScreenShowsTheTopAdSlotAndEveryOtherScreenTheBottomOne() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		View bottom = field(driver.activity, "admobLayoutA");
		View top = field(driver.activity, "admobLayoutB");
		// Play, then Regular Pack, reaches the level choose screen, where the bottom slot shows.
		driver.tap(240, 392);
		driver.tap(240, 624);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertFalse(top.getVisibility() == View.VISIBLE);
		driver.tapLevel(0);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertFalse(bottom.getVisibility() == View.VISIBLE);
		driver.back();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertFalse(top.getVisibility() == View.VISIBLE);
	}

	@Test
	public void leaderboardCallAsksScoreloopToAcceptItsTerms() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		driver.game().toLeaderBoard(0);
		// Idle runs the UI-thread messages the call posts, before the log is read.
		driver.idle();
		assertTrue(ShadowLog.getLogsForTag("Scoreloop").stream().anyMatch(log -> log.msg.startsWith("askUserToAcceptTermsOfService")));
	}
}
