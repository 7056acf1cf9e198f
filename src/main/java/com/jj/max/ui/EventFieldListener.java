/*
 * Captures a notation panel and a GameInfo record and, on every action, passes them with the event
 * to the static NotationPanel.storeEvent, so the GameInfo handed on is fixed when the listener is
 * built.
 */
package com.jj.max.ui;

import com.jj.max.game.GameInfo;

/**
 * Action that forwards its event to NotationPanel.
 */
final class EventFieldListener implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;
  private final GameInfo entry;

  private EventFieldListener(NotationPanel owner, GameInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner, GameInfo entry) {
    return new EventFieldListener(owner, entry);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    NotationPanel.storeEvent(owner, entry, event);
  }
}
