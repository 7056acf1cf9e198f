/*
 * Each action calls the static MenuScreen.onFilesItem with the menu screen captured in create and
 * the event; no other state is kept, so one instance can serve repeated taps.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards the event to MenuScreen.onFilesItem with the captured owner.
 */
final class FilesItemListener implements ActionListener {
    private final MenuScreen owner;

    private FilesItemListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new FilesItemListener(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onFilesItem(owner, evt);
    }
}
