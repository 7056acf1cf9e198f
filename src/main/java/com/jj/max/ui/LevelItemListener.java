/*
 * Keeps the MenuScreen given to create and, on each action, passes it with the event to the static
 * MenuScreen.onLevelItem, so the handler gets its screen as an argument.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards events to MenuScreen.onLevelItem with the captured owner.
 */
final class LevelItemListener implements ActionListener {
    private final MenuScreen owner;

    private LevelItemListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new LevelItemListener(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onLevelItem(owner, evt);
    }
}
