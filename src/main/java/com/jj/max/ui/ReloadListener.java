package com.jj.max.ui;

/**
 * Forwards each event to the dialog's handler for the dialog it was created with.
 */
final class ReloadListener implements b.a.r.c1.b_2 {
	private final TimeControlDialog dialog;

	private ReloadListener(TimeControlDialog dialog) {
		this.dialog = dialog;
	}

	public static b.a.r.c1.b_2 create(TimeControlDialog dialog) {
		return new ReloadListener(dialog);
	}

	@Override
	public void n(b.a.r.c1.a_2 evt) {
		this.dialog.onOrientationChange(evt);
	}
}
