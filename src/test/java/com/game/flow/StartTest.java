/*
 * Runs a fresh activity through the loading screen into the main menu. It then checks the default
 * records and the date that the first run writes to the preferences, and which of the two ad
 * layouts is shown. Finally it checks that the lifecycle logged under the Flurry, Umeng and Tapjoy
 * tags.
 */
package com.game.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start, from a first run to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunLoadsThenShowsMainMenuWithRecordsAndBottomAd() throws Exception {
		GameDriver driver = new GameDriver();
		assertTrue(driver.screen() instanceof LoadingScreen);
		driver.waitSeconds(3);
		// After 3 seconds the loading screen is still shown.
		assertTrue("loading holds for 5 s", driver.screen() instanceof LoadingScreen);
		driver.until(MainMenuScreen.class);

		String blank = "0,-1";
		assertEquals(String.join(";", java.util.Collections.nCopies(30, blank)), driver.prefs().getString("RegularPack1"));
		String[] mania = driver.prefs().getString("Mania7x7Pack1").split(";");
		// On first run the first Mania 7x7 level is blank (open) and the next is locked.
		assertEquals(blank, mania[0]);
		assertEquals("3,-1", mania[1]);
		// The first level of the fifth Mania 9x9 pack starts locked.
		assertEquals("3,-1", driver.prefs().getString("Mania9x9Pack5").split(";")[0]);
		assertEquals(driver.activity.getDate(), driver.prefs().getString("Date"));

		View bottom = GameDriver.field(driver.activity, "admobLayoutA");
		View top = GameDriver.field(driver.activity, "admobLayoutB");
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertFalse(top.getVisibility() == View.VISIBLE);

		// The lifecycle reached the SDK stand-ins.
		assertFalse(ShadowLog.getLogsForTag("Flurry").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Umeng").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Tapjoy").isEmpty());
	}
}
