/*
 * Handles GAMEREQW on the UI thread: the engine takes white, the game is reset at once, and
 * ResumeGameTask is queued so the engine's first move follows the setup.
 */
package com.dorvolio.max;

final class MasterStartTask implements Runnable {
    private final DxpController controller;

    private MasterStartTask(DxpController controller) {
        this.controller = controller;
    }

    public static Runnable create(DxpController controller) {
        return new MasterStartTask(controller);
    }

    @Override
    public void run() {
        controller.side = 1;
        controller.setupGame(1);
        com.codename1.ui.CN.callSerially(ResumeGameTask.create(controller));
    }
}
