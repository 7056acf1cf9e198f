package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>refreshes the board</li>
 * </ul>
 */
final class RefreshTask implements Runnable {
	private final ChessGameController controller;
	
	private RefreshTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new RefreshTask(controller);
	}
	
	@Override
	public void run() {
		controller.refreshBoard();
	}
}
