package com.jj.max.ui;

/**
 * Event listener that forwards to SettingsScreen.changeProcessors with the choice it was created for.
 */
final class SettingsToggleListenerB implements b.a.r.c1.b_2 {
    private final SettingsScreen settings;
    private final b.a.r.j1.k toggle;

    private SettingsToggleListenerB(SettingsScreen settings, b.a.r.j1.k toggle) {
        this.settings = settings;
        this.toggle = toggle;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen settings, b.a.r.j1.k toggle) {
        return new SettingsToggleListenerB(settings, toggle);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.settings.changeProcessors(this.toggle, event);
    }
}
