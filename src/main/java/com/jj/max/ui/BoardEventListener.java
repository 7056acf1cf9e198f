package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds the panel and the game header, so edits to the White field are written into that GameInfo.
 */
final class BoardEventListener implements b.a.r.c1.b_2 {
	private final NotationPanel owner;
	private final GameInfo gameInfo;

	private BoardEventListener(NotationPanel owner, GameInfo gameInfo) {
		this.owner = owner;
		this.gameInfo = gameInfo;
	}

	public static b.a.r.c1.b_2 create(NotationPanel owner, GameInfo gameInfo) {
		return new BoardEventListener(owner, gameInfo);
	}

	@Override
	public void n(b.a.r.c1.a_2 evt) {
		NotationPanel.access$1600(this.owner, this.gameInfo, evt);
	}
}
