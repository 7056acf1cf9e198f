package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>starts automatic play</li>
 * </ul>
 */
final class AutoPlayTask implements Runnable {	
	private final ChessGameController controller;
	
	private AutoPlayTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new AutoPlayTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls autoPlay on the controller fixed at creation. Nothing else is held.
		controller.autoPlay();
	}
}
