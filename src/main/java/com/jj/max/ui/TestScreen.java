/*
 * Shows a single choice picker offering "1" to "4" and prints the display size and each selection
 * to standard output; when a change leaves no selected string, the listener selects the last entry
 * instead.
 */
package com.jj.max.ui;

/**
 * A test Screen holding a single choice field.
 */
public class TestScreen extends com.codename1.ui.Form {

  static {
    com.codename1.ui.Font.createSystemFont(0, 0, 8);
    com.codename1.ui.Font.createSystemFont(0, 0, 0);
    com.codename1.ui.Font.createSystemFont(0, 0, 16);
  }

  /**
   * Constructor populates this Screen with all its components and
   * actions.
   */
  public TestScreen(com.codename1.ui.Form backScreen) {
    super("Title");
    setName("Test");
    addBackButton(backScreen);
    setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
    setLayout(com.codename1.ui.layouts.BoxLayout.y());
    // Prints the display width and height once, when the screen is built.
    System.out.println("display w x h = " + com.codename1.ui.CN.getDisplayWidth() + " x "
        + com.codename1.ui.CN.getDisplayHeight());

    buildField();
  }

  /** Adds the back button to return to the last-viewed Screen. */
  private void addBackButton(com.codename1.ui.Form backScreen) {
    UiUtil.addBackButton(this, backScreen);
  }

  private void buildField() {
    com.codename1.ui.spinner.Picker textField = new com.codename1.ui.spinner.Picker();
    textField.setUIID("MyTextField");
    
    textField.setType(4);
    
    textField.setUseLightweightPopup(true);
    textField.setPreferredTabIndex(-1);
    // Four entries, with the first (index 0) selected at start.
    textField.setStrings("1", "2", "3", "4");
    textField.setSelectedStringIndex(0);
    
    textField.addActionListener((event) -> {
      System.out.println("selected string " + textField.getSelectedString());
      System.out.println("selected index  " + textField.getSelectedStringIndex());
      
      // A null selection is replaced by the last entry, which with four strings is index 3, "4";
      // the new values are then printed again.
      if (textField.getSelectedString() == null) {
        System.out.println("null: set to last value");
        textField.setSelectedStringIndex(textField.getStrings().length - 1);
        
        System.out.println("selected string " + textField.getSelectedString());
        System.out.println("selected index  " + textField.getSelectedStringIndex());
      }
    });
    
    add(textField);
  }
}
