package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to BoardPanel.onMenuButton for the captured board.
 */
final class GameListener implements b_2 {
    private final BoardPanel board;

    private GameListener(BoardPanel board) {
        this.board = board;
    }

    public static b_2 create(BoardPanel board) {
        return new GameListener(board);
    }

    @Override
    public void n(a_2 evt) {
        BoardPanel.onMenuButton(board, evt);
    }
}
