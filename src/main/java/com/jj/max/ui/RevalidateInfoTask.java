/*
 * Wraps BoardPanel.revalidateInfoPanels for one board as a Runnable, so it can be passed wherever
 * a Runnable is required.
 */
package com.jj.max.ui;

final class RevalidateInfoTask implements Runnable {
    private final BoardPanel board;

    private RevalidateInfoTask(BoardPanel board) {
        this.board = board;
    }

    public static Runnable create(BoardPanel board) {
        return new RevalidateInfoTask(board);
    }

    @Override
    public void run() {
        BoardPanel.revalidateInfoPanels(board);
    }
}
