/*
 * Adapts a MenuScreen to ActionListener. The screen fixed by create and each event go to the
 * static MenuScreen.onTestItem, with nothing checked or changed here.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards the event to MenuScreen.onTestItem with the captured owner.
 */
final class TestItemListener implements ActionListener {
    private final MenuScreen owner;

    private TestItemListener(MenuScreen owner) {
        this.owner = owner;
    }

    public static ActionListener create(MenuScreen owner) {
        return new TestItemListener(owner);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        MenuScreen.onTestItem(owner, evt);
    }
}
