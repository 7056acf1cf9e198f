package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Passes the controller along with each event, so the handler can act on the running game.
 */
final class SettingsListener implements b.a.r.c1.b_2 {
	private final ChessGameController controller;

	private SettingsListener(ChessGameController controller) {
		this.controller = controller;
	}

	public static b.a.r.c1.b_2 create(ChessGameController controller) {
		return new SettingsListener(controller);
	}

	@Override
	public void n(b.a.r.c1.a_2 evt) {
		MenuScreen.onMasterItem(this.controller, evt);
	}
}
