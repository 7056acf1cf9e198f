/*
 * Action listener for the import screen's Clear button that empties the dialog's importInput text
 * area; it holds only the dialog and is built through create.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

final class ClearInputListener implements ActionListener {
    private final ImportDialog dialog;

    private ClearInputListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public static ActionListener create(ImportDialog dialog) {
        return new ClearInputListener(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.importInput.setText("");
    }
}
