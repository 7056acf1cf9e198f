package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class ButtonAction3 implements b.a.r.c1.b_2 {

  private static final ButtonAction3 INSTANCE = new ButtonAction3();

  private ButtonAction3() {
  }

  /** Factory - static since the instance has no data. */
  public static b.a.r.c1.b_2 get() {
    // Every caller receives the same stateless instance, so identity comparison between returned
    // actions holds.
    return INSTANCE;
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    MenuScreen.onHelpItem(event);
  }
}
