package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onOrientationChange for the board it was built with.
 */
final class BoardActionListenerD implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private BoardActionListenerD(BoardPanel board) {
        this.board = board;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new BoardActionListenerD(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        BoardPanel.onOrientationChange(this.board, event);
    }
}
