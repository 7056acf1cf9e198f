/*
 * Builds Codename One buttons, labels, text fields, pickers and radio buttons with the app's UIIDs
 * already applied, so screens such as NotationPanel get the same styling by calling these static
 * methods. None of the methods keeps state, and each call returns a new component.
 */
package com.jj.max.ui;

import java.util.Date;

public class ComponentFactory {
    /**
     * Returns a Button, not a Label, styled with the "MyLabel" UIID, so the result can still take
     * action listeners.
     */
    public static com.codename1.ui.Button createLabel() {
        com.codename1.ui.Button label = new com.codename1.ui.Button();
        label.setUIID("MyLabel");
        return label;
    }

    /**
     * Stores index as the "index" client property, and NotationPanel.gotoMove reads it back to
     * jump to that move. Ellipsis and ticker are turned off so a move's text is neither cut short
     * with three points nor scrolled. The white flag only picks one of two UIIDs.
     */
    public static final com.codename1.ui.Button createMoveButton(String text, boolean white, int index) {
        com.codename1.ui.Button button = new com.codename1.ui.Button(text);
        button.setUIID(white ? "MoveButtonWhite" : "MoveButtonBlack");
        button.setEndsWith3Points(false);
        button.setTickerEnabled(false);
        button.putClientProperty("index", index);
        return button;
    }

    public static com.codename1.ui.Button createEmptyButton() {
        // Delegates to createButton so an empty button gets the same "MyButton" UIID as a labelled
        // one.
        return createButton("");
    }

    public static com.codename1.ui.Button createIconButton(com.codename1.ui.Image icon) {
        com.codename1.ui.Button button = new com.codename1.ui.Button(icon);
        button.setUIID("MyButton");
        return button;
    }

    public static com.codename1.ui.Button createButton(String text) {
        com.codename1.ui.Button button = new com.codename1.ui.Button(text);
        button.setUIID("MyButton");
        return button;
    }

    public static com.codename1.ui.spinner.Picker createDateField(String text) {
        com.codename1.ui.spinner.Picker field = new com.codename1.ui.spinner.Picker();
        field.setUIID("MyTextField");
        field.setType(1);
        field.setUseLightweightPopup(true);
        field.setPreferredTabIndex(-1);
        // The same "yyyy.MM.dd" formatter parses the given text and is installed on the picker, so
        // the date shown and the date later read back through getFormatter() share one pattern.
        com.codename1.l10n.SimpleDateFormat dateFormatter = new com.codename1.l10n.SimpleDateFormat("yyyy.MM.dd");
        field.setFormatter(dateFormatter);

        // Starts with the current time, so when text does not match the pattern the parse error is
        // only logged and the picker shows the current date.
        Date date = new Date();
        try {
            date = dateFormatter.parse(text);
        } catch (com.codename1.l10n.ParseException parseError) {
            com.codename1.ui.CN.log(parseError.getMessage());
        }

        field.setDate(date);
        return field;
    }

    public static com.codename1.ui.Label createNamedLabel(String text) {
        com.codename1.ui.Label label = new com.codename1.ui.Label(text);
        label.setUIID("MyLabel");
        return label;
    }

    /**
     * Every radio button made here is a toggle showing the given icon when pressed.
     */
    public static com.codename1.ui.RadioButton createRadioButton(String text, com.codename1.ui.Image pressedIcon, int gap) {
        com.codename1.ui.RadioButton radioButton = new com.codename1.ui.RadioButton(text);
        radioButton.setToggle(true);
        radioButton.setUIID("MyRadioButton");
        radioButton.setPressedIcon(pressedIcon);
        radioButton.setVerticalAlignment(4);
        radioButton.setGap(gap);
        return radioButton;
    }

    public static com.codename1.ui.spinner.Picker createChoiceField(String... items) {
        com.codename1.ui.spinner.Picker field = new com.codename1.ui.spinner.Picker();
        field.setUIID("MyTextField");
        field.setType(4);
        field.setUseLightweightPopup(true);
        field.setPreferredTabIndex(-1);
        // Each argument becomes one choice, in the given order, and a call with no arguments
        // leaves the list empty.
        field.setStrings(items);
        return field;
    }

    public static com.codename1.ui.TextArea createTextArea(String hint) {
        com.codename1.ui.TextArea area = new com.codename1.ui.TextArea();
        area.setUIID("MyTextField");
        area.setHint(hint);
        area.setPreferredTabIndex(-1);
        return area;
    }

    public static com.codename1.ui.TextField createEmptyTextField() {
        return createTextField("");
    }

    public static com.codename1.ui.TextField createTextField(String text) {
        com.codename1.ui.TextField field = new com.codename1.ui.TextField(text);
        field.setUIID("MyTextField");
        field.setPreferredTabIndex(-1);
        return field;
    }

    public static com.codename1.ui.TextField createNumberedField(String text, int length) {
        com.codename1.ui.TextField field = new com.codename1.ui.TextField(text, length);
        field.setUIID("MyTextField");
        field.setPreferredTabIndex(-1);
        return field;
    }

    /**
     * Returns a Label whose icon is BoardImages.margin, styled with the "Container" UIID.
     * NotationPanel adds one after the header slot and ahead of the move grid.
     */
    public static com.codename1.ui.Label createContainer() {
        com.codename1.ui.Label container = new com.codename1.ui.Label(BoardImages.margin);
        container.setUIID("Container");
        return container;
    }
}
