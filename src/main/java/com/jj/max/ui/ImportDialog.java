/*
 * Form where the user pastes a game record or a position to import. The constructor places Clear
 * and Import buttons above a text area sized to fill the remaining height. The Import listener
 * queues ImportTask, which reads importInput and calls importGame; on success the back screen is
 * shown, otherwise an error dialog.
 */
package com.jj.max.ui;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.TextArea;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.plaf.Style;
import com.dorvolio.max.ChessGameController;
import com.jj.max.search.Position;

public class ImportDialog extends Form {
    /**
     * Package-visible so ClearInputListener and ImportTask can clear and read it.
     */
    final TextArea importInput;

    public ImportDialog(Form backPanel) {
        super("Import");

        setName("Import");

        addBackButton(backPanel);

        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());

        setLayout(BoxLayout.y());
        Component buttons = buildButtons(backPanel);
        add(buttons);

        importInput = ComponentFactory.createTextArea("Enter a Game or Position");
        int rows = computeRows(importInput, buttons.getPreferredH());
        importInput.setRows(rows);
        importInput.setMaxSize(4096);
        add(importInput);
    }

    private int computeRows(TextArea importInput, int hBuff) {
        Style constraints = importInput.getUnselectedStyle();
        int nonInputHeight = constraints.getPaddingTop() + constraints.getPaddingBottom() + constraints.getMarginTop() + constraints.getMarginBottom();
        // revalidate() runs before getContentPane().getHeight() is read for the available height.
        revalidate();
        int rows = ((getContentPane().getHeight() - hBuff - nonInputHeight) / this.measureLineHeight()) - 1;
        if (UiUtil.isRecentIos()) {
            --rows;
        }
        return rows;
    }

    private Container buildButtons(Form backPanel) {
        Container buttonPanel = new Container(new GridLayout(2));
        Button clearButton = ComponentFactory.createButton("Clear");
        Button importButton = ComponentFactory.createButton("Import");
        buttonPanel.add(clearButton);
        buttonPanel.add(importButton);
        clearButton.addActionListener(ClearInputListener.create(this));
        importButton.addActionListener(ImportRunListener.create(this, backPanel));
        return buttonPanel;
    }

    private int measureLineHeight() {
        // A fresh text field with padding and margin set to zero, so its preferred height is one
        // text line alone.
        Component measureComponent = ComponentFactory.createEmptyTextField();
        Style constraints = measureComponent.getUnselectedStyle();
        constraints.setPaddingTop(0);
        constraints.setPaddingBottom(0);
        constraints.setMarginTop(0);
        constraints.setMarginBottom(0);
        return measureComponent.getPreferredH();
    }

    private void addBackButton(Form backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }

    /**
     * Input whose first character is w, W, b or B is parsed as a FEN position; anything else goes
     * to loadFromText as a game record. Null or blank input does nothing.
     */
    public void importGame(String input, Form backScreen) {
        Position p;
        if (input == null) {
            return;
        }

        input = input.trim();
        if (input.length() == 0) {
            return;
        }
        p = new Position();

        char firstChar = input.charAt(0);
        if (firstChar != 'w' && firstChar != 'W' && firstChar != 'b' && firstChar != 'B') {
            String info = ChessGameController.getInstance().loadFromText(input);
            // loadFromText reports success with the exact string OK; any other string is printed
            // as the failure detail.
            if (info.equals("OK")) {
                backScreen.showBack();
                return;
            }
            System.out.println(info);
            Dialogs.showError("Invalid Game or Position");
        } else if (p.parseFen(input, true, 1) == null) {
            ChessGameController.getInstance().setBoard(p);
            backScreen.showBack();
        } else {
            Dialogs.showError("Invalid Position");
        }
    }
}
