package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Menu listener that starts a replay of the current game through the controller.
 */
final class ReplayGameListener implements b.a.r.c1.b_2 {
    private final ChessGameController game;

    private ReplayGameListener(ChessGameController game) {
        this.game = game;
    }

    public static b.a.r.c1.b_2 create(ChessGameController game) {
        return new ReplayGameListener(game);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.game.replayGame();
    }
}
