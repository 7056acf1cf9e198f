package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds one move to the notation panel and asks it to highlight that move on each event.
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
        owner.highlight(move, evt);
    }
}
