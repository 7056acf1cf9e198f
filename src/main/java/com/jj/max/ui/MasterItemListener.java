/*
 * Captures a ChessGameController and, on each action, calls the static MenuScreen.onMasterItem
 * with that controller and the event; no MenuScreen instance is held, only the controller.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

final class MasterItemListener implements com.codename1.ui.events.ActionListener {
	private final ChessGameController controller;

	private MasterItemListener(ChessGameController controller) {
		this.controller = controller;
	}

	public static com.codename1.ui.events.ActionListener create(ChessGameController controller) {
		return new MasterItemListener(controller);
	}

	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		MenuScreen.onMasterItem(this.controller, evt);
	}
}
