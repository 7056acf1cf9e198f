package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>restarts pondering with the given flag</li>
 * </ul>
 */
final class SetFlagTask implements Runnable {
	private final ChessGameController controller;
	private final boolean flag;
	
	private SetFlagTask(ChessGameController controller, boolean flag) {
		this.controller = controller;
		this.flag = flag;
	}
	
	/**
	 * The flag is fixed when the task is created. The second argument to restartPondering is
	 * always false here, while start() passes true.
	 */
	public static Runnable create(ChessGameController controller, boolean flag) {
		return new SetFlagTask(controller, flag);
	}
	
	@Override
	public void run() {
		controller.restartPondering(flag, false);
	}
}
