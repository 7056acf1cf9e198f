/*
 * Each action calls changeLevel on the dialog fixed at creation, passing the event unchanged; the
 * listener keeps no state beyond that one final reference.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class LevelChoiceListener implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private LevelChoiceListener(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new LevelChoiceListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    owner.changeLevel(event);
  }
}
