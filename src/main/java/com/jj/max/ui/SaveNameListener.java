package com.jj.max.ui;

import b.a.r.w0;
import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events with the name field to SettingsScreen.saveName.
 */
final class SaveNameListener implements b_2 {
    private final SettingsScreen settings;
    private final w0 nameField;

    private SaveNameListener(SettingsScreen settings, w0 nameField) {
        this.settings = settings;
        this.nameField = nameField;
    }

    public static b_2 create(SettingsScreen settings, w0 nameField) {
        return new SaveNameListener(settings, nameField);
    }

    @Override
    public void n(a_2 evt) {
        settings.saveName(nameField, evt);
    }
}
