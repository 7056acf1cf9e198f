/*
 * Each action calls changeMovesSecond on the TimeControlDialog kept from create, with the event
 * unchanged, mirroring MovesFirstListener, which calls changeMovesFirst.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class MovesSecondListener implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private MovesSecondListener(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new MovesSecondListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    owner.changeMovesSecond(event);
  }
}
