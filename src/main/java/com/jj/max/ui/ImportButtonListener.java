/*
 * Keeps the NotationPanel given to create and, on each action, calls the static
 * NotationPanel.openImport with it and the event; the private constructor makes create the way to
 * obtain one.
 */
package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class ImportButtonListener implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;

  private ImportButtonListener(NotationPanel owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner) {
    return new ImportButtonListener(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    NotationPanel.openImport(owner, event);
  }
}
