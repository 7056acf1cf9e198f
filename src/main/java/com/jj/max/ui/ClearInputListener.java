package com.jj.max.ui;

import b.a.r.c1.a_2;
import b.a.r.c1.b_2;

/**
 * Empties the import text area when fired.
 */
final class ClearInputListener implements b_2 {
    private final ImportDialog dialog;

    private ClearInputListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public static b_2 create(ImportDialog dialog) {
        return new ClearInputListener(dialog);
    }

    @Override
    public void n(a_2 evt) {
        dialog.importInput.w7("");
    }
}
