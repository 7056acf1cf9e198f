package com.jj.max.ui;

/**
 * Listener on Continue that schedules a one-off board refresh instead of running it immediately.
 */
final class BoardStartListener implements b.a.r.c1.b_2 {
    private final BoardPanel board;
    private final LanguageScreen owner;

    private BoardStartListener(BoardPanel board, LanguageScreen owner) {
        this.board = board;
        this.owner = owner;
    }

    public static b.a.r.c1.b_2 create(BoardPanel board, LanguageScreen owner) {
        return new BoardStartListener(board, owner);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        b.a.r.m1.e timer = new b.a.r.m1.e(RefreshBoardTask.create(this.board));
        // Fires once after 1000 ms (the false flag means no repeat), bound to the language screen.
        timer.b(1000, false, this.owner);
    }
}
