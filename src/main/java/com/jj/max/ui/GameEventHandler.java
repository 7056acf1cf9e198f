package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Passes events to ClockScreen.secondMinutesChanged together with the clock that was captured when
 * the handler was created.
 */
final class GameEventHandler implements b.a.r.c1.b_2 {
    private final ClockScreen screen;
    private final ChessClock clock;

    private GameEventHandler(ClockScreen screen, ChessClock clock) {
        this.screen = screen;
        this.clock = clock;
    }

    public static b.a.r.c1.b_2 create(ClockScreen screen, ChessClock clock) {
        return new GameEventHandler(screen, clock);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        ClockScreen.secondMinutesChanged(this.screen, this.clock, event);
    }
}
