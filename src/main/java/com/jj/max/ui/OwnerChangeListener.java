package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectFischer and holds no other state.
 */
final class OwnerChangeListener implements b.a.r.c1.b_2 {
    private final TimeControlDialog owner;

    private OwnerChangeListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
        return new OwnerChangeListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        owner.selectFischer(evt);
    }
}
