package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds one notation panel to one move, so each move entry needs its own instance.
 */
final class MoveRefreshListener implements b.a.r.c1.b_2 {
    private final NotationPanel owner;
    private final GameInfo move;

    private MoveRefreshListener(NotationPanel owner, GameInfo move) {
        this.owner = owner;
        this.move = move;
    }

    public static b.a.r.c1.b_2 create(NotationPanel owner, GameInfo move) {
        return new MoveRefreshListener(owner, move);
    }

    /**
     * The move captured at creation is passed with every event, not one looked up later.
     */
    @Override
    public void n(b.a.r.c1.a_2 evt) {
        NotationPanel.access$1700(owner, move, evt);
    }
}
