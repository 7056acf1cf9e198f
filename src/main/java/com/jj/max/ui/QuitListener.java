package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Forwards events to MenuScreen.onSettingsItem with the captured owner.
 */
final class QuitListener implements b_2 {
    private final MenuScreen owner;

    private QuitListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static b_2 create(MenuScreen owner) {
        return new QuitListener(owner);
    }

    @Override
    public void n(a_2 evt) {
        MenuScreen.onSettingsItem(owner, evt);
    }
}
