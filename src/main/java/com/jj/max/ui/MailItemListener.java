package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class MailItemListener implements com.codename1.ui.events.ActionListener {

  /**
   * Class-load singleton: get returns the same object every time and needs no synchronization.
   */
  private static final MailItemListener INSTANCE = new MailItemListener();

  private MailItemListener() {
  }

  /** Factory - static since the instance has no data. */
  public static com.codename1.ui.events.ActionListener get() {
    return INSTANCE;
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Stateless shared instance; all work happens in the static handler it forwards to.
    MenuScreen.onMailItem(event);
  }
}
