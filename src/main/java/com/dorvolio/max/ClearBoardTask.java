package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>clears the chess win estimation</li>
 * </ul>
 */
final class ClearBoardTask implements Runnable {
	private final ChessGameController controller;
	
	private ClearBoardTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for the board, this task calls clearEvaluation().
	 */
	public static Runnable create(ChessGameController controller) {
		return new ClearBoardTask(controller);
	}
	
	@Override
	public void run() {
		controller.clearEvaluation();
	}
}
