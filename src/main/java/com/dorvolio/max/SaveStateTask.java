package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>saves current game</li>
 * </ul>
 */
final class SaveStateTask implements Runnable {
	private final ChessGameController controller;
	
	private SaveStateTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * A factory method keeps the constructor private; each call makes a new task bound to the
	 * given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new SaveStateTask(controller);
	}
	
	@Override
	public void run() {
		controller.saveCurrentGame();
	}
}
