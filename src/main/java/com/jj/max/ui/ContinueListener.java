/*
 * Listens for the language screen's Continue button. Each press starts a one-shot timer that, one
 * second later, runs RefreshBoardTask to refresh the board's names and show it.
 */
package com.jj.max.ui;

final class ContinueListener implements com.codename1.ui.events.ActionListener {
    private final BoardPanel board;
    private final LanguageScreen owner;

    private ContinueListener(BoardPanel board, LanguageScreen owner) {
        this.board = board;
        this.owner = owner;
    }

    public static com.codename1.ui.events.ActionListener create(BoardPanel board, LanguageScreen owner) {
        return new ContinueListener(board, owner);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
        com.codename1.ui.util.UITimer timer = new com.codename1.ui.util.UITimer(RefreshBoardTask.create(this.board));
        // The 1000 ms delay does not repeat, and the timer is bound to the owner form, so it fires
        // only while that form is current.
        timer.schedule(1000, false, this.owner);
    }
}
