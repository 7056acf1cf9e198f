/*
 * Holds a SettingsScreen and one Switch for its lifetime and, on each action, calls the instance
 * method setEngineInfo on that screen with the captured switch first and the event second; the
 * constructor is private, so create is the way to build one.
 */
package com.jj.max.ui;

/**
 * Forwards the event and the captured button to SettingsScreen.setEngineInfo.
 */
final class EngineInfoSwitchListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen settings;
    private final com.codename1.components.Switch button;

    private EngineInfoSwitchListener(SettingsScreen settings, com.codename1.components.Switch button) {
        this.settings = settings;
        this.button = button;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen settings, com.codename1.components.Switch button) {
        return new EngineInfoSwitchListener(settings, button);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.settings.setEngineInfo(this.button, event);
    }
}
