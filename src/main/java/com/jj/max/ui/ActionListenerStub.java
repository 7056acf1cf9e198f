package com.jj.max.ui;

/**
 * Holds no state, so one shared instance serves every button.
 */
final class ActionListenerStub implements b.a.r.c1.b_2 {
	private static final ActionListenerStub INSTANCE = new ActionListenerStub();

	private ActionListenerStub() {
	}

	public static b.a.r.c1.b_2 get() {
		return INSTANCE;
	}

	@Override
	public void n(b.a.r.c1.a_2 evt) {
		MenuScreen.onNativeLogsItem(evt);
	}
}
