/*
 * Holds a MenuScreen and a Form, both final, and on each action calls the static
 * MenuScreen.onNotationItem with them and the event in that order; the Form is fixed when the
 * listener is created, not looked up when the action fires.
 */
package com.jj.max.ui;

import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards events to MenuScreen.onNotationItem with the owner and the screen to return to.
 */
final class NotationItemListener implements ActionListener {
    private final MenuScreen owner;
    private final Form screen;

    private NotationItemListener(MenuScreen owner, Form screen) {
        this.owner = owner;
        this.screen = screen;
    }

    public static ActionListener create(MenuScreen owner, Form screen) {
        return new NotationItemListener(owner, screen);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onNotationItem(owner, screen, evt);
    }
}
