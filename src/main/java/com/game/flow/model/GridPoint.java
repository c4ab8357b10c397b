package com.game.flow.model;

/**
 * One cell of the board, by row and column.
 */
public class GridPoint {
    public int row;
    public int col;
    
    public GridPoint(int row, int col)
    {
        this.row = row;
        this.col = col;
    }
}
