package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class ScreenAction3 implements b.a.r.c1.b_2 {

  private final TimeControlDialog owner;

  private ScreenAction3(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
    return new ScreenAction3(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Forwards to the third screen handler, keeping this action tied to the dialog passed at
    // creation.
    owner.changeMovesFirst(event);
  }
}
