package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectFischer and holds no other state.
 */
final class FischerListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private FischerListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
        return new FischerListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        // A null owner fails here when the event fires; create does not check it.
        owner.selectFischer(evt);
    }
}
