/*
 * Lets one ClockScreen handle events for a specific ChessClock. The clock travels with the
 * listener, so the static handler learns which clock is meant without inspecting the event.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Pairs a clock screen with one clock model and forwards each event to
 * ClockScreen.secondHoursChanged.
 */
final class SecondHoursListener implements com.codename1.ui.events.ActionListener {
    private final ClockScreen owner;

    /**
     * Final and set only through create, so a listener never switches clocks after it is built.
     */
    private final ChessClock model;

    private SecondHoursListener(ClockScreen owner, final ChessClock model) {
        this.owner = owner;
        this.model = model;
    }

    public static com.codename1.ui.events.ActionListener create(ClockScreen owner, final ChessClock model) {
        return new SecondHoursListener(owner, model);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        ClockScreen.secondHoursChanged(this.owner, this.model, event);
    }
}
