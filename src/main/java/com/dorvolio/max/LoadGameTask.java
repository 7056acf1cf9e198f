package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>undoes the position setup</li>
 * </ul>
 */
final class LoadGameTask implements Runnable {
	private final ChessGameController controller;
	
	private LoadGameTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for loading, this task calls undoSetup().
	 */
	public static Runnable create(ChessGameController controller) {
		return new LoadGameTask(controller);
	}
	
	@Override
	public void run() {
		controller.undoSetup();
	}
}
