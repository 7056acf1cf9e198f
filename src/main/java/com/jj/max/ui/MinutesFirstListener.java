/*
 * Calls changeMinutesFirst on the TimeControlDialog fixed at creation each time an action fires,
 * handing over the event as is; the one final field is the listener's only state.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class MinutesFirstListener implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private MinutesFirstListener(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new MinutesFirstListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    owner.changeMinutesFirst(event);
  }
}
