/*
 * Lays out children as equal square cells in a grid with a fixed number of columns. Each child's
 * Integer constraint is its cell index, stored as a client property. The preferred size is a
 * square of columns times cellSize per side, so it assumes as many rows as columns. Children
 * without a constraint are not moved or resized.
 */
package com.jj.max.ui;

public class GridLayout extends com.codename1.ui.layouts.Layout {
    private final int columns;
    private final int cellSize;

    public GridLayout(int columns, int cellSize) {
        this.columns = columns;
        this.cellSize = cellSize;
    }

    @Override
    public void addLayoutComponent(Object constraint, com.codename1.ui.Component component, com.codename1.ui.Container container) {
        // A null constraint stores nothing, so an index stored earlier for the component stays in
        // place.
        if (constraint != null) {
            component.putClientProperty("cons", constraint);
        }

    }

    @Override
    public Object getComponentConstraint(com.codename1.ui.Component component) {
        return component.getClientProperty("cons");
    }

    @Override
    public com.codename1.ui.geom.Dimension getPreferredSize(com.codename1.ui.Container container) {
        return new com.codename1.ui.geom.Dimension(this.columns * this.cellSize, this.columns * this.cellSize);
    }

    @Override
    public void layoutContainer(com.codename1.ui.Container container) {
        for (com.codename1.ui.Component component : container) {
            // Constraints must be Integer cell indexes; any other type fails this cast.
            Integer cellIndex = (Integer) this.getComponentConstraint(component);
            if (cellIndex != null) {
                // With 8 columns, index 19 gives column 3 and row 2, so the cell's top-left corner
                // is at (3*cellSize, 2*cellSize).
                int column = cellIndex % this.columns;
                int row = cellIndex / this.columns;
                component.setWidth(this.cellSize);
                component.setHeight(this.cellSize);
                component.setX(column * this.cellSize);
                component.setY(row * this.cellSize);
            }
        }

    }

    @Override
    public boolean isConstraintTracking() {
        return true;
    }

    @Override
    public boolean isOverlapSupported() {
        return false;
    }
}
