/*
 * Holds one DxpController and, when run, passes it to the static DxpController.beginSlaveGame;
 * building the task through create does not call it.
 */
package com.dorvolio.max;

final class SlaveStartTask implements Runnable {
    private final DxpController controller;

    private SlaveStartTask(DxpController controller) {
        this.controller = controller;
    }

    public static Runnable create(DxpController controller) {
        return new SlaveStartTask(controller);
    }

    @Override
    public void run() {
        DxpController.beginSlaveGame(controller);
    }
}
