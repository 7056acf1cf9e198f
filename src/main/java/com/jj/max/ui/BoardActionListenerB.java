package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onSquareAction for the board it was built with.
 */
final class BoardActionListenerB implements b.a.r.c1.b_2 {
    private final BoardPanel board;

    private BoardActionListenerB(BoardPanel board) {
        this.board = board;
    }

    public static b.a.r.c1.b_2 create(BoardPanel board) {
        return new BoardActionListenerB(board);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        BoardPanel.onSquareAction(this.board, event);
    }
}
