package com.jj.max.ui;

import b.a.r.y;

/**
 * Reads the text only when run, so it imports the latest input.
 */
final class ImportTask implements Runnable {
    private final ImportDialog dialog;
    private final y screen;

    private ImportTask(ImportDialog dialog, y screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    public static Runnable create(ImportDialog dialog, y screen) {
        return new ImportTask(dialog, screen);
    }

    @Override
    public void run() {
        dialog.importGame(dialog.importInput.K6(), screen);
    }
}
