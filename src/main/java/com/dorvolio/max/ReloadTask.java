package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>reloads chess position</li>
 * </ul>
 */
final class ReloadTask implements Runnable {
	private final ChessGameController controller;
	
	private ReloadTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ReloadTask(controller);
	}
	
	@Override
	public void run() {
		controller.restoreLastGame();
	}
}
