package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>refreshes the screen</li>
 * </ul>
 */
final class ShowBoardTask implements Runnable {
	private final ChessGameController controller;
	
	private ShowBoardTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ShowBoardTask(controller);
	}
	
	@Override
	public void run() {
		controller.refreshScreen();
	}
}
