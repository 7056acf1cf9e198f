/*
 * Adapts a MenuScreen to ActionListener by passing the screen and each event to the static
 * MenuScreen.onSettingsItem. The screen is fixed when create builds the instance.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards events to MenuScreen.onSettingsItem with the captured owner.
 */
final class SettingsItemListener implements ActionListener {
    private final MenuScreen owner;

    private SettingsItemListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new SettingsItemListener(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onSettingsItem(owner, evt);
    }
}
