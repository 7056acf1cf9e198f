package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>activates new form</li>
 * </ul>
 */
final class ShowFormTask implements Runnable {
	private final b.a.r.y form;
	
	private ShowFormTask(b.a.r.y form) {
		this.form = form;
	}
	
	/**
	 * Each call makes a new task that holds this form until it runs.
	 */
	public static Runnable create(b.a.r.y form) {
		return new ShowFormTask(form);
	}
	
	@Override
	public void run() {
		ChessGameController.init(form);
	}
}
