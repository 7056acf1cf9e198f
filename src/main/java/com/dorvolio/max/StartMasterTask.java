package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li><code>startDxpMaster()</code></li>
 * </ul>
 */
final class StartMasterTask implements Runnable {	
	private final ChessGameController controller;
	
	private StartMasterTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls startDxpMaster().
	 */
	public static Runnable create(ChessGameController controller) {
		return new StartMasterTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls startDxpMaster on the same controller. The task keeps no other state.
		controller.startDxpMaster();
	}
}
