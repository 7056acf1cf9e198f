package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Action that forwards its event to MenuScreen.
 */
final class StoreAction implements b.a.r.c1.b_2 {

  private final ChessGameController store;

  private StoreAction(ChessGameController store) {
    this.store = store;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(ChessGameController store) {
    return new StoreAction(store);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Delegates with the controller captured at creation, so handlers act on that controller
    // rather than looking one up.
    MenuScreen.onAnalyzeItem(store, event);
  }
}
