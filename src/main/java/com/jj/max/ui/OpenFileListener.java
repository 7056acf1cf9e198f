package com.jj.max.ui;

import b.a.f.d;
import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events with its bound option to SettingsScreen.toggleSound.
 */
final class OpenFileListener implements b_2 {
    private final SettingsScreen settings;
    private final d option;

    private OpenFileListener(SettingsScreen settings, d option) {
        this.settings = settings;
        this.option = option;
    }

    public static b_2 create(SettingsScreen settings, d option) {
        return new OpenFileListener(settings, option);
    }

    @Override
    public void n(a_2 evt) {
        settings.toggleSound(option, evt);
    }
}
