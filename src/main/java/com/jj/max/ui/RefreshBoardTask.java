package com.jj.max.ui;

/**
 * Deferred task run by the timer in ContinueListener.
 */
final class RefreshBoardTask implements Runnable {
    private final BoardPanel board;

    private RefreshBoardTask(BoardPanel board) {
        this.board = board;
    }

    public static Runnable create(BoardPanel board) {
        return new RefreshBoardTask(board);
    }

    @Override
    public void run() {
        // Names are refreshed before the board's show() call, keeping that order.
        this.board.refreshNames();
        this.board.show();
    }
}
