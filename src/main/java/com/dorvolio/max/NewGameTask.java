package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>popups new game dialog</li>
 * </ul>
 */
final class NewGameTask implements Runnable {
	private final ChessGameController controller;
	
	private NewGameTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls newGame().
	 */
	public static Runnable create(ChessGameController controller) {
		return new NewGameTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls newGame on the controller given to create. The task holds nothing else.
		controller.newGame();
	}
}
