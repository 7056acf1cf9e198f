/*
 * Connects one Switch and its SettingsScreen to setPonder. Instances come only from create and
 * hold nothing beyond the two references set there.
 */
package com.jj.max.ui;

/**
 * Forwards the event and the captured button to SettingsScreen.setPonder.
 */
final class PonderSwitchListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen settings;
    /**
     * Passed to setPonder on every event instead of being read from the event, so the call does
     * not depend on the event's source.
     */
    private final com.codename1.components.Switch button;

    private PonderSwitchListener(SettingsScreen settings, com.codename1.components.Switch button) {
        this.settings = settings;
        this.button = button;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen settings, com.codename1.components.Switch button) {
        return new PonderSwitchListener(settings, button);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.settings.setPonder(this.button, event);
    }
}
