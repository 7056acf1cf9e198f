/*
 * Stores the BoardPanel given to create and, on each action, calls the static
 * BoardPanel.onMenuButton with it and the event, so a listener always targets the same board.
 */
package com.jj.max.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

/**
 * Forwards events to BoardPanel.onMenuButton for the captured board.
 */
final class MenuButtonListener implements ActionListener {
    private final BoardPanel board;

    private MenuButtonListener(BoardPanel board) {
        this.board = board;
    }

    public static ActionListener create(BoardPanel board) {
        return new MenuButtonListener(board);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        BoardPanel.onMenuButton(board, evt);
    }
}
