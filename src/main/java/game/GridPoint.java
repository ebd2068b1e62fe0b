package game;

/**
 * A cell of the grid by column and row.
 */
public class GridPoint {
    private int col;
    private int row;

    GridPoint(int col, int row) {
        this.col = col;
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }
}
