/*
 * Keeps the NotationPanel handed to create in a final field and, on each orientation event, calls
 * the static NotationPanel.onOrientationChange with it, so one listener serves exactly one panel.
 */
package com.jj.max.ui;

/**
 * Passes an orientation event to NotationPanel.onOrientationChange for the panel it holds.
 */
final class NotationOrientationListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel panel;

    private NotationOrientationListener(NotationPanel panel) {
        this.panel = panel;
    }

    public static com.codename1.ui.events.ActionListener create(NotationPanel panel) {
        return new NotationOrientationListener(panel);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        NotationPanel.onOrientationChange(this.panel, event);
    }
}
