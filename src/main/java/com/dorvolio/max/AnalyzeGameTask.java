package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>starts a new game and ponders</li>
 * </ul>
 */
final class AnalyzeGameTask implements Runnable {
	private final ChessGameController controller;
	
	private AnalyzeGameTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Each call makes a new task bound to the given controller.
	 */
	public static Runnable create(ChessGameController controller) {
		return new AnalyzeGameTask(controller);
	}
	
	@Override
	public void run() {
		// Each run calls analyzeGame again on the same controller. The task keeps no other state.
		controller.analyzeGame();
	}
}
