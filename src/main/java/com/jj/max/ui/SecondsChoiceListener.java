/*
 * Holds only the TimeControlDialog and calls its changeSeconds with each event. Any other value
 * the dialog needs must come from the event or the dialog itself.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class SecondsChoiceListener implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private SecondsChoiceListener(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new SecondsChoiceListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    owner.changeSeconds(event);
  }
}
