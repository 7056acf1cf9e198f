package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>lists saved games</li>
 * </ul>
 */
final class ShowMenuTask implements Runnable {	
	private final ChessGameController controller;
	
	private ShowMenuTask(ChessGameController controller) {
		this.controller = controller;
	}	
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ShowMenuTask(controller);
	}
	
	@Override
	public void run() {
		controller.listSavedGames();
	}
}
