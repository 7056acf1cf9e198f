/*
 * Listener that forwards the action event and the captured name field to SettingsScreen.saveName,
 * so one handler class serves any TextField the settings screen attaches it to.
 */
package com.jj.max.ui;

import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

final class SaveNameListener implements ActionListener {
    private final SettingsScreen settings;
    private final TextField nameField;

    private SaveNameListener(SettingsScreen settings, TextField nameField) {
        this.settings = settings;
        this.nameField = nameField;
    }

    public static ActionListener create(SettingsScreen settings, TextField nameField) {
        return new SaveNameListener(settings, nameField);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        settings.saveName(nameField, evt);
    }
}
