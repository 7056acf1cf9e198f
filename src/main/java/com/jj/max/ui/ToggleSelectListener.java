package com.jj.max.ui;

/**
 * Binds one toggle; toggleSquareNumbers flips it and then redraws the screen.
 */
final class ToggleSelectListener implements b.a.r.c1.b_2 {
    private final SettingsScreen owner;
    private final b.a.f.d toggle;

    private ToggleSelectListener(SettingsScreen owner, b.a.f.d toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    public static b.a.r.c1.b_2 create(SettingsScreen owner, b.a.f.d toggle) {
        return new ToggleSelectListener(owner, toggle);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        owner.toggleSquareNumbers(toggle, evt);
    }
}
