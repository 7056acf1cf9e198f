package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to MenuScreen.onLevelItem with the captured owner.
 */
final class HelpListener implements b_2 {
    private final MenuScreen owner;

    private HelpListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static b_2 create(MenuScreen owner) {
        return new HelpListener(owner);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onLevelItem(owner, evt);
    }
}
