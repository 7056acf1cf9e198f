package com.jj.max.ui;

/**
 * Forwards each event to NotationPanel.access$1900 (jump to the ply) together with the host given at creation.
 */
final class RefreshListener implements com.codename1.ui.events.ActionListener {
    private final com.codename1.ui.Button host;

    private RefreshListener(com.codename1.ui.Button host) {
        this.host = host;
    }

    /**
     * The host may be null; it is passed through unchecked.
     */
    public static com.codename1.ui.events.ActionListener create(com.codename1.ui.Button host) {
        return new RefreshListener(host);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        NotationPanel.access$1900(this.host, event);
    }
}
