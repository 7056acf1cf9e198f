package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>flips the chessboard side</li>
 * </ul>
 */
final class FlipSideTask implements Runnable {
	private final ChessGameController controller;
	
	private FlipSideTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls flipSide().
	 */
	public static Runnable create(ChessGameController controller) {
		return new FlipSideTask(controller);
	}
	
	@Override
	public void run() {
		// Each run flips again, so running the task twice calls flipSide twice on the controller.
		controller.flipSide();
	}
}
