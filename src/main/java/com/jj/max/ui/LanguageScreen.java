/*
 * Start-up form where the user picks a language from BoardTables.languageNames. A Continue button
 * starts hidden and is handed to LanguageChoiceListener together with the picker. Pressing
 * Continue shows the board after a one-second delay through ContinueListener. Leaving the form
 * fades it out over one second.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;

public class LanguageScreen extends com.codename1.ui.Form {

    public LanguageScreen(ChessGameController game, BoardPanel board) {
        super("Maximus 2.03 2022-03-12");
        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createFade(1000));
        setLayout(com.codename1.ui.layouts.BoxLayout.y());

        com.codename1.ui.spinner.Picker languageChoice = ComponentFactory.createChoiceField(BoardTables.languageNames);
        languageChoice.setText("Select Language");
        languageChoice.getAllStyles().setAlignment(4);

        com.codename1.ui.Button continueButton = ComponentFactory.createButton("Continue");
        // Starts invisible; the picker's listener below is given this button.
        continueButton.setVisible(false);

        add(ComponentFactory.createNamedLabel(" "));
        add(languageChoice);
        add(ComponentFactory.createNamedLabel(" "));
        add(continueButton);

        languageChoice.addActionListener(LanguageChoiceListener.create(this, languageChoice, continueButton));

        continueButton.addActionListener(ContinueListener.create(board, this));
    }
}
