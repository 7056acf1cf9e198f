package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Binds one clock to the clock screen and passes events to firstMinutesChanged.
 */
final class ClockCheckListener implements b.a.r.c1.b_2 {
    private final ClockScreen target;
    private final ChessClock clock;

    private ClockCheckListener(ClockScreen target, ChessClock clock) {
        this.target = target;
        this.clock = clock;
    }

    public static b.a.r.c1.b_2 create(ClockScreen target, ChessClock clock) {
        return new ClockCheckListener(target, clock);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        ClockScreen.firstMinutesChanged(target, clock, evt);
    }
}
