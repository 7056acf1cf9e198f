package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.toggleHeader for the panel it was created with.
 */
final class HeaderToggleListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel owner;

    private HeaderToggleListener(final NotationPanel owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static com.codename1.ui.events.ActionListener create(final NotationPanel owner) {
        return new HeaderToggleListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // The panel goes in as an argument because toggleHeader is static; a null panel is
        // forwarded unchecked.
        NotationPanel.toggleHeader(this.owner, event);
    }
}
