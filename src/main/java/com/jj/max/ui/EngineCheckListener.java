package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onThinkButton without change.
 */
final class EngineCheckListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel owner;

    private EngineCheckListener(BoardPanel owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel owner) {
        return new EngineCheckListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        BoardPanel.onThinkButton(owner, evt);
    }
}
