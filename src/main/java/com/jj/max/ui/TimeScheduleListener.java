package com.jj.max.ui;

/**
 * Forwards each event to the dialog's selectTimeSchedule and holds no other state.
 */
final class TimeScheduleListener implements com.codename1.ui.events.ActionListener {
    private final TimeControlDialog owner;

    private TimeScheduleListener(TimeControlDialog owner) {
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
        return new TimeScheduleListener(owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        // Goes to the dialog fixed at creation; once create has returned, a listener cannot be
        // moved to another dialog.
        owner.selectTimeSchedule(evt);
    }
}
