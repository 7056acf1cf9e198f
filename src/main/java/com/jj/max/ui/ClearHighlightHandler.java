package com.jj.max.ui;

/**
 * Passes an orientation event to NotationPanel.access$2100 (refreshMoves) for the panel it holds.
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
        NotationPanel.access$2100(this.panel, event);
    }
}
