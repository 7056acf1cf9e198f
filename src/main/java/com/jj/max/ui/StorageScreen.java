package com.jj.max.ui;

import java.util.ArrayList;

import com.dorvolio.max.ChessGameController;

/**
 * The Screen listing the saved games, with buttons to save, open and delete
 * them.
 */
public class StorageScreen extends b.a.r.y {

  final b.a.r.y parent;
  b.a.r.q fileList;
  
  private b.a.r.f saveButton;
  private b.a.r.f openButton;
  private b.a.r.f deleteButton;

  /**
   * Constructor delegates to initialization helper methods, which populate
   * the Screen with Components and connect Actions.
   */
  public StorageScreen(b.a.r.y backScreen) {
    super("Storage");
    parent = backScreen;
    l5("Storage");
    attachTo(backScreen);
    Ga(b.a.r.b1.d.n());
    c8(new b.a.r.f1.a_2());
    p6("North", buildButtons());
    p6("Center", fileList = buildFileList(
        ChessGameController.getInstance().listSavedGames()));
    va(new b.a.r.g0());
    // Open and Delete stay disabled until the user selects a file in the list.
    setButtonsEnabled(false);
  }

  /**
   * Creates the "Open", "Save", and "Delete" buttons that appear at the top
   * of the Storage screen.
   */
  private b.a.r.q buildButtons() {
    b.a.r.q buttonPanel = new b.a.r.q(new b.a.r.f1.d(3));
    saveButton = ComponentFactory.createButton("Save");
    openButton = ComponentFactory.createButton("Open");
    deleteButton = ComponentFactory.createButton("Delete");
    buttonPanel.o6(saveButton);
    buttonPanel.o6(openButton);
    buttonPanel.o6(deleteButton);
    saveButton.Y6(CancelListener.create(this));
    openButton.Y6(GameStepHandler.create(this));

    // Acts only when a file is selected, and refreshes the list only if the controller call
    // returns true.
    deleteButton.Y6((event) -> {
      b.a.r.g0 selectedFileLabel = selectedFile();
      if (selectedFileLabel != null) {
        String selectedFileName = selectedFileLabel.r6();
        if (ChessGameController.getInstance().deleteGame(selectedFileName)) {
          // Disabling first matches the new list, which is rebuilt with nothing selected.
          setButtonsEnabled(false);
          refreshFiles(ChessGameController.getInstance().listSavedGames());
        }
      }
    });
    return buttonPanel;
  }

  /** Creates the list of game boards displayed at the center of the Screen. */
  private b.a.r.q buildFileList(ArrayList<String> filenames) {
    b.a.r.q boardList = new b.a.r.q(b.a.r.f1.b_2.q());
    boardList.i8(true);
    for (String fname : filenames) {
      b.a.r.f file = new b.a.r.f(fname, BoardImages.fileIcon);
      file.N5("GameFile");
      file.I6(10);
      
      // Selection is marked by style name: every entry is reset to "GameFile", then this one
      // becomes "GameFileSelected".
      file.Y6((event) -> {
        for (b.a.r.n child : this.fileList) {
          child.N5("GameFile");
        }
        file.N5("GameFileSelected");
        setButtonsEnabled(true);
        this.T7();
      });
      boardList.o6(file);
    }
    return boardList;
  }

  final void setButtonsEnabled(boolean enabled) {
    openButton.Y4(enabled);
    deleteButton.Y4(enabled);
  }

  /**
   * Returns the button currently representing the selected game file, or null
   * if none are currently selected.
   */
  final b.a.r.f selectedFile() {
    b.a.r.f selectedButton = null;
    for (int i = 0; i < fileList.f7(); i++) {
      b.a.r.f fileButton = (b.a.r.f)fileList.d7(i);
      // Selection is identified only by the style name, so at most the first matching entry is
      // returned.
      if (fileButton.b2().equals("GameFileSelected")) {
        selectedButton = fileButton;
        break;
      }
    }
    return selectedButton;
  }

  /** Shows the screen for saving the current game. */
  static void runSaveAction(StorageScreen screen, b.a.r.c1.a_2 event) {
    new SaveDialog(screen).Ja();
  }

  /** Opens the selected game file and returns to the previous Screen. */
  static void runOpenAction(StorageScreen screen, b.a.r.c1.a_2 event) {
    b.a.r.g0 selectedFileLabel = screen.selectedFile();
    if (selectedFileLabel != null) {
      String selectedFileName = selectedFileLabel.r6();
      ChessGameController.getInstance().loadPosition(selectedFileName);
      // The previous screen is shown only after a game was actually loaded.
      screen.parent.La();
    }
  }

  /** Updates the display with the latest list of available game files. */
  final void refreshFiles(ArrayList<String> files) {
    // Replaces the centre component and the fileList reference together, so selection lookups see
    // the new list.
    p6("Center", fileList = buildFileList(files));
    T7();
  }

  /** Adds the back button to return to the last-viewed Screen. */
  private void attachTo(b.a.r.y backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  @Override
  public void La() {
    super.La();
    // The list is reloaded on every show so files saved elsewhere appear.
    refreshFiles(ChessGameController.getInstance().listSavedGames());
  }

  /**
   * Passes the given file name to the game controller.
   *
   * @param name
   *            the filename
   */
  public void setCurrentFile(String name) {
    ChessGameController.getInstance().selectSavedGame(name);
  }
}
