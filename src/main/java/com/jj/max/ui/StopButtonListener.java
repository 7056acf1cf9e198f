package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onStopButton as it arrives.
 */
final class StopButtonListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel engine;

    private StopButtonListener(BoardPanel engine) {
        this.engine = engine;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel engine) {
        return new StopButtonListener(engine);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        // onStopButton is static, so the panel captured at creation is passed in to tell the
        // handler which panel the event is for.
        BoardPanel.onStopButton(engine, evt);
    }
}
