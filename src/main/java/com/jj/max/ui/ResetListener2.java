package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards the event to MenuScreen.onTestItem with the captured owner.
 */
final class ResetListener2 implements ActionListener {
    private final MenuScreen owner;

    private ResetListener2(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new ResetListener2(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onTestItem(owner, evt);
    }
}
