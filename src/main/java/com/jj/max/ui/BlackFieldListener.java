/*
 * Binds a notation panel and a GameInfo record so that each action event calls
 * NotationPanel.storeBlack with both plus the event; the private constructor leaves create as the
 * way to build one.
 */
package com.jj.max.ui;

import com.jj.max.game.GameInfo;

final class BlackFieldListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel owner;
    private final GameInfo move;

    private BlackFieldListener(NotationPanel owner, GameInfo move) {
        this.owner = owner;
        this.move = move;
    }

    public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo move) {
        return new BlackFieldListener(owner, move);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        NotationPanel.storeBlack(owner, move, evt);
    }
}
