package com.jj.max.ui;

/**
 * Passes each event to StorageScreen.runOpenAction for the screen it holds.
 */
final class GameStepHandler implements com.codename1.ui.events.ActionListener {
    private final StorageScreen screen;

    private GameStepHandler(StorageScreen screen) {
        this.screen = screen;
    }

    public static com.codename1.ui.events.ActionListener create(StorageScreen screen) {
        return new GameStepHandler(screen);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        StorageScreen.runOpenAction(this.screen, event);
    }
}
