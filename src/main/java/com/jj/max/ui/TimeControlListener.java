package com.jj.max.ui;

/**
 * Forwards the event to TimeControlDialog.changeMinutesSecond for the dialog it was created for.
 */
final class TimeControlListener implements b.a.r.c1.b_2 {
    private final TimeControlDialog dialog;

    private TimeControlListener(TimeControlDialog dialog) {
        this.dialog = dialog;
    }

    public static b.a.r.c1.b_2 create(TimeControlDialog dialog) {
        return new TimeControlListener(dialog);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.dialog.changeMinutesSecond(event);
    }
}
