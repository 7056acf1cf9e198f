package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Listens for the menu's Setup Position button. Each press calls showSetupDialog() on the
 * controller captured by create(), the only way to build one since the constructor is private.
 */
final class SetupDialogListener implements com.codename1.ui.events.ActionListener {
    private final ChessGameController game;

    private SetupDialogListener(ChessGameController game) {
        this.game = game;
    }

    public static com.codename1.ui.events.ActionListener create(ChessGameController game) {
        return new SetupDialogListener(game);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        this.game.showSetupDialog();
    }
}
