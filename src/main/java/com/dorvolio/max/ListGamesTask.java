package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>lists saved games</li>
 * </ul>
 */
final class ListGamesTask implements Runnable {	
	private final ChessGameController controller;
	
	private ListGamesTask(ChessGameController controller) {
		this.controller = controller;
	}	
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ListGamesTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls listSavedGames on the same controller. The task holds no other state.
		controller.listSavedGames();
	}
}
