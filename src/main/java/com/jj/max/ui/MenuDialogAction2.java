package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuDialogAction2 implements b.a.r.c1.b_2 {

  private final NotationPanel owner;
  private final GameInfo entry;

  private MenuDialogAction2(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(NotationPanel owner, GameInfo entry) {
    return new MenuDialogAction2(owner, entry);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Both the panel and the game entry captured at creation travel with the event to the handler.
    NotationPanel.access$1500(owner, entry, event);
  }
}
