package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onSquareAction for the board it was built with.
 */
final class SquareClickListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private SquareClickListener(BoardPanel board) {
        this.board = board;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new SquareClickListener(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // onSquareAction is static, so the board captured at creation tells it which panel the
        // event belongs to.
        BoardPanel.onSquareAction(this.board, event);
    }
}
