package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds the panel and the game header, so edits to the White field are written into that GameInfo.
 */
final class BoardEventListener implements com.codename1.ui.events.ActionListener {
	private final NotationPanel owner;
	private final GameInfo gameInfo;

	private BoardEventListener(NotationPanel owner, GameInfo gameInfo) {
		this.owner = owner;
		this.gameInfo = gameInfo;
	}

	public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo gameInfo) {
		return new BoardEventListener(owner, gameInfo);
	}

	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		NotationPanel.access$1600(this.owner, this.gameInfo, evt);
	}
}
