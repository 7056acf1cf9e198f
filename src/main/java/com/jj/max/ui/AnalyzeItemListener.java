/*
 * Adapts a menu action to MenuScreen.onAnalyzeItem, passing the controller captured by create and
 * the incoming event unchanged; because the constructor is private, instances come only from the
 * static factory.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Action that forwards its event to MenuScreen.
 */
final class AnalyzeItemListener implements com.codename1.ui.events.ActionListener {

  private final ChessGameController store;

  private AnalyzeItemListener(ChessGameController store) {
    this.store = store;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(ChessGameController store) {
    return new AnalyzeItemListener(store);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    MenuScreen.onAnalyzeItem(store, event);
  }
}
