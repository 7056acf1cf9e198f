package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>validates chess position</li>
 * </ul>
 */
final class UpdateClockTask implements Runnable {
	private final ChessGameController controller;
	
	private UpdateClockTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for the clock, this task calls validatePosition().
	 */
	public static Runnable create(ChessGameController controller) {
		return new UpdateClockTask(controller);
	}
	
	@Override
	public void run() {
		controller.validatePosition();
	}
}
