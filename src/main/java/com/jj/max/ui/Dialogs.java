package com.jj.max.ui;

import b.a.r.m;
import b.a.r.v0;

/** Various dialog boxes used by different subsystems. */
public class Dialogs {
  
  static final m okOption = new m("OK");
  private static final m cancelOption = new m("Cancel");
  private static final m whiteOption = new m("White");
  private static final m blackOption = new m("Black");

  /** Show a confirmation dialog for choosing a color. */
  public static boolean chooseColor() {
    v0 chooserScreen = createDialog("Choose your color");
    m chosenOption = b.a.r.s.yb("New Game", chooserScreen, whiteOption,
        blackOption);
    // Any answer other than White, including dismissal, counts as Black.
    return chosenOption == whiteOption;
  }

  /** Show a confirmation dialog for deleting a saved file. */
  public static boolean confirmDelete(String deletedFile) {
    v0 msgScreen;
    msgScreen = createDialog(
        LocaleUtil.translate("Delete") + " " + deletedFile + "?");
    m chosenOption = b.a.r.s.yb("Delete", msgScreen, cancelOption, okOption);
    // Only the OK instance confirms; Cancel or closing the dialog returns false.
    return chosenOption == okOption;
  }

  /** Show the error message in a dialog. */
  public static void showError(String excName) {
    Dialogs.showMessage("ERROR", excName);
  }

  /** Show a confirmation dialog for whether to save a game. */
  public static boolean confirmDiscard(String actionName) {
    v0 msgScreen;
    msgScreen = createDialog("NOT SAVED");
    m chosenOption = b.a.r.s.yb(actionName, msgScreen, cancelOption, okOption);
    return chosenOption == okOption;
  }

  /** Creates a dialog with headers and options. */
  static v0 createDialog(String msg) {
    v0 msgScreen;
    // Message text is translated before display, and the body is fixed at 3 rows by 30 columns.
    msgScreen = new v0(LocaleUtil.translate(msg),
        3, 30);
    msgScreen.N5("DialogBody");
    msgScreen.p7(false);
    msgScreen.a5(false);
    return msgScreen;
  }

  /** Show a confirmation dialog for Save */
  public static boolean confirmReplace() {
    v0 dialogScreen = createDialog("REPLACE");
    m chosenOption = b.a.r.s.yb("Save", dialogScreen, cancelOption,
        okOption);
    return chosenOption == okOption;
  }

  /** Show a confirmation dialog for Reset */
  public static boolean confirmReset() {
    v0 dialogScreen = createDialog("Reset Clock?");
    m chosenOption = b.a.r.s.yb("Level", dialogScreen, cancelOption,
        okOption);
    return chosenOption == okOption;
  }

  /** Convenience shortcut function for simple Dialogs */
  public static void showMessage(String title, String message) {
    // Shown directly when already on the UI thread, otherwise scheduled onto it.
    if (b.a.r.i.p()) {
      b.a.r.s.yb(title, createDialog(message), okOption);
    } else {
      b.a.r.i.b(() -> {
        b.a.r.s.yb(title, createDialog(message), okOption);
      });
    }
  }
}
