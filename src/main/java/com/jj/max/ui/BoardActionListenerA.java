package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onNewGameButton for the board it was built with.
 */
final class BoardActionListenerA implements b.a.r.c1.b_2 {
    private final BoardPanel board;

    private BoardActionListenerA(BoardPanel board) {
        this.board = board;
    }

    public static b.a.r.c1.b_2 create(BoardPanel board) {
        return new BoardActionListenerA(board);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        BoardPanel.onNewGameButton(this.board, event);
    }
}
