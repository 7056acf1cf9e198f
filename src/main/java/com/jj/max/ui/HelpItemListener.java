package com.jj.max.ui;

/**
 * Action that forwards its event to MenuScreen.
 */
final class HelpItemListener implements com.codename1.ui.events.ActionListener {

  /**
   * Built once at class load; every menu that registers get() shares this object.
   */
  private static final HelpItemListener INSTANCE = new HelpItemListener();

  private HelpItemListener() {
  }

  /** Factory - static since the instance has no data. */
  public static com.codename1.ui.events.ActionListener get() {
    // Every caller receives the same stateless instance, so identity comparison between returned
    // actions holds.
    return INSTANCE;
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    MenuScreen.onHelpItem(event);
  }
}
