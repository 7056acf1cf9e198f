/*
 * Wraps one parsed move node so DxpController can post it to the UI thread, where run() plays it
 * through app.userMove with false as its second argument.
 */
package com.dorvolio.max;

import com.jj.max.game.MoveNode;

final class ApplyMoveTask implements Runnable {
    private final DxpController controller;
    private final MoveNode move;

    private ApplyMoveTask(DxpController controller, MoveNode move) {
        this.controller = controller;
        this.move = move;
    }

    public static Runnable create(DxpController controller, MoveNode move) {
        return new ApplyMoveTask(controller, move);
    }

    @Override
    public void run() {
        controller.app.userMove(move, false);
    }
}
