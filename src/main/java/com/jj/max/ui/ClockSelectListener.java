package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Binds one clock to the clock screen and passes events to firstHoursChanged.
 */
final class ClockSelectListener implements b.a.r.c1.b_2 {
    private final ClockScreen target;
    private final ChessClock clock;

    private ClockSelectListener(ClockScreen target, ChessClock clock) {
        this.target = target;
        this.clock = clock;
    }

    public static b.a.r.c1.b_2 create(ClockScreen target, ChessClock clock) {
        return new ClockSelectListener(target, clock);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        ClockScreen.firstHoursChanged(target, clock, evt);
    }
}
