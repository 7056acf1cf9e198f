package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class ScreenAction2 implements b.a.r.c1.b_2 {

  private final TimeControlDialog owner;

  private ScreenAction2(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
    return new ScreenAction2(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Forwards to the second screen handler, which takes the owning dialog so it can act on that
    // dialog.
    owner.changeSeconds(event);
  }
}
