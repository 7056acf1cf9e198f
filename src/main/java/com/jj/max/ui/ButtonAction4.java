package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class ButtonAction4 implements com.codename1.ui.events.ActionListener {

  private static final ButtonAction4 INSTANCE = new ButtonAction4();

  private ButtonAction4() {
  }

  /** Factory - static since the instance has no data. */
  public static com.codename1.ui.events.ActionListener get() {
    return INSTANCE;
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Shared instance with no state; forwarding needs only the event.
    MenuScreen.onInfoItem(event);
  }
}
