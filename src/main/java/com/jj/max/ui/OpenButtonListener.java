/*
 * Adapts a StorageScreen to the Codename One ActionListener interface. Instances are built only
 * through create, because the constructor is private.
 */
package com.jj.max.ui;

/**
 * Passes each event to StorageScreen.runOpenAction for the screen it holds.
 */
final class OpenButtonListener implements com.codename1.ui.events.ActionListener {
    /**
     * Set once at creation, so every event from this listener goes to the same screen.
     */
    private final StorageScreen screen;

    private OpenButtonListener(StorageScreen screen) {
        this.screen = screen;
    }

    public static com.codename1.ui.events.ActionListener create(StorageScreen screen) {
        return new OpenButtonListener(screen);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        StorageScreen.runOpenAction(this.screen, event);
    }
}
