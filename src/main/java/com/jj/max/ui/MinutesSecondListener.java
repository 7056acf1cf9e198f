package com.jj.max.ui;

/**
 * Forwards the event to TimeControlDialog.changeMinutesSecond for the dialog it was created for.
 */
final class MinutesSecondListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog dialog;

    private MinutesSecondListener(TimeControlDialog dialog) {
        this.dialog = dialog;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog dialog) {
        return new MinutesSecondListener(dialog);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // The dialog is the call target, so the event is the only argument changeMinutesSecond
        // gets.
        this.dialog.changeMinutesSecond(event);
    }
}
