package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>quits the engine</li>
 * </ul>
 */
final class ExitTask implements Runnable {
	private final ChessGameController controller;
	
	private ExitTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ExitTask(controller);
	}
	
	@Override
	public void run() {
		controller.stopEngine();
	}
}
