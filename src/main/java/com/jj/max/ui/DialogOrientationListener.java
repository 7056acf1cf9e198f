/*
 * Forwards each action event to onOrientationChange on the TimeControlDialog supplied to create,
 * calling the instance method rather than a static helper.
 */
package com.jj.max.ui;

final class DialogOrientationListener implements com.codename1.ui.events.ActionListener {
	private final TimeControlDialog dialog;

	private DialogOrientationListener(TimeControlDialog dialog) {
		this.dialog = dialog;
	}

	public static com.codename1.ui.events.ActionListener create(TimeControlDialog dialog) {
		return new DialogOrientationListener(dialog);
	}

	@Override
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		this.dialog.onOrientationChange(evt);
	}
}
