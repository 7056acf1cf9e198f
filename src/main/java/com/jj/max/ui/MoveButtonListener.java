package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.gotoMove together with the host given at creation.
 */
final class MoveButtonListener implements com.codename1.ui.events.ActionListener {
    /**
     * Fixed at creation; gotoMove gets this host on every event, not the event source.
     */
    private final com.codename1.ui.Button host;

    private MoveButtonListener(com.codename1.ui.Button host) {
        this.host = host;
    }

    /**
     * The host may be null; it is passed through unchecked.
     */
    public static com.codename1.ui.events.ActionListener create(com.codename1.ui.Button host) {
        return new MoveButtonListener(host);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        NotationPanel.gotoMove(this.host, event);
    }
}
