package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onForwardButton without change.
 */
final class EngineSelectListener implements b.a.r.c1.b_2 {
    private final BoardPanel owner;

    private EngineSelectListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(BoardPanel owner) {
        return new EngineSelectListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        BoardPanel.onForwardButton(owner, evt);
    }
}
