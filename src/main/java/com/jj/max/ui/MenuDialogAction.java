package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuDialogAction implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;
  private final GameInfo entry;

  private MenuDialogAction(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo entry) {
    return new MenuDialogAction(owner, entry);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // The game entry is fixed at creation, so each menu item acts on its own entry.
    NotationPanel.access$1400(owner, entry, event);
  }
}
