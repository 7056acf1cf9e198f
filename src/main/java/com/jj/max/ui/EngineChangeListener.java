package com.jj.max.ui;

/**
 * Forwards each event to the board panel's onStopButton as it arrives.
 */
final class EngineChangeListener implements b.a.r.c1.b_2 {
    private final BoardPanel engine;

    private EngineChangeListener(BoardPanel engine) {
        this.engine = engine;
    }

    public static b.a.r.c1.b_2 create(BoardPanel engine) {
        return new EngineChangeListener(engine);
    }

    @Override
    public void n(b.a.r.c1.a_2 evt) {
        BoardPanel.onStopButton(engine, evt);
    }
}
