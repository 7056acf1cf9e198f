package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class MenuAction3 implements com.codename1.ui.events.ActionListener {

  private final NotationPanel owner;

  private MenuAction3(NotationPanel owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(NotationPanel owner) {
    return new MenuAction3(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Passes the owning panel and the event through to the third menu handler unchanged.
    NotationPanel.access$1200(owner, event);
  }
}
