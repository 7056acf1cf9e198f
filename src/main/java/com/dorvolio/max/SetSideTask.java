package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>flips the chessboard side</li>
 * </ul>
 */
final class SetSideTask implements Runnable {
	private final ChessGameController controller;
	
	private SetSideTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for setting a side, this task calls flipSide().
	 */
	public static Runnable create(ChessGameController controller) {
		return new SetSideTask(controller);
	}
	
	@Override
	public void run() {
		controller.flipSide();
	}
}
