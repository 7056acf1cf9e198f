package com.jj.max.ui;

/**
 * Adapter that passes events, with its scroll panel, to the save dialog's handler.
 */
final class ThinkTrainListener implements b.a.r.c1.b_2 {
	private final SaveDialog owner;
	private final StorageScreen panel;
	
	private ThinkTrainListener(SaveDialog dialog, StorageScreen scrollPanel) {
		owner = dialog;
		panel = scrollPanel;
	}
	
	public static b.a.r.c1.b_2 create(SaveDialog dialog, StorageScreen scrollPanel) {
		return new ThinkTrainListener(dialog, scrollPanel);
	}
	
	public void n(b.a.r.c1.a_2 evt) {
		b.a.r.i.b(LoadGameTask.create(panel, owner.nameInput.K6()));
	}
}
