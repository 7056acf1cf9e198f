package com.jj.max.ui;

/**
 * Passes an orientation event to NotationPanel.access$2100 (refreshMoves) for the panel it holds.
 */
final class ClearHighlightHandler implements com.codename1.ui.events.ActionListener {
    private final NotationPanel panel;

    private ClearHighlightHandler(NotationPanel panel) {
        this.panel = panel;
    }

    public static com.codename1.ui.events.ActionListener create(NotationPanel panel) {
        return new ClearHighlightHandler(panel);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        NotationPanel.access$2100(this.panel, event);
    }
}
