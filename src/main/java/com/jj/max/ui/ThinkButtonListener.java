/*
 * Holds one BoardPanel, set once through create, and passes it with each event to the static
 * BoardPanel.onThinkButton. The listener itself does no checks.
 */
package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onThinkButton without change.
 */
final class ThinkButtonListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel owner;

    private ThinkButtonListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel owner) {
        return new ThinkButtonListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        BoardPanel.onThinkButton(owner, evt);
    }
}
