package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuDialogAction implements b.a.r.c1.b_2 {

  private final NotationPanel owner;
  private final GameInfo entry;

  private MenuDialogAction(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(NotationPanel owner, GameInfo entry) {
    return new MenuDialogAction(owner, entry);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // The game entry is fixed at creation, so each menu item acts on its own entry.
    NotationPanel.access$1400(owner, entry, event);
  }
}
