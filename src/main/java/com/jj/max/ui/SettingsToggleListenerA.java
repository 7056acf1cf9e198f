package com.jj.max.ui;

/**
 * Event listener that forwards to SettingsScreen.changeLanguage with the choice it was created for.
 */
final class SettingsToggleListenerA implements b.a.r.c1.b_2 {
    private final SettingsScreen settings;
    private final b.a.r.j1.k toggle;

    private SettingsToggleListenerA(SettingsScreen settings, b.a.r.j1.k toggle) {
        this.settings = settings;
        this.toggle = toggle;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen settings, b.a.r.j1.k toggle) {
        return new SettingsToggleListenerA(settings, toggle);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.settings.changeLanguage(this.toggle, event);
    }
}
