package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.access$2000 (header show/hide) for the panel it was created with.
 */
final class SaveListener implements b.a.r.c1.b_2 {
    private final NotationPanel owner;

    private SaveListener(final NotationPanel owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static b.a.r.c1.b_2 create(final NotationPanel owner) {
        return new SaveListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        NotationPanel.access$2000(this.owner, event);
    }
}
