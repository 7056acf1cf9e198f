/*
 * Timer task that starts editing the save dialog's nameInput field asynchronously, so a name can
 * be typed at once; SaveDialog.show schedules it.
 */
package com.jj.max.ui;

final class SaveClearTask implements Runnable {
    private final SaveDialog dialog;

    private SaveClearTask(SaveDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(SaveDialog dialog) {
        return new SaveClearTask(dialog);
    }

    @Override
    public void run() {
        dialog.nameInput.startEditingAsync();
    }
}
