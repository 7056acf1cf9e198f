/*
 * Wraps BoardPanel.stepBackLocked for one board as a Runnable, so the step can be queued instead
 * of called in place.
 */
package com.jj.max.ui;

final class StepBackTask implements Runnable {
    private final BoardPanel board;

    private StepBackTask(BoardPanel board) {
        this.board = board;
    }

    public static Runnable create(BoardPanel board) {
        return new StepBackTask(board);
    }

    @Override
    public void run() {
        BoardPanel.stepBackLocked(board);
    }
}
