package com.jj.max.ui;

import com.codename1.ui.Command;
import com.codename1.ui.TextArea;

/** Various dialog boxes used by different subsystems. */
public class Dialogs {
  
  static final Command okOption = new Command("OK");
  private static final Command cancelOption = new Command("Cancel");
  private static final Command whiteOption = new Command("White");
  private static final Command blackOption = new Command("Black");

  /** Show a confirmation dialog for choosing a color. */
  public static boolean chooseColor() {
    TextArea chooserScreen = createDialog("Choose your color");
    Command chosenOption = com.codename1.ui.Dialog.show("New Game", chooserScreen, whiteOption,
        blackOption);
    // Any answer other than White, including dismissal, counts as Black.
    return chosenOption == whiteOption;
  }

  /** Show a confirmation dialog for deleting a saved file. */
  public static boolean confirmDelete(String deletedFile) {
    TextArea msgScreen;
    msgScreen = createDialog(
        LocaleUtil.translate("Delete") + " " + deletedFile + "?");
    Command chosenOption = com.codename1.ui.Dialog.show("Delete", msgScreen, cancelOption, okOption);
    // Only the OK instance confirms; Cancel or closing the dialog returns false.
    return chosenOption == okOption;
  }

  /** Show the error message in a dialog. */
  public static void showError(String excName) {
    Dialogs.showMessage("ERROR", excName);
  }

  /** Show a confirmation dialog for whether to save a game. */
  public static boolean confirmDiscard(String actionName) {
    TextArea msgScreen;
    msgScreen = createDialog("NOT SAVED");
    Command chosenOption = com.codename1.ui.Dialog.show(actionName, msgScreen, cancelOption, okOption);
    return chosenOption == okOption;
  }

  /** Creates a dialog with headers and options. */
  static TextArea createDialog(String msg) {
    TextArea msgScreen;
    // Message text is translated before display, and the body is fixed at 3 rows by 30 columns.
    msgScreen = new TextArea(LocaleUtil.translate(msg),
        3, 30);
    msgScreen.setUIID("DialogBody");
    msgScreen.setEditable(false);
    msgScreen.setFocusable(false);
    return msgScreen;
  }

  /** Show a confirmation dialog for Save */
  public static boolean confirmReplace() {
    TextArea dialogScreen = createDialog("REPLACE");
    Command chosenOption = com.codename1.ui.Dialog.show("Save", dialogScreen, cancelOption,
        okOption);
    return chosenOption == okOption;
  }

  /** Show a confirmation dialog for Reset */
  public static boolean confirmReset() {
    TextArea dialogScreen = createDialog("Reset Clock?");
    Command chosenOption = com.codename1.ui.Dialog.show("Level", dialogScreen, cancelOption,
        okOption);
    return chosenOption == okOption;
  }

  /** Convenience shortcut function for simple Dialogs */
  public static void showMessage(String title, String message) {
    // Shown directly when already on the UI thread, otherwise scheduled onto it.
    if (com.codename1.ui.CN.isEdt()) {
      com.codename1.ui.Dialog.show(title, createDialog(message), okOption);
    } else {
      com.codename1.ui.CN.callSerially(() -> {
        com.codename1.ui.Dialog.show(title, createDialog(message), okOption);
      });
    }
  }
}
