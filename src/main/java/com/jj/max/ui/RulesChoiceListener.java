package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Adapter that passes events to the controller-side handler.
 */
final class RulesChoiceListener implements com.codename1.ui.events.ActionListener {
	private final ChessGameController app;
	
	private RulesChoiceListener(ChessGameController controller) {
		app = controller;
	}
	
	public static com.codename1.ui.events.ActionListener create(ChessGameController controller) {
		return new RulesChoiceListener(controller);
	}
	
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		MenuScreen.onSlaveItem(app, evt);	
	}
}
