package com.jj.max.ui;

/**
 * Forwards each event to TimeControlDialog.changeSecondsMove for the dialog given at creation.
 */
final class ResetListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private ResetListener(final TimeControlDialog owner) {
        this.owner = owner;
    }

    /**
     * One instance per dialog.
     */
    public static com.codename1.ui.events.ActionListener create(final TimeControlDialog owner) {
        return new ResetListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.owner.changeSecondsMove(event);
    }
}
