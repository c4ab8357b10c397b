package com.game.flow;

import static com.game.flow.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.game.flow.entity.BackgroundActor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BackgroundActor's bars move 2 units a tick and wrap around the screen's edges. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActorTest {
	/** Records the rectangles it is asked to fill, instead of drawing them. */
	static class RecordingRenderer extends ShapeRenderer {
		final List<float[]> rects = new ArrayList<>();

		@Override
		public void begin(ShapeType type) {
		}

		@Override
		public void end() {
		}

		@Override
		public void rect(float x, float y, float width, float height) {
			rects.add(new float[] {x, y, width, height});
		}

		@Override
		public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		}
	}

	private static void set(Object target, String name, float value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setFloat(target, value);
	}

	/** The rectangles of vertical bar A, which draw() fills first. */
	private static List<float[]> drawBarA(BackgroundActor actor, int pieces) {
		RecordingRenderer renderer = new RecordingRenderer();
		actor.setShapeRender(renderer);
		actor.draw(null, 1f);
		return renderer.rects.subList(0, pieces);
	}

	@Test
	public void barsMoveTwoUnitsATickAndWrapAroundTheScreen() throws Exception {
		GameDriver driver = GameDriver.startToMenu();
		BackgroundActor actor = new BackgroundActor(480, 800); // bars 40 thick, 400 + 2 * 20 long
		set(actor, "verticalBarA_y", 100);
		float horizontalX = field(actor, "horizontalBarA_x");
		driver.waitSeconds(1);
		float moved = (float) field(actor, "verticalBarA_y") - 100;
		assertTrue(moved > 0 && moved % 2 == 0);
		assertEquals(horizontalX + moved, (float) field(actor, "horizontalBarA_x"), 0);
		float x1 = field(actor, "verticalBarA_x1");
		float[] bar = drawBarA(actor, 1).get(0);
		assertEquals(x1, bar[0], 0);
		assertEquals("below its top cap", 100 + moved - 420, bar[1], 0);

		// Past the top edge, the hidden part shows at the bottom, three widths to the right.
		set(actor, "verticalBarA_y", 918);
		driver.waitSeconds(0.1f);
		float y = field(actor, "verticalBarA_y");
		float x2 = x1 + 120 > 480 ? x1 + 120 - 480 : x1 + 120;
		List<float[]> pieces = drawBarA(actor, 2);
		assertEquals(800, pieces.get(0)[1] + pieces.get(0)[3], 0);
		assertEquals(x2, pieces.get(1)[0], 0);
		assertEquals(0, pieces.get(1)[1], 0);
		assertEquals(y - 800 - 20, pieces.get(1)[3], 0);
		assertEquals(400, pieces.get(0)[3] + pieces.get(1)[3], 0);

		// Once wholly past the top, it goes on from the bottom in the new column.
		set(actor, "verticalBarA_y", 1239);
		driver.waitSeconds(0.1f);
		assertEquals(x2, (float) field(actor, "verticalBarA_x1"), 0);
		assertTrue((float) field(actor, "verticalBarA_y") < 450);
	}
}
