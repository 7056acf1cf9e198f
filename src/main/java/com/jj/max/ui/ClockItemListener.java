/*
 * Captures a menu screen and a game controller at creation and hands both, followed by the event,
 * to the static MenuScreen.onClockItem on each action; the fields are final, so an instance keeps
 * the same screen and controller.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events with the owner and controller to MenuScreen.onClockItem.
 */
final class ClockItemListener implements ActionListener {
    private final MenuScreen owner;
    private final ChessGameController game;

    private ClockItemListener(MenuScreen owner, ChessGameController game) {
        this.owner = owner;
        this.game = game;
    }

    public static ActionListener create(MenuScreen owner, ChessGameController game) {
        return new ClockItemListener(owner, game);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onClockItem(owner, game, evt);
    }
}
