package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onBackButton and holds no other state.
 */
final class BackButtonListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel owner;

    private BackButtonListener(BoardPanel owner) {
        this.owner = owner;
    }

    /**
     * Each call builds a new listener, so each board panel gets its own; nothing is cached or
     * shared.
     */
    public static com.codename1.ui.events.ActionListener create(BoardPanel owner) {
        return new BackButtonListener(owner);
    }

    /**
     * The event is handed on as received, so the panel sees the original source.
     */
    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        BoardPanel.onBackButton(owner, evt);
    }
}
