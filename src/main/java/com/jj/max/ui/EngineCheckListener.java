package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onThinkButton without change.
 */
final class EngineCheckListener implements b.a.r.c1.b_2 {
    private final BoardPanel owner;

    private EngineCheckListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(BoardPanel owner) {
        return new EngineCheckListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        BoardPanel.onThinkButton(owner, evt);
    }
}
