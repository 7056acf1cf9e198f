package com.jj.max.ui;

/**
 * Action that forwards its event to NotationPanel.
 */
final class EmailButtonListener implements com.codename1.ui.events.ActionListener {

  /**
   * Created eagerly when the class loads, so get never returns null and needs no synchronization.
   */
  private static final EmailButtonListener INSTANCE = new EmailButtonListener();

  private EmailButtonListener() {
  }

  /** Factory - static since the instance has no data. */
  public static com.codename1.ui.events.ActionListener get() {
    // One shared instance serves every caller, since the action holds no state and forwarding
    // needs no owner.
    return INSTANCE;
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    NotationPanel.emailGame(event);
  }
}
