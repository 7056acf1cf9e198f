package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onOrientationChange for the board it was built with.
 */
final class BoardActionListenerD implements b.a.r.c1.b_2 {
    private final BoardPanel board;

    private BoardActionListenerD(BoardPanel board) {
        this.board = board;
    }

    public static b.a.r.c1.b_2 create(BoardPanel board) {
        return new BoardActionListenerD(board);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        BoardPanel.onOrientationChange(this.board, event);
    }
}
