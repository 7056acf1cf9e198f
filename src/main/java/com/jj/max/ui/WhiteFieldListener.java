/*
 * Ties one NotationPanel and one GameInfo together, so each event becomes a call to
 * NotationPanel.storeWhite with both. The pair is fixed by create and is never reassigned.
 */
package com.jj.max.ui;

import com.jj.max.game.GameInfo;

final class WhiteFieldListener implements com.codename1.ui.events.ActionListener {
	private final NotationPanel owner;
	private final GameInfo gameInfo;

	private WhiteFieldListener(NotationPanel owner, GameInfo gameInfo) {
		this.owner = owner;
		this.gameInfo = gameInfo;
	}

	public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo gameInfo) {
		return new WhiteFieldListener(owner, gameInfo);
	}

	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		NotationPanel.storeWhite(this.owner, this.gameInfo, evt);
	}
}
