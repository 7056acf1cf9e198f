package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>activates new form</li>
 * </ul>
 */
final class InitControllerTask implements Runnable {
	private final com.codename1.ui.Form form;
	
	private InitControllerTask(com.codename1.ui.Form form) {
		this.form = form;
	}
	
	/**
	 * Each call makes a new task that holds this form until it runs.
	 */
	public static Runnable create(com.codename1.ui.Form form) {
		return new InitControllerTask(form);
	}
	
	@Override
	public void run() {
		// This is a static call. The task needs no controller, only the form stored at creation.
		ChessGameController.init(form);
	}
}
