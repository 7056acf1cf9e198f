package com.jj.max.ui;

/**
 * Holds the target and command so the call can run later, for example from a queue.
 */
final class DeferredCommandTask implements Runnable {
	private final b.a.f.c_2 target;
	private final String command;

	private DeferredCommandTask(b.a.f.c_2 target, String command) {
		this.target = target;
		this.command = command;
	}

	public static Runnable create(b.a.f.c_2 target, String command) {
		return new DeferredCommandTask(target, command);
	}

	@Override
	public void run() {
		this.target.w8(this.command);
	}
}
