/*
 * Sends every action to the static ClockScreen.firstMinutesChanged together with the ClockScreen
 * and ChessClock given to create; both references are final, so a listener stays tied to one clock
 * and a second clock needs its own instance.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Binds one clock to the clock screen and passes events to firstMinutesChanged.
 */
final class FirstMinutesListener implements com.codename1.ui.events.ActionListener {
    private final ClockScreen target;
    private final ChessClock clock;

    private FirstMinutesListener(ClockScreen target, ChessClock clock) {
        this.target = target;
        this.clock = clock;
    }

    public static com.codename1.ui.events.ActionListener create(ClockScreen target, ChessClock clock) {
        return new FirstMinutesListener(target, clock);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        ClockScreen.firstMinutesChanged(target, clock, evt);
    }
}
