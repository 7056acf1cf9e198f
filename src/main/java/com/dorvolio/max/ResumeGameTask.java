/*
 * Queued after a master-side setup; running it on the UI thread asks the application for the
 * engine's next move.
 */
package com.dorvolio.max;

final class ResumeGameTask implements Runnable {
    private final DxpController controller;

    private ResumeGameTask(DxpController controller) {
        this.controller = controller;
    }

    public static Runnable create(DxpController controller) {
        return new ResumeGameTask(controller);
    }

    @Override
    public void run() {
        controller.app.computerMove();
    }
}
