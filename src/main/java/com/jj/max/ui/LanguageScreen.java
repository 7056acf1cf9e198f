package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;

/**
 * First screen shown: a language choice followed by a Continue button that stays disabled until a
 * language is picked.
 */
public class LanguageScreen extends b.a.r.y {

    public LanguageScreen(ChessGameController game, BoardPanel board) {
        super("Maximus 2.03 2022-03-12");
        Ga(b.a.r.b1.d.o(1000));
        c8(b.a.r.f1.b_2.q());

        b.a.r.j1.k languageChoice = ComponentFactory.createChoiceField(BoardTables.languageNames);
        languageChoice.R6("Select Language");
        // Labels sit between the widgets only as blank spacers.
        languageChoice.T0().i0(4);

        b.a.r.f continueButton = ComponentFactory.createButton("Continue");
        continueButton.Q5(false);

        o6(ComponentFactory.createNamedLabel(" "));
        o6(languageChoice);
        o6(ComponentFactory.createNamedLabel(" "));
        o6(continueButton);

        // Choosing a language enables Continue; pressing Continue then starts the delayed board
        // refresh.
        languageChoice.Y6(ContinueListener.create(this, languageChoice, continueButton));

        continueButton.Y6(BoardStartListener.create(board, this));
    }
}
