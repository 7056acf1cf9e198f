/*
 * Queued Runnable that reads the dialog's importInput text when it runs, not when it is created,
 * and passes it with the back screen to importGame.
 */
package com.jj.max.ui;

import com.codename1.ui.Form;

final class ImportTask implements Runnable {
    private final ImportDialog dialog;
    private final Form screen;

    private ImportTask(ImportDialog dialog, Form screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    public static Runnable create(ImportDialog dialog, Form screen) {
        return new ImportTask(dialog, screen);
    }

    @Override
    public void run() {
        dialog.importGame(dialog.importInput.getText(), screen);
    }
}
