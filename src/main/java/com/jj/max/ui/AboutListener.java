package com.jj.max.ui;

import com.dorvolio.max.GameController;

/**
 * Menu listener that opens the controller's about view.
 */
final class AboutListener implements b.a.r.c1.b_2 {
    private final GameController game;

    private AboutListener(GameController game) {
        this.game = game;
    }

    public static b.a.r.c1.b_2 create(GameController game) {
        return new AboutListener(game);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.game.showAbout();
    }
}
