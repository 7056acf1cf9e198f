package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuAction3 implements b.a.r.c1.b_2 {

  private final NotationPanel owner;

  private MenuAction3(NotationPanel owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(NotationPanel owner) {
    return new MenuAction3(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Passes the owning panel and the event through to the third menu handler unchanged.
    NotationPanel.access$1200(owner, event);
  }
}
