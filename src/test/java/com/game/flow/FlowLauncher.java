package com.game.flow;

import static com.game.flow.GameDriver.field;
import static com.game.flow.GameDriver.text;

import java.util.Map;
import java.util.TreeMap;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.game.flow.model.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: starts the game under Robolectric, waits for the main menu, then
 * plays the commands of -Dplay, separated by ';', in stage coordinates (480x800, origin
 * bottom-left): "tap X Y", "drag X1 Y1 X2 Y2 ...", "flick X1 Y1 X2 Y2", "back", "wait S", and
 * "press WORD" for the Android view that shows WORD (a dialog's button).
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
		// A fixed seed from here on: a run replayed with more commands draws the same time-trial boards.
		MathUtils.random.setSeed(1);
		for (String command : System.getProperty("play", "").split(";")) {
			String line = command.trim();
			String[] words = line.split("\\s+");
			if (words[0].isEmpty())
				continue;
			float[] numbers = new float[words.length - 1];
			for (int i = 1; i < words.length && !words[0].equals("press"); i++)
				numbers[i - 1] = Float.parseFloat(words[i]);
			switch (words[0]) {
			case "press":
				driver.pressView(line.substring(6).trim());
				break;
			case "tap":
				driver.tap(numbers[0], numbers[1]);
				break;
			case "drag":
				driver.drag(numbers);
				break;
			case "flick": // one move straight to the far point, as a fast finger jumps to a far cell
				driver.press(numbers[0], numbers[1]);
				driver.moveTo(numbers[2], numbers[3]);
				driver.release(numbers[2], numbers[3]);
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
			report(driver, line);
		}
		System.out.println("saved Flow preferences: " + new TreeMap<String, Object>((Map<String, ?>) driver.prefs().get()));
	}

	private static void report(GameDriver driver, String command) throws Exception {
		System.out.println("after " + command + ": screen " + driver.screen().getClass().getSimpleName()
				+ (driver.activity.isFinishing() ? " (activity finished)" : "") + ", views " + driver.visibleTexts());
		if (driver.screen() instanceof MainScreen)
			reportBoard(driver.screen());
	}

	/**
	 * What the game screen shows, read from its fields: title, info labels, time, finish dialog and
	 * the board from the top row down, each cell the letter of its flow (A for flow 0), capital on
	 * an end point, '.' when empty.
	 */
	private static void reportBoard(Object screen) throws Exception {
		boolean timeTrial = GameDriver.<Actor>field(screen, "timeLabel").isVisible();
		System.out.println("  level " + text(screen, "title") + ", flows " + text(screen, "flowsText")
				+ (timeTrial ? ", solved " : ", moves ") + text(screen, "movesText") + ", best " + text(screen, "bestText")
				+ ", pipe " + text(screen, "pipeText") + (timeTrial ? ", time " + text(screen, "timeLabel") : ""));
		Actor dialog = field(screen, "finishDialog");
		if (dialog.isVisible())
			System.out.println("  finish dialog: " + new String[] {"", "Perfect", "Complete", "Time Up"}[(int) field(dialog, "titleType")]
					+ ": " + text(dialog, "info"));
		Flow[][] matrix = field(screen, "flowMatrix");
		Array<Flow> flows = field(screen, "flows");
		for (int row = matrix.length - 1; row >= 0; row--) {
			StringBuilder line = new StringBuilder("  ");
			for (int col = 0; col < matrix.length; col++) {
				char cell = '.';
				for (int i = 0; i < flows.size; i++) {
					Flow flow = flows.get(i);
					if ((flow.nodeA.row == row && flow.nodeA.col == col) || (flow.nodeB.row == row && flow.nodeB.col == col))
						cell = (char) ('A' + i);
					else if (matrix[row][col] == flow)
						cell = (char) ('a' + i);
				}
				line.append(cell);
			}
			System.out.println(line);
		}
	}
}
