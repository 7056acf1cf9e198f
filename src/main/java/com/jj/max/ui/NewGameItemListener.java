/*
 * Keeps the ChessGameController given to create and, on each action, calls the static
 * MenuScreen.onNewGameItem with it and the event; unlike ClockItemListener, it holds no MenuScreen
 * instance.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events to MenuScreen.onNewGameItem with the captured controller.
 */
final class NewGameItemListener implements ActionListener {
    private final ChessGameController game;

    private NewGameItemListener(ChessGameController game) {
        this.game = game;
    }

    public static ActionListener create(ChessGameController game) {
        return new NewGameItemListener(game);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onNewGameItem(game, evt);
    }
}
