/*
 * Reads the dialog's nameInput text when the event fires and queues a SaveAsTask with that text.
 * The screen update then runs later on the EDT, not inside this call.
 */
package com.jj.max.ui;

final class SaveAsListener implements com.codename1.ui.events.ActionListener {
	private final SaveDialog owner;
	private final StorageScreen panel;
	
	private SaveAsListener(SaveDialog dialog, StorageScreen scrollPanel) {
		owner = dialog;
		panel = scrollPanel;
	}
	
	public static com.codename1.ui.events.ActionListener create(SaveDialog dialog, StorageScreen scrollPanel) {
		return new SaveAsListener(dialog, scrollPanel);
	}
	
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		com.codename1.ui.CN.callSerially(SaveAsTask.create(panel, owner.nameInput.getText()));
	}
}
