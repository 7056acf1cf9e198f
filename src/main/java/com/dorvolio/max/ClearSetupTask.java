package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>undoes the position setup</li>
 * </ul>
 */
final class ClearSetupTask implements Runnable {
	private final ChessGameController controller;
	
	private ClearSetupTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls clearSetupBoard().
	 */
	public static Runnable create(ChessGameController controller) {
		return new ClearSetupTask(controller);
	}
	
	@Override
	public void run() {
		// Runs clearSetupBoard on the controller given to create, so running the task twice clears
		// twice.
		controller.clearSetupBoard();
	}
}
