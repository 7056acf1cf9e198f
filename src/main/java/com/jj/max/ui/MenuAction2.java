package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuAction2 implements b.a.r.c1.b_2 {

  private final NotationPanel owner;

  private MenuAction2(NotationPanel owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(NotationPanel owner) {
    return new MenuAction2(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // The captured panel goes along with the event because this handler needs the panel that
    // created it.
    NotationPanel.access$1100(owner, event);
  }
}
