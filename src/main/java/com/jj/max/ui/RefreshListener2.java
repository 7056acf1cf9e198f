package com.jj.max.ui;

/**
 * Forwards each event to the dialog's handler, keeping the dialog reference fixed for the
 * listener's lifetime.
 */
final class RefreshListener2 implements b.a.r.c1.b_2 {
    private final TimeControlDialog dialog;

    private RefreshListener2(TimeControlDialog dialog) {
        this.dialog = dialog;
    }

    public static b.a.r.c1.b_2 create(TimeControlDialog dialog) {
        return new RefreshListener2(dialog);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        this.dialog.changeFischerSeconds(evt);
    }
}
