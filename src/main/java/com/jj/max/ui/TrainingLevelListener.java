package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectTrainingLevel, so one instance serves exactly one dialog.
 */
final class TrainingLevelListener implements com.codename1.ui.events.ActionListener {
    /**
     * Final and assigned only in the constructor, so every event from this listener reaches the
     * same dialog's selectTrainingLevel.
     */
    private final TimeControlDialog owner;

    private TrainingLevelListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
        return new TrainingLevelListener(owner);
    }

    /**
     * The event object is passed through unchanged; no state is kept between calls.
     */
    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        owner.selectTrainingLevel(evt);
    }
}
