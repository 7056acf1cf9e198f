package com.jj.max.ui;

/**
 * Captures the label and text now, so the update can run later, for example on the UI thread.
 */
final class TextUpdateTask implements Runnable {
    private final b.a.r.g0 label;
    private final String text;

    private TextUpdateTask(b.a.r.g0 label, String text) {
        this.label = label;
        this.text = text;
    }

    public static Runnable create(b.a.r.g0 label, String text) {
        return new TextUpdateTask(label, text);
    }

    @Override
    public void run() {
        this.label.R6(this.text);
    }
}
