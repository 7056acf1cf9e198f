package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Menu listener that opens the controller's setup dialog.
 */
final class SetupDialogListener implements b.a.r.c1.b_2 {
    private final ChessGameController game;

    private SetupDialogListener(ChessGameController game) {
        this.game = game;
    }

    public static b.a.r.c1.b_2 create(ChessGameController game) {
        return new SetupDialogListener(game);
    }

    @Override
    public void n(b.a.r.c1.a_2 event) {
        this.game.showSetupDialog();
    }
}
