package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Binds the game header to the notation panel and stores the Date field into it on each event.
 */
final class DateFieldListener implements com.codename1.ui.events.ActionListener {
    private final NotationPanel owner;
    /**
     * Fixed at creation, so every event targets the same GameInfo object; a new header needs a new
     * listener.
     */
    private final GameInfo move;

    private DateFieldListener(NotationPanel owner, GameInfo move) {
        this.owner = owner;
        this.move = move;
    }

    public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo move) {
        return new DateFieldListener(owner, move);
    }

    @Override
    public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
        NotationPanel.storeDate(owner, move, evt);
    }
}
