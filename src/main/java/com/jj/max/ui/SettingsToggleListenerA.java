package com.jj.max.ui;

/**
 * Event listener that forwards to SettingsScreen.toggleOptionA with the toggle it was created for,
 * so one screen method can serve several toggles.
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
        // The screen and toggle are passed explicitly because the target is a static method, not
        // an instance call.
        SettingsScreen.toggleOptionA(this.settings, this.toggle, event);
    }
}
