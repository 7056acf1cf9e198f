/*
 * Wraps one SpanButton and one string as a Runnable whose run sets that text on that button, so
 * the update can be handed to anything that accepts a Runnable.
 */
package com.jj.max.ui;

final class ButtonTextTask implements Runnable {
	private final com.codename1.components.SpanButton target;
	private final String command;

	private ButtonTextTask(com.codename1.components.SpanButton target, String command) {
		this.target = target;
		this.command = command;
	}

	public static Runnable create(com.codename1.components.SpanButton target, String command) {
		return new ButtonTextTask(target, command);
	}

	@Override
	public void run() {
		this.target.setText(this.command);
	}
}
