package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onStopButton as it arrives.
 */
final class EngineChangeListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel engine;

    private EngineChangeListener(BoardPanel engine) {
        this.engine = engine;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel engine) {
        return new EngineChangeListener(engine);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        BoardPanel.onStopButton(engine, evt);
    }
}
