package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>starts a new game and ponders</li>
 * </ul>
 */
final class ResumeTask implements Runnable {
	private final ChessGameController controller;
	
	private ResumeTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new ResumeTask(controller);
	}
	
	@Override
	public void run() {
		controller.newGameAndPonder();
	}
}
