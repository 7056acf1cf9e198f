package com.jj.max.ui;

/**
 * Undoes a move on the captured board when run.
 */
final class UndoTask implements Runnable {
    private final BoardPanel board;

    private UndoTask(BoardPanel board) {
        this.board = board;
    }

    public static Runnable create(BoardPanel board) {
        return new UndoTask(board);
    }

    @Override
    public void run() {
        BoardPanel.stepBackLocked(board);
    }
}
