/*
 * Binds a DxpController to one GameInfo and passes both to the static
 * DxpController.applyGameSetup, so the setup is applied only when the Runnable runs, not when it
 * is created.
 */
package com.dorvolio.max;

import com.jj.max.game.GameInfo;

final class GameSetupTask implements Runnable {
    private final DxpController controller;
    private final GameInfo info;

    private GameSetupTask(DxpController controller, GameInfo info) {
        this.controller = controller;
        this.info = info;
    }

    public static Runnable create(DxpController controller, GameInfo info) {
        return new GameSetupTask(controller, info);
    }

    @Override
    public void run() {
        DxpController.applyGameSetup(controller, info);
    }
}
