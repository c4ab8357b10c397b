/*
 * Tests the game's model code, which needs no device. The tests run Route.findRoute on hand-built
 * occupancy matrices and round-trip the Record strings. They also check the record keys and data
 * file names that Context builds from its static mode, stage, size and time fields. A scan of
 * every shipped level file checks that each line is a solved board. The Context test writes those
 * static fields directly and sets model back to MODEL_FREEPLAY when it ends.
 */
package com.game.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.game.flow.model.Context;
import com.game.flow.model.Flow;
import com.game.flow.model.GridPoint;
import com.game.flow.model.LevelData;
import com.game.flow.model.LevelState;
import com.game.flow.model.Record;
import com.game.flow.util.Route;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The rules the game rests on that need no device: routing, records, level data and Context's names. */
public class RulesTest {
	/**
	 * Builds a white flow whose end points are (rowA, colA) and (rowB, colB), with null as the
	 * last argument.
	 */
	private static Flow flow(int rowA, int colA, int rowB, int colB) {
		return new Flow(new GridPoint(rowA, colA), new GridPoint(rowB, colB), Color.WHITE, null);
	}

	@Test
	public void routeFindsAShortestPathThroughFreeCellsOnly() {
		// matrix[row][col] holds the flow that fills a cell, and null marks a free cell.
		Flow[][] matrix = new Flow[5][5];
		Flow moving = flow(0, 0, 4, 4);
		Array<Flow> flows = new Array<Flow>();
		flows.add(moving);
		matrix[0][0] = moving;
		Array<GridPoint> path = new Array<GridPoint>();
		// On the free top row the path is (0,3), (0,2), (0,1): it starts at the target and leaves
		// out the start.
		new Route().findRoute(matrix, flows, new GridPoint(0, 0), new GridPoint(0, 3), path);
		assertEquals("from the target back to the start, without it", 3, path.size);
		assertEquals(3, path.get(0).col);
		assertEquals(1, path.get(2).col);

		Flow wall = flow(0, 2, 3, 2);
		flows.add(wall);
		for (int row = 0; row < 4; row++)
			matrix[row][2] = wall;
		path.clear();
		new Route().findRoute(matrix, flows, new GridPoint(0, 0), new GridPoint(0, 3), path);
		// The route must reach (4,2), 6 steps from (0,0), and then (0,3), 5 more steps, so it has
		// 11 cells.
		assertEquals("around the filled column, through its one gap", 11, path.size);

		// This flow is added only to the flows list and not to the matrix, yet its end (4,2) still
		// blocks the only gap.
		flows.add(flow(4, 2, 4, 0));
		path.clear();
		new Route().findRoute(matrix, flows, new GridPoint(0, 0), new GridPoint(0, 3), path);
		assertEquals("no route through another flow's end point", 0, path.size);
		// path is still empty from the call before, so it is not cleared again.
		new Route().findRoute(matrix, flows, new GridPoint(0, 0), new GridPoint(4, 0), path);
		assertEquals("nor onto one", 0, path.size);
	}

	@Test
	public void recordsSerializeAndParseBack() {
		Array<LevelState> states = new Array<LevelState>();
		states.add(new LevelState(LevelState.STATE_PASSED));
		states.add(new LevelState(LevelState.STATE_LOCKED));
		Array<Integer> best = new Array<Integer>();
		best.add(5);
		best.add(-1);
		String saved = Record.recordSerialize(states, best);
		// Each record is "state,best", joined by ";": passed is 1, locked is 3, and -1 means no
		// best yet.
		assertEquals("1,5;3,-1", saved);
		Array<Record> records = Record.parseRecordList(saved);
		assertEquals(2, records.size);
		assertEquals(LevelState.STATE_LOCKED, records.get(1).state.state);
		assertEquals(5, records.get(0).bestStep);
		// An empty string parses to null, not to an empty list.
		assertNull(Record.parseRecordList(""));
		assertEquals(-1, Record.getDefaultRecordList(30).get(29).bestStep);
	}

