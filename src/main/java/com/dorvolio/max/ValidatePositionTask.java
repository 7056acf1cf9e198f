package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>validates chess position</li>
 * </ul>
 */
final class ValidatePositionTask implements Runnable {
	private final ChessGameController controller;
	
	private ValidatePositionTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls validatePosition().
	 */
	public static Runnable create(ChessGameController controller) {
		return new ValidatePositionTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls validatePosition on the controller given to create. No result is kept
		// here.
		controller.validatePosition();
	}
}
