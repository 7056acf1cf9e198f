package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li><code>showLoading()</code></li>
 * </ul>
 */
final class ClockTickTask implements Runnable {	
	private final ChessGameController controller;
	
	private ClockTickTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Although it is named for the clock, this task calls showLoading().
	 */
	public static Runnable create(ChessGameController controller) {
		return new ClockTickTask(controller);
	}
	
	@Override
	public void run() {
		controller.showLoading();
	}
}
