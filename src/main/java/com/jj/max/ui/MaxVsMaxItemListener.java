/*
 * Holds the ChessGameController from create in a final field and passes it with each event to the
 * static MenuScreen.onMaxVsMaxItem; no menu screen instance is kept, only the controller.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Action that forwards its event to MenuScreen.
 */
final class MaxVsMaxItemListener implements com.codename1.ui.events.ActionListener {

  private final ChessGameController store;

  private MaxVsMaxItemListener(ChessGameController store) {
    this.store = store;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(ChessGameController store) {
    return new MaxVsMaxItemListener(store);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    MenuScreen.onMaxVsMaxItem(store, event);
  }
}