	@Test
	public void contextNamesRecordKeysAndDataFilesByModeStageAndSize() {
		Context.model = Context.MODEL_FREEPLAY;
		Context.stage = Context.MANIA_8X8;
		assertEquals("Mania8x8Pack", Context.getRecordKeys());
		assertEquals("data/mania8x8.txt", Context.getLevelDataFileName());
		Context.stage = Context.JUMBO;
		assertEquals("data/jumbo_pack.txt", Context.getLevelDataFileName());
		assertEquals("14x14 - hardest", Context.getDesStr()[4]);
		Context.model = Context.MODEL_TIMETRIAL;
		Context.boardSize = 7;
		Context.remainSeconds = 60;
		// With remainSeconds 60 and boardSize 7 the key is TimeTrial1Minue_7, spelled as shown.
		assertEquals("TimeTrial1Minue_7", Context.getRecordKeys());
		assertEquals("data/time_trial_7x7.txt", Context.getLevelDataFileName());
		Context.boardSize = 10;
		// Time trial data exists only for sizes 5 to 9, so size 10 gives an empty name.
		assertEquals("", Context.getLevelDataFileName());
		Context.model = Context.MODEL_FREEPLAY;
	}

	/** Every shipped level parses, and its flows are paths that cover the board once, as hints and the finish need. */
	@Test
	public void everyShippedLevelIsASolvedBoard() throws Exception {
		String[] files = {"regular_pack", "bonus_pack", "mania7x7", "mania8x8", "mania9x9", "jumbo_pack",
				"time_trial_5x5", "time_trial_6x6", "time_trial_7x7", "time_trial_8x8", "time_trial_9x9"};
		int[][] sizes = {{5, 6, 7, 8, 9}, {5, 6, 7, 8, 9}, {7}, {8}, {9}, {10, 11, 12, 13, 14}, {5}, {6}, {7}, {8}, {9}};
		for (int f = 0; f < files.length; f++) {
			String content = new String(Files.readAllBytes(Paths.get("src/main/assets/data", files[f] + ".txt")), StandardCharsets.UTF_8);
			// The file must end with CRLF, because split then drops the final empty piece, so the
			// line count equals the level count.
			assertTrue(files[f], content.endsWith("\r\n"));
			String[] lines = content.split("\r\n");
			// The first six files, the packs, hold 150 levels; the time trial files hold 30.
			assertEquals(files[f], f < 6 ? 150 : 30, lines.length);
			for (int i = 0; i < lines.length; i++) {
				LevelData data = new LevelData();
				data.parseLevelData(lines[i]);
				String where = files[f] + " line " + (i + 1);
				assertEquals(where, i + 1, data.level);
				assertEquals(where, sizes[f][Math.min(i / 30, sizes[f].length - 1)], data.gridCnt);
				assertTrue(where, data.flowData.size >= 2 && data.flowData.size <= 16);
				// A cell number is row * gridCnt + col, one flag per cell.
				boolean[] covered = new boolean[data.gridCnt * data.gridCnt];
				for (Array<Integer> cells : data.flowData) {
					assertTrue(where, cells.size >= 3);
					for (int k = 0; k < cells.size; k++) {
						int cell = cells.get(k);
						// A cell used by two flows, or twice by one flow, fails here.
						assertTrue(where, !covered[cell]);
						covered[cell] = true;
						if (k > 0) {
							int prev = cells.get(k - 1);
							// On a 5x5 board, cells 7 (row 1, col 2) and 12 (row 2, col 2) are 1
							// apart, so they are neighbours.
							int distance = Math.abs(cell / data.gridCnt - prev / data.gridCnt) + Math.abs(cell % data.gridCnt - prev % data.gridCnt);
							assertEquals(where, 1, distance);
						}
					}
				}
				// Together with the no-reuse check, this means the flows tile the board exactly
				// once.
				for (boolean c : covered)
					assertTrue(where, c);
			}
		}
	}
}
