package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;
import com.dorvolio.max.ChessGameController;

/**
 * Forwards events with the owner and controller to MenuScreen.onClockItem.
 */
final class NewGameListener implements b_2 {
    private final MenuScreen owner;
    private final ChessGameController game;

    private NewGameListener(MenuScreen owner, ChessGameController game) {
        this.owner = owner;
        this.game = game;
    }

    public static b_2 create(MenuScreen owner, ChessGameController game) {
        return new NewGameListener(owner, game);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onClockItem(owner, game, evt);
    }
}
