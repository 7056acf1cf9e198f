package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events with the owner and controller to ButtonHandlers.onNewGame.
 */
final class NewGameListener implements b_2 {
    private final ButtonHandlers owner;
    private final ChessGameController game;

    private NewGameListener(ButtonHandlers owner, ChessGameController game) {
        this.owner = owner;
        this.game = game;
    }

    public static b_2 create(ButtonHandlers owner, ChessGameController game) {
        return new NewGameListener(owner, game);
    }

    @Override
    public void n(a_2 evt) {
        ButtonHandlers.onNewGame(owner, game, evt);
    }
}
