package com.jj.max.ui;

import b.a.r.y;
import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Queues the import through b.a.r.i.b instead of running it inside the listener.
 */
final class ImportRunListener implements b_2 {
    private final ImportDialog dialog;
    private final y screen;

    private ImportRunListener(ImportDialog dialog, y screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    public static b_2 create(ImportDialog dialog, y screen) {
        return new ImportRunListener(dialog, screen);
    }

    @Override
    public void n(a_2 evt) {
        b.a.r.i.b(ImportTask.create(dialog, screen));
    }
}
