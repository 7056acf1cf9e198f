/*
 * Stores a SettingsScreen and a Picker and, on each action, calls changeLanguage on that screen
 * with the picker and the event, leaving locale handling to the screen; LanguageChoiceListener, by
 * contrast, applies and saves the locale itself.
 */
package com.jj.max.ui;

/**
 * Event listener that forwards to SettingsScreen.changeLanguage with the choice it was created for.
 */
final class LanguageSettingListener implements com.codename1.ui.events.ActionListener {
    private final SettingsScreen settings;
    private final com.codename1.ui.spinner.Picker toggle;

    private LanguageSettingListener(SettingsScreen settings, com.codename1.ui.spinner.Picker toggle) {
        this.settings = settings;
        this.toggle = toggle;
    }

    public static com.codename1.ui.events.ActionListener create(SettingsScreen settings, com.codename1.ui.spinner.Picker toggle) {
        return new LanguageSettingListener(settings, toggle);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.settings.changeLanguage(this.toggle, event);
    }
}
