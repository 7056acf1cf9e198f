package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class ButtonAction4 implements b.a.r.c1.b_2 {

  private static final ButtonAction4 INSTANCE = new ButtonAction4();

  private ButtonAction4() {
  }

  /** Factory - static since the instance has no data. */
  public static b.a.r.c1.b_2 get() {
    return INSTANCE;
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Shared instance with no state; forwarding needs only the event.
    MenuScreen.onInfoItem(event);
  }
}
