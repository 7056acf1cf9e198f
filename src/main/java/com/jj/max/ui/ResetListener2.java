package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards the event to MenuScreen.onTestItem with the captured owner.
 */
final class ResetListener2 implements b_2 {
    private final MenuScreen owner;

    private ResetListener2(MenuScreen owner) {
        this.owner = owner;
    }

    public static b_2 create(MenuScreen owner) {
        return new ResetListener2(owner);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onTestItem(owner, evt);
    }
}
