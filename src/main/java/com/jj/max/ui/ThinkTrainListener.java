package com.jj.max.ui;

/**
 * Adapter that passes events, with its scroll panel, to the save dialog's handler.
 */
final class ThinkTrainListener implements com.codename1.ui.events.ActionListener {
	private final SaveDialog owner;
	private final StorageScreen panel;
	
	private ThinkTrainListener(SaveDialog dialog, StorageScreen scrollPanel) {
		owner = dialog;
		panel = scrollPanel;
	}
	
	public static com.codename1.ui.events.ActionListener create(SaveDialog dialog, StorageScreen scrollPanel) {
		return new ThinkTrainListener(dialog, scrollPanel);
	}
	
	public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
		com.codename1.ui.CN.callSerially(LoadGameTask.create(panel, owner.nameInput.getText()));
	}
}
