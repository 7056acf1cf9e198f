/*
 * Carries a NotationPanel and one GameInfo, so every event becomes a call to
 * NotationPanel.storeRound with both. Each instance stays tied to one GameInfo for its lifetime.
 */
package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class RoundFieldListener implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;
  /**
   * Passed to storeRound unchanged with each event.
   */
  private final GameInfo entry;

  private RoundFieldListener(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo entry) {
    return new RoundFieldListener(owner, entry);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    NotationPanel.storeRound(owner, entry, event);
  }
}
