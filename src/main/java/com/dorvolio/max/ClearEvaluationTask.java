package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>clears the chess win estimation</li>
 * </ul>
 */
final class ClearEvaluationTask implements Runnable {
	private final ChessGameController controller;
	
	private ClearEvaluationTask(ChessGameController controller) {
		this.controller = controller;
	}
	
	/**
	 * Creates the task that calls clearEvaluation().
	 */
	public static Runnable create(ChessGameController controller) {
		return new ClearEvaluationTask(controller);
	}
	
	@Override
	public void run() {
		// Each run repeats the call on the same controller. The task keeps no result or state.
		controller.clearEvaluation();
	}
}
