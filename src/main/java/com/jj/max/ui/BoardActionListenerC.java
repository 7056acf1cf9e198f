package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onPieceAction for the board it was built with.
 */
final class BoardActionListenerC implements b.a.r.c1.b_2 {
    private final BoardPanel board;

    private BoardActionListenerC(BoardPanel board) {
        this.board = board;
    }

    public static b.a.r.c1.b_2 create(BoardPanel board) {
        return new BoardActionListenerC(board);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        BoardPanel.onPieceAction(this.board, event);
    }
}
