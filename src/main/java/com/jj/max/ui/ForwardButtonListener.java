/*
 * Holds the BoardPanel from create and, on each action, calls the static
 * BoardPanel.onForwardButton with that panel and the event, so the handler receives the panel
 * explicitly rather than through this.
 */
package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onForwardButton without change.
 */
final class ForwardButtonListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel owner;

    private ForwardButtonListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel owner) {
        return new ForwardButtonListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        BoardPanel.onForwardButton(owner, evt);
    }
}
