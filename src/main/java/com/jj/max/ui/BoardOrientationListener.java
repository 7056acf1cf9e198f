package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onOrientationChange for the board it was built with.
 */
final class BoardOrientationListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private BoardOrientationListener(BoardPanel board) {
        this.board = board;
    }

    /**
     * Returns a new instance per call; with no equals override, removing it from a component needs
     * this same reference.
     */
    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new BoardOrientationListener(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        BoardPanel.onOrientationChange(this.board, event);
    }
}
