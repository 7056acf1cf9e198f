package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards the event to ButtonHandlers.onReset with the captured owner.
 */
final class ResetListener2 implements b_2 {
    private final ButtonHandlers owner;

    private ResetListener2(ButtonHandlers owner) {
        this.owner = owner;
    }

    public static b_2 create(ButtonHandlers owner) {
        return new ResetListener2(owner);
    }

    @Override
    public void n(a_2 evt) {
        ButtonHandlers.onReset(owner, evt);
    }
}
