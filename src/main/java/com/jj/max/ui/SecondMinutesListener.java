package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Passes events to ClockScreen.secondMinutesChanged together with the clock that was captured when
 * the handler was created.
 */
final class SecondMinutesListener implements com.codename1.ui.events.ActionListener {
    private final ClockScreen screen;
    private final ChessClock clock;

    private SecondMinutesListener(ClockScreen screen, ChessClock clock) {
        this.screen = screen;
        this.clock = clock;
    }

    public static com.codename1.ui.events.ActionListener create(ClockScreen screen, ChessClock clock) {
        return new SecondMinutesListener(screen, clock);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // secondMinutesChanged is static, so the screen and clock captured at creation are what
        // bind this event to one clock.
        ClockScreen.secondMinutesChanged(this.screen, this.clock, event);
    }
}
