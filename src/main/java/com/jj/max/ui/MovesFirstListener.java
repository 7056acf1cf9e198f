/*
 * Sends each action event to changeMovesFirst on the dialog given to create; the dialog reference
 * is final, so one listener always calls into the same dialog.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class MovesFirstListener implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private MovesFirstListener(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new MovesFirstListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    owner.changeMovesFirst(event);
  }
}
