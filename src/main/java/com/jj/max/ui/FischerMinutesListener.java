/*
 * Calls changeFischerMinutes on the dialog fixed at creation each time an action fires, passing
 * the event through unchanged; FischerSecondsListener and LevelChoiceListener follow the same
 * one-field pattern.
 */
package com.jj.max.ui;

/**
 * Forwards each event to TimeControlDialog.changeFischerMinutes for the dialog given at creation.
 */
final class FischerMinutesListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private FischerMinutesListener(final TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(final TimeControlDialog owner) {
        return new FischerMinutesListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.owner.changeFischerMinutes(event);
    }
}
