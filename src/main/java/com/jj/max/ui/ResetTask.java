package com.jj.max.ui;

/**
 * Resets the captured board when run.
 */
final class ResetTask implements Runnable {
    private final BoardPanel board;

    private ResetTask(BoardPanel board) {
        this.board = board;
    }

    public static Runnable create(BoardPanel board) {
        return new ResetTask(board);
    }

    @Override
    public void run() {
        BoardPanel.revalidateInfoPanels(board);
    }
}
