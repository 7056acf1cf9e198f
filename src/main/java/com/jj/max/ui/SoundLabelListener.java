/*
 * Pairs a SettingsScreen with one Switch and hands both, with every event, to toggleSound. Both
 * references are final and are set once by the static create factory.
 */
package com.jj.max.ui;

import com.codename1.components.Switch;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards events with its bound option to SettingsScreen.toggleSound.
 */
final class SoundLabelListener implements ActionListener {
    private final SettingsScreen settings;
    /**
     * Passed to toggleSound explicitly, so the handler gets this switch whatever component fired
     * the event.
     */
    private final Switch option;

    private SoundLabelListener(SettingsScreen settings, Switch option) {
        this.settings = settings;
        this.option = option;
    }

    public static ActionListener create(SettingsScreen settings, Switch option) {
        return new SoundLabelListener(settings, option);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        settings.toggleSound(option, evt);
    }
}
