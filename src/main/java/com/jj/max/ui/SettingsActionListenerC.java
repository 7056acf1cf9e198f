package com.jj.max.ui;

/**
 * Forwards the event and the captured button to SettingsScreen.setSound.
 */
final class SettingsActionListenerC implements b.a.r.c1.b_2 {
    private final SettingsScreen settings;
    private final b.a.f.d button;

    private SettingsActionListenerC(SettingsScreen settings, b.a.f.d button) {
        this.settings = settings;
        this.button = button;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen settings, b.a.f.d button) {
        return new SettingsActionListenerC(settings, button);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.settings.setSound(this.button, event);
    }
}
