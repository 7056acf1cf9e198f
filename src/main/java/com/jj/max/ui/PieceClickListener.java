package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onPieceAction for the board it was built with.
 */
final class PieceClickListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private PieceClickListener(BoardPanel board) {
        this.board = board;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new PieceClickListener(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        // onPieceAction is static, so the board captured at creation is what ties the event to
        // this panel.
        BoardPanel.onPieceAction(this.board, event);
    }
}
