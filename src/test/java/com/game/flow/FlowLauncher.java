package com.game.flow;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: starts the game under Robolectric, waits for the main menu, then
 * plays the commands of -Dplay, separated by ';', in stage coordinates (480x800, origin
 * bottom-left): "tap X Y", "drag X1 Y1 X2 Y2 ...", "back", "wait S".
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLauncher {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		GameDriver driver = new GameDriver();
		report(driver, "start");
		driver.until(MainMenuScreen.class);
		report(driver, "loading");
		for (String command : System.getProperty("play", "").split(";")) {
			String[] words = command.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			float[] numbers = new float[words.length - 1];
			for (int i = 1; i < words.length; i++)
				numbers[i - 1] = Float.parseFloat(words[i]);
			switch (words[0]) {
			case "tap":
				driver.tap(numbers[0], numbers[1]);
				break;
			case "drag":
				driver.drag(numbers);
				break;
			case "back":
				driver.back();
				break;
			case "wait":
				driver.waitSeconds(numbers[0]);
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + command);
			}
			report(driver, command.trim());
		}
		System.out.println("saved Flow preferences: " + new TreeMap<String, Object>((Map<String, ?>) driver.prefs().get()));
	}

	private static void report(GameDriver driver, String command) {
		System.out.println("after " + command + ": screen " + driver.screen().getClass().getSimpleName()
				+ (driver.activity.isFinishing() ? " (activity finished)" : "") + ", views " + driver.visibleTexts());
	}
}
