package com.jj.max.ui;

/**
 * Passes a click event to NotationPanel.clearHighlights for the panel it holds.
 */
final class ClearHighlightHandler implements b.a.r.c1.b_2 {
    private final NotationPanel panel;

    private ClearHighlightHandler(NotationPanel panel) {
        this.panel = panel;
    }

    public static b.a.r.c1.b_2 create(NotationPanel panel) {
        return new ClearHighlightHandler(panel);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        NotationPanel.clearHighlights(this.panel, event);
    }
}
