/*
 * Keeps a ClockScreen and a ChessClock fixed for its lifetime and, on every action, calls the
 * static ClockScreen.resetClock with them in that order plus the event; each clock to be reset
 * needs its own instance.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Binds one clock to the clock screen and passes events to resetClock.
 */
final class ClockResetListener implements com.codename1.ui.events.ActionListener {
    private final ClockScreen target;
    private final ChessClock clock;

    private ClockResetListener(ClockScreen target, ChessClock clock) {
        this.target = target;
        this.clock = clock;
    }

    public static com.codename1.ui.events.ActionListener create(ClockScreen target, ChessClock clock) {
        return new ClockResetListener(target, clock);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        ClockScreen.resetClock(target, clock, evt);
    }
}
