package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;

/**
 * Action that forwards its event to MenuScreen.
 */
final class StoreAction2 implements b.a.r.c1.b_2 {

  private final ChessGameController store;

  private StoreAction2(ChessGameController store) {
    this.store = store;
  }

  /** Factory. */
  public static b.a.r.c1.b_2 create(ChessGameController store) {
    return new StoreAction2(store);
  }

  @Override
  public void n(b.a.r.c1.a_2 event) {
    // Delegates with the captured controller, so every event acts on the controller passed to
    // create.
    MenuScreen.onMaxVsMaxItem(store, event);
  }
}
