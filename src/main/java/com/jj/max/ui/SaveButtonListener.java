package com.jj.max.ui;

/**
 * Forwards each event to StorageScreen.runSaveAction for the screen it was created with.
 */
final class SaveButtonListener implements com.codename1.ui.events.ActionListener {
    private final StorageScreen owner;

    private SaveButtonListener(final StorageScreen owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static com.codename1.ui.events.ActionListener create(final StorageScreen owner) {
        return new SaveButtonListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // runSaveAction is static, so the screen captured at creation is passed in to say which
        // screen the event belongs to.
        StorageScreen.runSaveAction(this.owner, event);
    }
}
