package com.jj.max.ui;

/**
 * Forwards each event to TimeControlDialog.changeFischerMinutes for the dialog given at creation.
 */
final class ClickListener implements b.a.r.c1.b_2 {
    private final TimeControlDialog owner;

    private ClickListener(final TimeControlDialog owner) {
        this.owner = owner;
    }

    /**
     * One instance per dialog.
     */
    public static b.a.r.c1.b_2 create(final TimeControlDialog owner) {
        return new ClickListener(owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.owner.changeFischerMinutes(event);
    }
}
