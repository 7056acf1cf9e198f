/*
 * Forwards every event, with the NotationPanel captured by create, to the static
 * NotationPanel.openStorage. The listener keeps no other state and does not inspect the event.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class StorageButtonListener implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;

  private StorageButtonListener(NotationPanel owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner) {
    return new StorageButtonListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    NotationPanel.openStorage(owner, event);
  }
}
