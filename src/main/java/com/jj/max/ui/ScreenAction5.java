package com.jj.max.ui;

/**
 * Action that forwards its event to TimeControlDialog.
 */
final class ScreenAction5 implements com.codename1.ui.events.ActionListener {

  private final TimeControlDialog owner;

  private ScreenAction5(TimeControlDialog owner) {
    this.owner = owner;
  }

  /** Factory. */
  public static com.codename1.ui.events.ActionListener create(TimeControlDialog owner) {
    return new ScreenAction5(owner);
  }

  @Override
  public void actionPerformed(com.codename1.ui.events.ActionEvent event) {
    // Forwards to the fifth screen handler together with the dialog captured at creation.
    owner.changeMovesSecond(event);
  }
}
