package com.jj.max.ui;

/**
 * Forwards the event to BoardPanel.onNewGameButton for the board it was built with.
 */
final class BoardActionListenerA implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;

    private BoardActionListenerA(BoardPanel board) {
        this.board = board;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board) {
        return new BoardActionListenerA(board);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        BoardPanel.onNewGameButton(this.board, event);
    }
}
