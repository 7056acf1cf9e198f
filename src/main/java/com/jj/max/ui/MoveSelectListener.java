package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds the game header to the notation panel and stores the Date field into it on each event.
 */
final class MoveSelectListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel owner;
    private final GameInfo move;

    private MoveSelectListener(NotationPanel owner, GameInfo move) {
        this.owner = owner;
        this.move = move;
    }

    public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo move) {
        return new MoveSelectListener(owner, move);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        NotationPanel.access$1800(owner, move, evt);
    }
}
