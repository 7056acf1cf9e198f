package com.jj.max.ui;

/**
 * Passes each event to StorageScreen.runOpenAction for the screen it holds.
 */
final class GameStepHandler implements b.a.r.c1.b_2 {
    private final StorageScreen screen;

    private GameStepHandler(StorageScreen screen) {
        this.screen = screen;
    }

    public static b.a.r.c1.b_2 create(StorageScreen screen) {
        return new GameStepHandler(screen);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        StorageScreen.runOpenAction(this.screen, event);
    }
}
