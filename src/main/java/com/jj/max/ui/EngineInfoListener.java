package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onEngineInfoTap for the board it was built with.
 */
final class EngineInfoListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private EngineInfoListener(BoardPanel board) {
        this.board = board;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new EngineInfoListener(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // Static handler with the board passed explicitly; a null board reaches onEngineInfoTap
        // without a check.
        BoardPanel.onEngineInfoTap(this.board, event);
    }
}
