/*
 * Stateless listener shared through one static instance returned by get, forwarding each action
 * event to the static MenuScreen.onNativeLogsItem.
 */
package com.jj.max.ui;

final class NativeLogsItemListener implements com.codename1.ui.events.ActionListener {
	private static final NativeLogsItemListener INSTANCE = new NativeLogsItemListener();

	private NativeLogsItemListener() {
	}

	public static com.codename1.ui.events.ActionListener get() {
		return INSTANCE;
	}

	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		MenuScreen.onNativeLogsItem(evt);
	}
}
