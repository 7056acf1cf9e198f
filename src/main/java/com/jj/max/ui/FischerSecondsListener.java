/*
 * Forwards each action event to changeFischerSeconds on the TimeControlDialog handed to create,
 * with the dialog reference fixed for the listener's lifetime.
 */
package com.jj.max.ui;

final class FischerSecondsListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog dialog;

    private FischerSecondsListener(TimeControlDialog dialog) {
        this.dialog = dialog;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog dialog) {
        return new FischerSecondsListener(dialog);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        this.dialog.changeFischerSeconds(evt);
    }
}
