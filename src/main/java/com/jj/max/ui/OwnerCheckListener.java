package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectTimeSchedule and holds no other state.
 */
final class OwnerCheckListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private OwnerCheckListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
        return new OwnerCheckListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        owner.selectTimeSchedule(evt);
    }
}
