/*
 * Unlike most listeners here, it ignores the event and calls flipBoard directly on the captured
 * ChessGameController, so every action triggers exactly one flipBoard call whatever its source.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Menu listener that turns the board through the controller.
 */
final class FlipBoardListener implements com.codename1.ui.events.ActionListener {
    private final ChessGameController game;

    private FlipBoardListener(ChessGameController game) {
        this.game = game;
    }

    public static com.codename1.ui.events.ActionListener create(ChessGameController game) {
        return new FlipBoardListener(game);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.game.flipBoard();
    }
}
