package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Rebuilds the graph layout whenever the listener fires.
 */
final class GraphRefreshListener implements b_2 {
    private final GraphPanel panel;

    private GraphRefreshListener(GraphPanel panel) {
        this.panel = panel;
    }

    public static b_2 create(GraphPanel panel) {
        return new GraphRefreshListener(panel);
    }

    @Override
    public void n(a_2 evt) {
        panel.buildLayout();
    }
}
