package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectSecondsPerMove and keeps no other state.
 */
final class SecondsPerMoveListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private SecondsPerMoveListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
        return new SecondsPerMoveListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        // If create was given a null owner, the failure appears only here, at the first event, not
        // at construction.
        owner.selectSecondsPerMove(evt);
    }
}
