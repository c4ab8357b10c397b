package com.game.flow.util;

import com.badlogic.gdx.utils.Array;
import com.game.flow.model.Flow;
import com.game.flow.model.GridPoint;

public class Route {
	/** 标记矩阵，true 表示该格子不可通过 */
	private boolean[][] flagMatrix = null;

	private Array<Node> openSet = new Array<Route.Node>();
	private Array<Node> closeSet = new Array<Route.Node>();

	private GridPoint start = null;
	private GridPoint end = null;

	/**
	 * 寻找路径
	 * 
	 * @param matrix	盘面矩阵
	 * @param flows		所有线段
	 * @param sPt		起点
	 * @param ePt		终点
	 * @param path		查找到的路径（从终点到起点，不含起点）
	 */
	public void findRoute(Flow[][] matrix, Array<Flow> flows, GridPoint sPt, GridPoint ePt, Array<GridPoint> path) {
		// The blocked-cell grid is rebuilt from the current board on every call, so it must be
		// filled before getSuccessor reads it.
		initialFlagMatrix(matrix, flows);

		this.start = sPt;
		this.end = ePt;
		// Both tables are emptied and reseeded with the start node, so nodes from an earlier
		// search never leak into this one.
		initialSet();

		// The loop ends either when the open table runs dry, which adds nothing to path, or when
		// the end cell is taken out. Path is never cleared, so new cells are appended after
		// anything already in it.
		while (true) {
			// 取出最小f值状态，注意，是 Node 类型。
			Node bestNode = getBest();
			if (bestNode == null) {
				break;	// 所有可能的解都已搜索完成，未找到路径。
			}
			// 找到目标状态，返回
			if (bestNode.pt.row == end.row && bestNode.pt.col == end.col) {
				// The loop follows parent links from the end back to the start. The start node has
				// no parent, so it is left out. For example, start (0,0) and end (0,2) give path
				// [(0,2), (0,1)].
				while (bestNode.lastNode != null) {
					path.add(bestNode.pt);
					bestNode = bestNode.lastNode;
				}
				break;
			}

			// 由当前状态生成 successor 集合
			// 对集合中的节点一一做如下的处理。
			Array<Node> successor = getSuccessor(bestNode);
			for (int i = 0; i < successor.size; i++) {
				Node tmpNode = successor.get(i);
				int closeSetIndex = findInCloseSet(tmpNode);
				int openSetIndex = findInOpenSet(tmpNode);

				// Nodes are matched only by cell coordinates, so each cell appears at most once
				// across both tables.
				if ((closeSetIndex == -1) && (openSetIndex == -1)) {
					// 没有在open和close表中出现
					openSet.add(tmpNode);
				} else if (openSetIndex != -1) {
					// 在open表中出现了
					Node openSetFindNode = openSet.get(openSetIndex);
					// The heuristic is fixed for a cell, so a lower fCost here means a shorter
					// walked distance to that cell.
					if (tmpNode.fCost < openSetFindNode.fCost) {
						// 但是tmpNode的估价更小
						openSet.set(openSetIndex, tmpNode);
					}
				} else {
					// 在close表中出现了
					Node closeSetFindNode =closeSet.get(closeSetIndex);
					// A closed cell is reopened when a cheaper route to it turns up. Its parent
					// link then points at the newer route.
					if (tmpNode.fCost < closeSetFindNode.fCost) {
						// 但是tmpNode的估价更小
						removeFromCloseSet(closeSetIndex);
						openSet.add(tmpNode);
					}
				}
			}
			// 把 bestNode 扔到 close 表中。
			closeSet.add(bestNode);
		}
	}

	private void initialSet() {
		openSet.clear();
		closeSet.clear();

		Node sNode = new Node(start);
		sNode.gCost = 0;
		// The estimate is the Manhattan distance to the end. For start (1,1) and end (3,4), fCost
		// = 0 + 2 + 3 = 5.
		sNode.fCost = sNode.gCost + Math.abs(start.row-end.row) + Math.abs(start.col-end.col);

		openSet.add(sNode);
	}

