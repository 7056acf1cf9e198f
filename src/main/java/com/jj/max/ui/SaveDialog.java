/*
 * Form that asks for a name to save the current game under, with a text field and a Save button
 * whose SaveAsListener gets this dialog and the StorageScreen to return to.
 */
package com.jj.max.ui;

import com.codename1.ui.Button;
import com.codename1.ui.TextField;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.util.UITimer;

public class SaveDialog extends Form {
    final TextField nameInput;

    public SaveDialog(StorageScreen backPanel) {
        super("Save");

        setName("Save");

        addBackButton(backPanel);

        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());

        setLayout(BoxLayout.y());
        // A one-space label serves as vertical spacing.
        add(ComponentFactory.createNamedLabel(" "));

        nameInput = ComponentFactory.createEmptyTextField();
        nameInput.setHint("Save Current Game As");
        add(nameInput);
        add(ComponentFactory.createNamedLabel(" "));

        Button saveButton = ComponentFactory.createButton("Save");
        add(saveButton);
        saveButton.addActionListener(SaveAsListener.create(this, backPanel));
    }

    private void addBackButton(Form backPanel) {
        UiUtil.addBackButton(this, backPanel);
    }

    @Override
    public void show() {
        super.show();
        (new UITimer(SaveClearTask.create(this))).schedule(500, false, this);
    }
}
