package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds the game header to the notation panel and stores the Date field into it on each event.
 */
final class MoveSelectListener implements b.a.r.c1.b_2 {
    private final NotationPanel owner;
    private final GameInfo move;

    private MoveSelectListener(NotationPanel owner, GameInfo move) {
        this.owner = owner;
        this.move = move;
    }

    public static b.a.r.c1.b_2 create(NotationPanel owner, GameInfo move) {
        return new MoveSelectListener(owner, move);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        NotationPanel.access$1800(owner, move, evt);
    }
}
