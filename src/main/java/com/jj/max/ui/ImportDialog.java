package com.jj.max.ui;

import b.a.r.f;
import b.a.r.n;
import b.a.r.q;
import b.a.r.v0;
import b.a.r.y;
import b.a.r.f1.b_2;
import b.a.r.f1.d;
import b.a.r.h1.g;
import com.dorvolio.max.ChessGameController;
import com.jj.max.search.Position;

public class ImportDialog extends y {
    final v0 importInput;

    public ImportDialog(y backPanel) {
        super("Import");

        l5("Import");

        addBackButton(backPanel);

        Ga(b.a.r.b1.d.n());

        c8(b_2.q());
        n buttons = buildButtons(backPanel);
        o6(buttons);

        importInput = ComponentFactory.createTextArea("Enter a Game or Position");
        // Rows come from the height left after the button panel.
        int rows = computeRows(importInput, buttons.F1());
        importInput.t7(rows);
        // Input length is capped at 4096.
        importInput.s7(4096);
        o6(importInput);
    }

    private int computeRows(v0 importInput, int hBuff) {
        g constraints = importInput.d2();
        // Sums the text area's four constraint values so they are removed from the usable height.
        int nonInputHeight = constraints.S() + constraints.N() + constraints.H() + constraints.C();
        // T7 runs before e9().i1() is read for the available height.
        T7();
        // One spare row is dropped, and one more on recent iOS; a result at or below zero is
        // passed on unchanged.
        int rows = ((e9().i1() - hBuff - nonInputHeight) / this.measureButtonHeight()) - 1;
        if (UiUtil.isRecentIos()) {
            --rows;
        }
        return rows;
    }

    private q buildButtons(y backPanel) {
        q buttonPanel = new q(new d(2));
        f clearButton = ComponentFactory.createButton("Clear");
        f importButton = ComponentFactory.createButton("Import");
        buttonPanel.o6(clearButton);
        buttonPanel.o6(importButton);
        clearButton.Y6(ClearInputListener.create(this));
        importButton.Y6(ImportRunListener.create(this, backPanel));
        return buttonPanel;
    }

    /**
     * A throwaway field with its four constraint values zeroed measures one line height.
     */
    private int measureButtonHeight() {
        n measureComponent = ComponentFactory.createEmptyTextField();
        g constraints = measureComponent.d2();
        constraints.x1(0);
        constraints.r1(0);
        constraints.h1(0);
        constraints.d1(0);
        return measureComponent.F1();
    }

    private void addBackButton(y backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }

    public void importGame(String input, y pgn2) {
        Position p;
        // Null or blank input is ignored without an error.
        if (input == null) {
            return;
        }

        input = input.trim();
        if (input.length() == 0) {
            return;
        }
        p = new Position();

        char firstChar = input.charAt(0);
        // Text starting with w/W/b/B is parsed as a position; anything else goes to the controller
        // as a game text.
        if (firstChar != 'w' && firstChar != 'W' && firstChar != 'b' && firstChar != 'B') {
            String info = ChessGameController.getInstance().loadFromText(input);
            if (info.equals("OK")) {
                pgn2.La();
                return;
            }
            System.out.println(info);
            Dialogs.showError("Invalid Game or Position");
        } else if (p.parseFen(input, true, 1) == null) {
            ChessGameController.getInstance().setBoard(p);
            pgn2.La();
        } else {
            Dialogs.showError("Invalid Position");
        }
    }
}
