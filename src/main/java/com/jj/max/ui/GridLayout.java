package com.jj.max.ui;

/**
 * Places each component in a square cell on a fixed grid, using the Integer cell index stored as
 * its constraint.
 */
public class GridLayout extends b.a.r.f1.f {
    private final int columns;
    private final int cellSize;

    public GridLayout(int columns, int cellSize) {
        this.columns = columns;
        this.cellSize = cellSize;
    }

    @Override
    public void a(Object constraint, b.a.r.n component, b.a.r.q container) {
        if (constraint != null) {
            component.t4("cons", constraint);
        }

    }

    @Override
    public Object c(b.a.r.n component) {
        return component.Z0("cons");
    }

    /**
     * The preferred size is columns × cellSize in both directions, so the grid is assumed square;
     * e.g. 8 columns at 40 px gives 320×320.
     */
    @Override
    public b.a.r.d1.b_2 d(b.a.r.q container) {
        return new b.a.r.d1.b_2(this.columns * this.cellSize, this.columns * this.cellSize);
    }

    @Override
    public void g(b.a.r.q container) {
        for (b.a.r.n component : container) {
            // The stored constraint must be an Integer, otherwise this cast throws
            // ClassCastException.
            Integer cellIndex = (Integer) this.c(component);
            // Components without an index are skipped and keep their previous bounds.
            if (cellIndex != null) {
                // The index is row-major; e.g. with 8 columns, index 19 is column 3, row 2, placed
                // at (3·size, 2·size).
                int column = cellIndex % this.columns;
                int row = cellIndex / this.columns;
                component.R5(this.cellSize);
                component.d5(this.cellSize);
                component.S5(column * this.cellSize);
                component.T5(row * this.cellSize);
            }
        }

    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public boolean f() {
        return false;
    }
}
