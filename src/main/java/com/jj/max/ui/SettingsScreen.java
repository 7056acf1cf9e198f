package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;

/**
 * Settings page; every change writes to Options and then saves the current game.
 */
public class SettingsScreen extends b.a.r.y {
    final Options settings;

    private final b.a.r.g0 languageLabel, nameLabel, processorsLabel;
    private final b.a.r.f engineInfoOption, squareNumbersOption, soundOption, ponderOption;

    public SettingsScreen(b.a.r.y parent) {
        super("Settings");
        l5("Settings");
        attachTo(parent);
        Ga(b.a.r.b1.d.n());
        c8(b.a.r.f1.b_2.q());
        settings = Options.getInstance();
        languageLabel = ComponentFactory.createNamedLabel("");
        nameLabel = ComponentFactory.createNamedLabel("");
        processorsLabel = ComponentFactory.createNamedLabel("");
        engineInfoOption = ComponentFactory.createLabel();
        squareNumbersOption = ComponentFactory.createLabel();
        soundOption = ComponentFactory.createLabel();
        ponderOption = ComponentFactory.createLabel();
        b.a.r.j1.k chooser = ComponentFactory.createChoiceField(BoardTables.languageNames);
        // Thread choices come from hashBits; the list is built by languageChoices despite its
        // name.
        b.a.r.j1.k threads = ComponentFactory.createChoiceField(languageChoices(settings.hashBits));
        o6(languageLabel); o6(chooser);
        o6(processorsLabel); o6(threads);
        b.a.r.w0 name = ComponentFactory.createEmptyTextField();
        o6(nameLabel); o6(name); o6(ComponentFactory.createContainer());
        b.a.f.d engineInfo = new b.a.f.d();
        b.a.f.d squareNumbers = new b.a.f.d();
        b.a.f.d sound = new b.a.f.d();
        b.a.f.d ponder = new b.a.f.d();
        b.a.r.k1.d layout = new b.a.r.k1.d(4, 2);
        b.a.r.q options = new b.a.r.q(layout);
        // The toggle's share of the first row sets the column split; the label gets the rest of
        // the 100.
        int engineInfoPercent = UiUtil.percentDone(engineInfo);
        b.a.r.k1.d.a_2 textLayout = layout.p();
        textLayout.y(100 - engineInfoPercent);
        options.p6(textLayout, engineInfoOption);
        b.a.r.k1.d.a_2 percentLayout = layout.p();
        percentLayout.y(engineInfoPercent);
        options.p6(percentLayout, engineInfo);
        options.o6(squareNumbersOption); options.o6(squareNumbers);
        options.o6(soundOption); options.o6(sound);
        options.o6(ponderOption); options.o6(ponder);
        o6(options);
        // Labels are set after the layout is built, and initLabels runs again when the language
        // changes.
        initLabels();
        va(new b.a.r.g0());
        name.k6(SaveNameListener.create(this, name));
        chooser.Y6(SettingsToggleListenerA.create(this, chooser));
        threads.Y6(SettingsToggleListenerB.create(this, threads));
        engineInfo.B6(SettingsActionListenerA.create(this, engineInfo));
        squareNumbers.B6(SettingsActionListenerB.create(this, squareNumbers));
        sound.B6(SettingsActionListenerC.create(this, sound));
        ponder.B6(SettingsActionListenerD.create(this, ponder));
        // Tapping a label flips its toggle; the toggle's own listener only reads the state.
        engineInfoOption.Y6(ToggleRefreshListener.create(this, engineInfo));
        squareNumbersOption.Y6(ToggleSelectListener.create(this, squareNumbers));
        soundOption.Y6(OpenFileListener.create(this, sound));
        ponderOption.Y6(ConfirmListener.create(this, ponder));
        // Saved values are loaded after the listeners are attached.
        name.w7(settings.getUserName());
        chooser.m8(LocaleUtil.localeIndex(settings.locale));
        threads.l8(settings.currentThreads + "");
        if (settings.showEngineInfo) engineInfo.f7();
        if (settings.showSquareNumbers) squareNumbers.f7();
        if (settings.soundEnabled) sound.f7();
        if (settings.ponder) ponder.f7();
    }

    void saveName(b.a.r.w0 name, b.a.r.c1.a_2 evt) {
        settings.userName = name.K6();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void changeLanguage(b.a.r.j1.k chooser, b.a.r.c1.a_2 evt) {
        UiUtil.selectLastItem(chooser);
        LocaleUtil.setLocale(LocaleUtil.localeCode(chooser.Y7()));
        ChessGameController.getInstance().saveCurrentGame();
        initLabels();
    }

    void togglePonder(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        // Flips the toggle first, then stores the new state.
        if (toggle.d7()) toggle.e7(); else toggle.f7();
        settings.ponder = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void changeProcessors(b.a.r.j1.k threads, b.a.r.c1.a_2 evt) {
        UiUtil.selectLastItem(threads);
        // Parsed from the text of the choice field.
        int count = BoardUtil.parseIntOrZero(threads.X7());
        // keep the thread count between 1 and 8, the most that is offered
        if (count < 1) {
            count = 1;
        }
        if (count > 8) {
            count = 8;
        }
        settings.currentThreads = count;
        settings.threads = count;
        ChessGameController.getInstance().saveCurrentGame();
        // Saved before the engine is given the new count.
        ChessGameController.getInstance().setEngineLevel(count);
    }

    void setEngineInfo(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        settings.showEngineInfo = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void setSquareNumbers(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        settings.showSquareNumbers = toggle.d7();
        // Square numbers need a redraw; the other settings only save.
        ChessGameController.getInstance().refreshScreen();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void setSound(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        settings.soundEnabled = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void setPonder(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        settings.ponder = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void toggleEngineInfo(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        if (toggle.d7()) toggle.e7(); else toggle.f7();
        settings.showEngineInfo = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void toggleSquareNumbers(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        if (toggle.d7()) toggle.e7(); else toggle.f7();
        settings.showSquareNumbers = toggle.d7();
        ChessGameController.getInstance().refreshScreen();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void toggleSound(b.a.f.d toggle, b.a.r.c1.a_2 evt) {
        if (toggle.d7()) toggle.e7(); else toggle.f7();
        settings.soundEnabled = toggle.d7();
        ChessGameController.getInstance().saveCurrentGame();
    }

    final void initLabels() {
        Ca("Settings");
        // On iOS the item at index 2 is relabelled "Menu".
        if (UiUtil.isIos()) {
            ((b.a.r.f) B9().d7(2)).R6("Menu");
        }
        nameLabel.R6("Your Name");
        languageLabel.R6("Language");
        processorsLabel.R6("Processors");
        engineInfoOption.R6("Show Engine Info And PV");
        squareNumbersOption.R6("Show Square Numbers");
        soundOption.R6("Sound");
        ponderOption.R6("Pondering");
        T7();
    }

    private void attachTo(b.a.r.y parent) {
        UiUtil.addBackButton(this, parent);
    }

    /**
     * Thresholds run from high to low: 8 or more allows up to 8, 6 or 7 up to 6, 4 or 5 up to 4, 2
     * or 3 up to 2, and anything lower only 1.
     */
    private String[] languageChoices(int numBits) {
        if (numBits >= 8) {
            return new String[] { "1", "2", "4", "6", "8" };
        }
        else if (numBits >= 6) {
            return new String[] { "1", "2", "4", "6" };
        }
        else if (numBits >= 4) {
            return new String[] { "1", "2", "4" };
        }
        else if (numBits >= 2) {
            return new String[] { "1", "2" };
        }
        else {
            return new String[] { "1" };
        }
    }
}
