package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events to MenuScreen.onNewGameItem with the captured controller.
 */
final class ExitListener implements b_2 {
    private final ChessGameController game;

    private ExitListener(ChessGameController game) {
        this.game = game;
    }

    public static b_2 create(ChessGameController game) {
        return new ExitListener(game);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onNewGameItem(game, evt);
    }
}
