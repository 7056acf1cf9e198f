package com.jj.max.ui;

/**
 * Runnable that hands the board to BoardPanel.stepForwardLocked, for callers that need a task
 * rather than a direct call.
 */
final class StepForwardTask implements Runnable {
    private final BoardPanel board;

    private StepForwardTask(BoardPanel board) {
        this.board = board;
    }

    /**
     * Each call makes a new task; the board is fixed per task and never reassigned.
     */
    public static Runnable create(BoardPanel board) {
        return new StepForwardTask(board);
    }

    @Override
    public void run() {
        BoardPanel.stepForwardLocked(this.board);
    }
}