	/**
	 * 取得OPEN表中具有最小f(i)值的节点
	 * @return	具有最小f(i)值的节点
	 */
	private Node getBest() {
		Node node;
		if (openSet.size != 0) {
			// If every fCost is at least 0xffff, index stays 0 and the first node is returned.
			int minCost = 0xffff;
			int index = 0;

			for (int i = 0; i < openSet.size; i++) {
				if (minCost > openSet.get(i).fCost) {
					minCost = openSet.get(i).fCost;
					index = i;
				}
			}

			node = openSet.get(index);
			// The chosen node is overwritten by the last one before the tail is removed. This is
			// constant time but reorders the table, which is harmless because every call scans all
			// of it.
			if (openSet.size > 1 && index != openSet.size - 1) {
				openSet.set(index, openSet.get(openSet.size - 1));
			}
			openSet.removeIndex(openSet.size - 1);
		} else {
			node = null;
		}
		return node;
	}

	/**
	 * 从列表中删除指定节点
	 * @param index	节点索引值
	 */
	private void removeFromCloseSet(int index) {
		// With fewer than two entries, the only valid index is 0, so clearing removes the right
		// node.
		if (closeSet.size < 2) {
			closeSet.clear();
		} else {
			closeSet.set(index, closeSet.get(closeSet.size-1));
			closeSet.removeIndex(closeSet.size-1);
		}
	}

	/**
	 * 在生成的状态在closeSet表中的位置
	 * @param node	待查节点
	 * @return		节点索引值
	 */
	private int findInCloseSet(Node node) {
		int index = -1;
		// findInCloseSet是返回 node
		// 在closeSet中的下标。
		for (int i = 0; i < closeSet.size; i++) {
			if (node.pt.row == closeSet.get(i).pt.row && node.pt.col == closeSet.get(i).pt.col) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 在生成的状态在 openSet 表中的位置
	 * @param node	待查节点
	 * @return		节点索引值
	 */
	private int findInOpenSet(Node node) {
		int index = -1;
		// 如果 node 存在，返回其在 openSet 中的下标，
		// 否则返回 -1。
		for (int i = 0; i < openSet.size; i++) {
			if (node.pt.row == openSet.get(i).pt.row && node.pt.col == openSet.get(i).pt.col) {
				index = i;
				break;
			}
		}
		return index;
	}

	/** 每次移动的方向 */
	private static int[][] direction = {{-1, 0}, {0, 1}, {1, 0}, {0, -1}};
	/** 可移动的方向数 */
	private static final int DIRECTIONS = 4;

	private Array<Node> getSuccessor(Node node) {
		Array<Node> result = new Array<Route.Node>();
		
		for (int i = 0; i < DIRECTIONS; i++) {
			int r = node.pt.row + direction[i][0];
			int c = node.pt.col + direction[i][1];

			// The column bound comes from row 0, which assumes every row has the same length.
			if ((r >= 0 && r < flagMatrix.length)
					&& (c >= 0 && c < flagMatrix[0].length)
					&& flagMatrix[r][c] == false) {
				// 构建移动后的节点
				Node tmpNode = new Node(new GridPoint(r, c));
				// Each orthogonal step costs 1, so fCost equals the steps taken plus the remaining
				// Manhattan distance.
				tmpNode.gCost = node.gCost + 1;
				tmpNode.fCost = tmpNode.gCost + Math.abs(r - end.row) + Math.abs(c - end.col);
				tmpNode.lastNode = node;
				result.add(tmpNode);
			}
		}
		return result;
	}

	/**
	 * 初始化标记矩阵
	 * 
	 * @param matrix	盘面矩阵，非空格子标记为不可通过
	 * @param flows		所有线段，其端点标记为不可通过
	 */
	private void initialFlagMatrix(Flow[][] matrix, Array<Flow> flows) {
		int rows = matrix.length;
		// This needs at least one row. An empty matrix throws here.
		int cols = matrix[0].length;

		flagMatrix = new boolean[rows][cols];

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (matrix[i][j] != null) {
					flagMatrix[i][j] = true;
				} else {
					flagMatrix[i][j] = false;
				}
			}
		}

		// Both endpoints of every flow are marked blocked, even where the board cell is null.
		for (int i = 0; i < flows.size; i++) {
			flagMatrix[flows.get(i).nodeA.row][flows.get(i).nodeA.col] = true;
			flagMatrix[flows.get(i).nodeB.row][flows.get(i).nodeB.col] = true;
		}
	}

	/** 描述OPEN表、CLOSE表元素的节点 */
	private class Node {
		public GridPoint pt;
		public int gCost;
		public int fCost;
		/**
		 * This is the parent in the search tree, used to rebuild the path. It is null only for the
		 * start node.
		 */
		public Node lastNode;
		public Node(GridPoint pt) {
			this.pt = pt;
			gCost = 0;
			fCost = 0;
			lastNode = null;
		}
	}
}
