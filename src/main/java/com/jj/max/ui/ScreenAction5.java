package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class ScreenAction5 implements b.a.r.c1.b_2 {

  private final TimeControlDialog owner;

  private ScreenAction5(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
    return new ScreenAction5(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Forwards to the fifth screen handler together with the dialog captured at creation.
    owner.changeMovesSecond(event);
  }
}
