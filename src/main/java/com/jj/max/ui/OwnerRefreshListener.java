package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectTrainingLevel, so one instance serves exactly one dialog.
 */
final class OwnerRefreshListener implements b.a.r.c1.b_2 {
    private final TimeControlDialog owner;

    private OwnerRefreshListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
        return new OwnerRefreshListener(owner);
    }

    /**
     * The event object is passed through unchanged; no state is kept between calls.
     */
    @Override
    public void n(b.a.r.c1.a_2 evt) {
        owner.selectTrainingLevel(evt);
    }
}
