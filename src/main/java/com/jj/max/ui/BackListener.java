package com.jj.max.ui;

import b.a.r.y;
import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to MenuScreen.onNotationItem with the owner and the screen to return to.
 */
final class BackListener implements b_2 {
    private final MenuScreen owner;
    private final y screen;

    private BackListener(MenuScreen owner, y screen) {
        this.owner = owner;
        this.screen = screen;
    }

    public static b_2 create(MenuScreen owner, y screen) {
        return new BackListener(owner, screen);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onNotationItem(owner, screen, evt);
    }
}
