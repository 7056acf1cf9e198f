package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class ScreenAction implements b.a.r.c1.b_2 {

  private final TimeControlDialog owner;

  private ScreenAction(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(TimeControlDialog owner) {
    return new ScreenAction(owner);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // The owner is passed through unchanged, so each action instance stays bound to the dialog it
    // was created for.
    owner.changeLevel(event);
  }
}
