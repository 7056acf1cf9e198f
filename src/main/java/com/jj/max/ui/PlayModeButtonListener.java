package com.jj.max.ui;

/**
 * Forwards each event to BoardPanel.onPlayModeButton for the panel it was created with.
 */
final class PlayModeButtonListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel owner;

    private PlayModeButtonListener(final BoardPanel owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static com.codename1.ui.events.ActionListener create(final BoardPanel owner) {
        return new PlayModeButtonListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // Every event goes to the panel given at creation; the field is final and never
        // reassigned.
        BoardPanel.onPlayModeButton(this.owner, event);
    }
}
