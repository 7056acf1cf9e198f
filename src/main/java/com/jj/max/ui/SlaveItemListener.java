/*
 * Passes each action event to MenuScreen.onSlaveItem together with the ChessGameController
 * captured by create. It carries the controller, not a MenuScreen.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

final class SlaveItemListener implements com.codename1.ui.events.ActionListener {
	private final ChessGameController app;
	
	private SlaveItemListener(ChessGameController controller) {
		app = controller;
	}
	
	public static com.codename1.ui.events.ActionListener create(ChessGameController controller) {
		return new SlaveItemListener(controller);
	}
	
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		MenuScreen.onSlaveItem(app, evt);	
	}
}
