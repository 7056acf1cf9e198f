/*
 * Connects one Switch and its SettingsScreen to setSound. Instances are built only through create
 * and keep no state beyond those two final references.
 */
package com.jj.max.ui;

/**
 * Forwards the event and the captured button to SettingsScreen.setSound.
 */
final class SoundSwitchListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen settings;
    /**
     * Given to setSound with each event instead of being taken from the event, so the call does
     * not depend on the event's source.
     */
    private final com.codename1.components.Switch button;

    private SoundSwitchListener(SettingsScreen settings, com.codename1.components.Switch button) {
        this.settings = settings;
        this.button = button;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen settings, com.codename1.components.Switch button) {
        return new SoundSwitchListener(settings, button);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.settings.setSound(this.button, event);
    }
}
