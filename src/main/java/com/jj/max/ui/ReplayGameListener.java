/*
 * Listens for the menu's Replay Game button and forwards each press to replayGame() on the
 * controller given to create(), which is the only way to build one.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

final class ReplayGameListener implements com.codename1.ui.events.ActionListener {
    private final ChessGameController game;

    private ReplayGameListener(ChessGameController game) {
        this.game = game;
    }

    public static com.codename1.ui.events.ActionListener create(ChessGameController game) {
        return new ReplayGameListener(game);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.game.replayGame();
    }
}
