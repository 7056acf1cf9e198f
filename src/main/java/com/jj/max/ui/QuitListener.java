package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to ButtonHandlers.onQuit with the captured owner.
 */
final class QuitListener implements b_2 {
    private final ButtonHandlers owner;

    private QuitListener(ButtonHandlers owner) {
        this.owner = owner;
    }

    public static b_2 create(ButtonHandlers owner) {
        return new QuitListener(owner);
    }

    @Override
    public void n(a_2 evt) {
        ButtonHandlers.onQuit(owner, evt);
    }
}
