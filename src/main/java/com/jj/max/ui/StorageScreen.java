package com.jj.max.ui;

import java.util.ArrayList;

import com.dorvolio.max.ChessGameController;

/**
 * The Screen listing the saved games, with buttons to save, open and delete
 * them.
 */
public class StorageScreen extends com.codename1.ui.Form {

  final com.codename1.ui.Form parent;
  com.codename1.ui.Container fileList;
  
  private com.codename1.ui.Button saveButton;
  private com.codename1.ui.Button openButton;
  private com.codename1.ui.Button deleteButton;

  /**
   * Constructor delegates to initialization helper methods, which populate
   * the Screen with Components and connect Actions.
   */
  public StorageScreen(com.codename1.ui.Form backScreen) {
    super("Storage");
    parent = backScreen;
    setName("Storage");
    addBackButton(backScreen);
    setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
    setLayout(new com.codename1.ui.layouts.BorderLayout());
    add("North", buildButtons());
    add("Center", fileList = buildFileList(
        ChessGameController.getInstance().listSavedGames()));
    setFocused(new com.codename1.ui.Label());
    // Open and Delete stay disabled until the user selects a file in the list.
    setButtonsEnabled(false);
  }

  /**
   * Creates the "Open", "Save", and "Delete" buttons that appear at the top
   * of the Storage screen.
   */
  private com.codename1.ui.Container buildButtons() {
    com.codename1.ui.Container buttonPanel = new com.codename1.ui.Container(new com.codename1.ui.layouts.GridLayout(3));
    saveButton = ComponentFactory.createButton("Save");
    openButton = ComponentFactory.createButton("Open");
    deleteButton = ComponentFactory.createButton("Delete");
    buttonPanel.add(saveButton);
    buttonPanel.add(openButton);
    buttonPanel.add(deleteButton);
    saveButton.addActionListener(SaveButtonListener.create(this));
    openButton.addActionListener(OpenButtonListener.create(this));

    // Acts only when a file is selected, and refreshes the list only if the controller call
    // returns true.
    deleteButton.addActionListener((event) -> {
      com.codename1.ui.Label selectedFileLabel = selectedFile();
      if (selectedFileLabel != null) {
        String selectedFileName = selectedFileLabel.getText();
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
  private com.codename1.ui.Container buildFileList(ArrayList<String> filenames) {
    com.codename1.ui.Container boardList = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.y());
    boardList.setScrollableY(true);
    for (String fname : filenames) {
      com.codename1.ui.Button file = new com.codename1.ui.Button(fname, BoardImages.fileIcon);
      file.setUIID("GameFile");
      file.setGap(10);
      
      // Selection is marked by style name: every entry is reset to "GameFile", then this one
      // becomes "GameFileSelected".
      file.addActionListener((event) -> {
        for (com.codename1.ui.Component child : this.fileList) {
          child.setUIID("GameFile");
        }
        file.setUIID("GameFileSelected");
        setButtonsEnabled(true);
        this.revalidate();
      });
      boardList.add(file);
    }
    return boardList;
  }

  final void setButtonsEnabled(boolean enabled) {
    openButton.setEnabled(enabled);
    deleteButton.setEnabled(enabled);
  }

  /**
   * Returns the button currently representing the selected game file, or null
   * if none are currently selected.
   */
  final com.codename1.ui.Button selectedFile() {
    com.codename1.ui.Button selectedButton = null;
    for (int i = 0; i < fileList.getComponentCount(); i++) {
      com.codename1.ui.Button fileButton = (com.codename1.ui.Button)fileList.getComponentAt(i);
      // Selection is identified only by the style name, so at most the first matching entry is
      // returned.
      if (fileButton.getUIID().equals("GameFileSelected")) {
        selectedButton = fileButton;
        break;
      }
    }
    return selectedButton;
  }

  /** Shows the screen for saving the current game. */
  static void runSaveAction(StorageScreen screen, com.codename1.ui.events.ActionEvent event) {
    new SaveDialog(screen).show();
  }

  /** Opens the selected game file and returns to the previous Screen. */
  static void runOpenAction(StorageScreen screen, com.codename1.ui.events.ActionEvent event) {
    com.codename1.ui.Label selectedFileLabel = screen.selectedFile();
    if (selectedFileLabel != null) {
      String selectedFileName = selectedFileLabel.getText();
      ChessGameController.getInstance().loadPosition(selectedFileName);
      // The previous screen is shown only after a game was actually loaded.
      screen.parent.showBack();
    }
  }

  /** Updates the display with the latest list of available game files. */
  final void refreshFiles(ArrayList<String> files) {
    // Replaces the centre component and the fileList reference together, so selection lookups see
    // the new list.
    add("Center", fileList = buildFileList(files));
    revalidate();
  }

  /** Adds the back button to return to the last-viewed Screen. */
  private void addBackButton(com.codename1.ui.Form backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  @Override
  public void showBack() {
    super.showBack();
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
    ChessGameController.getInstance().saveGameAs(name);
  }
}
