package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onBackButton and holds no other state.
 */
final class EngineRefreshListener implements b.a.r.c1.b_2 {
    private final BoardPanel owner;

    private EngineRefreshListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(BoardPanel owner) {
        return new EngineRefreshListener(owner);
    }

    /**
     * The event is handed on as received, so the panel sees the original source.
     */
    @Override
    public void n(b.a.r.c1.a_2 evt) {
        BoardPanel.onBackButton(owner, evt);
    }
}
