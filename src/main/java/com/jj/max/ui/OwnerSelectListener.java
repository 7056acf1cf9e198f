package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectSecondsPerMove and keeps no other state.
 */
final class OwnerSelectListener implements b.a.r.c1.b_2 {
    private final TimeControlDialog owner;

    private OwnerSelectListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
        return new OwnerSelectListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        owner.selectSecondsPerMove(evt);
    }
}
