package com.jj.max.ui;

/**
 * Forwards each event to BoardPanel.onPlayModeButton for the panel it was created with.
 */
final class CloseListener implements b.a.r.c1.b_2 {
    private final BoardPanel owner;

    private CloseListener(final BoardPanel owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static b.a.r.c1.b_2 create(final BoardPanel owner) {
        return new CloseListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        BoardPanel.onPlayModeButton(this.owner, event);
    }
}
