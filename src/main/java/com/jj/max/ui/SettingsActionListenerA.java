package com.jj.max.ui;

/**
 * Forwards the event and the captured button to SettingsScreen.setEngineInfo.
 */
final class SettingsActionListenerA implements b.a.r.c1.b_2 {
    private final SettingsScreen settings;
    private final b.a.f.d button;

    private SettingsActionListenerA(SettingsScreen settings, b.a.f.d button) {
        this.settings = settings;
        this.button = button;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen settings, b.a.f.d button) {
        return new SettingsActionListenerA(settings, button);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.settings.setEngineInfo(this.button, event);
    }
}
