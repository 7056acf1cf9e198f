/*
 * Wraps a label and a text in a Runnable that sets the label's text when run, so the update can be
 * passed wherever a Runnable is accepted.
 */
package com.jj.max.ui;

final class TextUpdateTask implements Runnable {
    private final com.codename1.ui.Label label;
    private final String text;

    private TextUpdateTask(com.codename1.ui.Label label, String text) {
        this.label = label;
        this.text = text;
    }

    public static Runnable create(com.codename1.ui.Label label, String text) {
        return new TextUpdateTask(label, text);
    }

    @Override
    public void run() {
        this.label.setText(this.text);
    }
}
