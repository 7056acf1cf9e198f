package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards the event to MenuScreen.onFilesItem with the captured owner.
 */
final class SettingsListener2 implements ActionListener {
    private final MenuScreen owner;

    private SettingsListener2(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new SettingsListener2(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onFilesItem(owner, evt);
    }
}
