package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuAction implements b.a.r.c1.b_2 {

  private static final MenuAction INSTANCE = new MenuAction();

  private MenuAction() {
  }

  /** Factory - static since the instance has no data. */
  public static b.a.r.c1.b_2 get() {
    // One shared instance serves every caller, since the action holds no state and forwarding
    // needs no owner.
    return INSTANCE;
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    NotationPanel.access$1000(event);
  }
}
