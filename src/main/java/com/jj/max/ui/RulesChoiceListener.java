package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Adapter that passes events to the controller-side handler.
 */
final class RulesChoiceListener implements b.a.r.c1.b_2 {
	private final ChessGameController app;
	
	private RulesChoiceListener(ChessGameController controller) {
		app = controller;
	}
	
	public static b.a.r.c1.b_2 create(ChessGameController controller) {
		return new RulesChoiceListener(controller);
	}
	
	public void n(b.a.r.c1.a_2 evt) {
		MenuScreen.onSlaveItem(app, evt);	
	}
}
