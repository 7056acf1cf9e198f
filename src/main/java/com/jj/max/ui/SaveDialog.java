package com.jj.max.ui;

import b.a.r.f;
import b.a.r.w0;
import b.a.r.y;
import b.a.r.f1.b_2;
import b.a.r.m1.e;

public class SaveDialog extends y {
    final w0 nameInput;

    public SaveDialog(StorageScreen backPanel) {
        super("Save");

        l5("Save");

        addBackButton(backPanel);

        Ga(b.a.r.b1.d.n());

        c8(b_2.q());
        // A blank label is used as a vertical spacer.
        o6(ComponentFactory.createNamedLabel(" "));

        nameInput = ComponentFactory.createEmptyTextField();
        nameInput.r7("Save Current Game As");
        o6(nameInput);
        o6(ComponentFactory.createNamedLabel(" "));

        f saveButton = ComponentFactory.createButton("Save");
        o6(saveButton);
        saveButton.Y6(ThinkTrainListener.create(this, backPanel));
    }

    private void addBackButton(y backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }

    @Override
    public void Ja() {
        // Clears the name field 500 ms after the screen is shown.
        super.Ja();
        (new e(SaveClearTask.create(this))).b(500, false, this);
    }
}
