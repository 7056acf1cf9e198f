package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events to MenuScreen.onNewGameItem with the captured controller.
 */
final class ExitListener implements ActionListener {
    private final ChessGameController game;

    private ExitListener(ChessGameController game) {
        this.game = game;
    }

    public static ActionListener create(ChessGameController game) {
        return new ExitListener(game);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onNewGameItem(game, evt);
    }
}
