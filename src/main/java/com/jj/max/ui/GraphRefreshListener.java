/*
 * Orientation listener that calls GraphPanel.buildLayout, so the graph is redrawn for the new
 * content size and its portrait or landscape arrangement.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

final class GraphRefreshListener implements ActionListener {
    private final GraphPanel panel;

    private GraphRefreshListener(GraphPanel panel) {
        this.panel = panel;
    }

    public static ActionListener create(GraphPanel panel) {
        return new GraphRefreshListener(panel);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.buildLayout();
    }
}
