package com.jj.max.ui;

import com.dorvolio.max.ChessClock;

/**
 * Pairs a clock screen with one clock model and forwards each event to
 * ClockScreen.secondHoursChanged.
 */
final class ToggleListener implements b.a.r.c1.b_2 {
    private final ClockScreen owner;

    private final ChessClock model;

    private ToggleListener(ClockScreen owner, final ChessClock model) {
        this.owner = owner;
        this.model = model;
    }

    public static b.a.r.c1.b_2 create(ClockScreen owner, final ChessClock model) {
        return new ToggleListener(owner, model);
    }

    /**
     * The same model instance is passed on every event.
     */
    @Override
    public void n(b.a.r.c1.a_2 event) {
        ClockScreen.secondHoursChanged(this.owner, this.model, event);
    }
}
