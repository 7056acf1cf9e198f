package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuDialogAction2 implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;
  private final GameInfo entry;

  private MenuDialogAction2(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo entry) {
    return new MenuDialogAction2(owner, entry);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Both the panel and the game entry captured at creation travel with the event to the handler.
    NotationPanel.access$1500(owner, entry, event);
  }
}
