package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.access$2000 (header show/hide) for the panel it was created with.
 */
final class SaveListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel owner;

    private SaveListener(final NotationPanel owner) {
        this.owner = owner;
    }

    /**
     * Sole construction path.
     */
    public static com.codename1.ui.events.ActionListener create(final NotationPanel owner) {
        return new SaveListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        NotationPanel.access$2000(this.owner, event);
    }
}
