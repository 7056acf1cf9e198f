package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Menu listener that turns the board through the controller.
 */
final class AboutListener implements b.a.r.c1.b_2 {
    private final ChessGameController game;

    private AboutListener(ChessGameController game) {
        this.game = game;
    }

    public static b.a.r.c1.b_2 create(ChessGameController game) {
        return new AboutListener(game);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.game.flipBoard();
    }
}
