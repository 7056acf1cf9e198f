package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>popups new game dialog</li>
 * </ul>
 */
final class OpenSettingsTask implements Runnable {
	private final ChessGameController controller;
	
	private OpenSettingsTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for settings, this task calls newGame().
	 */
	public static Runnable create(ChessGameController controller) {
		return new OpenSettingsTask(controller);
	}
	
	@Override
	public void run() {
		controller.newGame();
	}
}
