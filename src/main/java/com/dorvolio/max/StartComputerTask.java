/*
 * Holds one DxpController so that a later run() passes it to the static
 * DxpController.startComputerMove; create only builds the wrapper.
 */
package com.dorvolio.max;

final class StartComputerTask implements Runnable {
    private final DxpController controller;

    private StartComputerTask(DxpController controller) {
        this.controller = controller;
    }

    public static Runnable create(DxpController controller) {
        return new StartComputerTask(controller);
    }

    @Override
    public void run() {
        DxpController.startComputerMove(controller);
    }
}
