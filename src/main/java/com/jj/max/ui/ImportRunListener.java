/*
 * Import button listener that builds an ImportTask for the dialog and its back screen and hands it
 * to CN.callSerially, so the import runs later on the EDT after this event has been handled.
 */
package com.jj.max.ui;

import com.codename1.ui.Form;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Queues the import through CN.callSerially instead of running it inside the listener.
 */
final class ImportRunListener implements ActionListener {
    private final ImportDialog dialog;
    private final Form screen;

    private ImportRunListener(ImportDialog dialog, Form screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    public static ActionListener create(ImportDialog dialog, Form screen) {
        return new ImportRunListener(dialog, screen);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        com.codename1.ui.CN.callSerially(ImportTask.create(dialog, screen));
    }
}
