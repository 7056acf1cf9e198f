/*
 * Holds one DxpController and passes it to the static DxpController.finishGame when run; create is
 * the only way to build one.
 */
package com.dorvolio.max;

final class EndGameTask implements Runnable {
    private final DxpController controller;

    private EndGameTask(DxpController controller) {
        this.controller = controller;
    }

    public static Runnable create(DxpController controller) {
        return new EndGameTask(controller);
    }

    @Override
    public void run() {
        DxpController.finishGame(controller);
    }
}
