/*
 * Runnable that, when run, calls updateEngineStateDot on the captured board panel with the int
 * index, both fixed once in create.
 */
package com.jj.max.ui;

final class EngineStateTask implements Runnable {
    private final BoardPanel board;
    private final int index;

    private EngineStateTask(BoardPanel board, int index) {
        this.board = board;
        this.index = index;
    }

    public static Runnable create(BoardPanel board, int index) {
        return new EngineStateTask(board, index);
    }

    @Override
    public void run() {
        board.updateEngineStateDot(index);
    }
}
