package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class InfoItemListener implements com.codename1.ui.events.ActionListener {

  private static final InfoItemListener INSTANCE = new InfoItemListener();

  private InfoItemListener() {
  }

  /** Factory - static since the instance has no data. */
  public static com.codename1.ui.events.ActionListener get() {
    // Always the same object, so a removal by reference matches whichever caller registered it.
    return INSTANCE;
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Shared instance with no state; forwarding needs only the event.
    MenuScreen.onInfoItem(event);
  }
}
