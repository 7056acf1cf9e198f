package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class ButtonAction5 implements b.a.r.c1.b_2 {

  private static final ButtonAction5 INSTANCE = new ButtonAction5();

  private ButtonAction5() {
  }

  /** Factory - static since the instance has no data. */
  public static b.a.r.c1.b_2 get() {
    return INSTANCE;
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Stateless shared instance; all work happens in the static handler it forwards to.
    MenuScreen.onMailItem(event);
  }
}
