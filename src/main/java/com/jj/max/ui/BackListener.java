package com.jj.max.ui;

import b.a.r.y;
import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to ButtonHandlers.onBack with the owner and the screen to return to.
 */
final class BackListener implements b_2 {
    private final ButtonHandlers owner;
    private final y screen;

    private BackListener(ButtonHandlers owner, y screen) {
        this.owner = owner;
        this.screen = screen;
    }

    public static b_2 create(ButtonHandlers owner, y screen) {
        return new BackListener(owner, screen);
    }

    @Override
    public void n(a_2 evt) {
        ButtonHandlers.onBack(owner, screen, evt);
    }
}
