/*
 * Builds a settings form of labelled controls for language, thread count, user name and four
 * on/off switches, each with its initial state taken from the Options singleton. Every control's
 * listener calls back into one of this form's package-private handlers. Each handler writes one
 * Options field and then asks ChessGameController to save the current game. Tapping an option's
 * label text flips its switch through the toggle handlers, while tapping the switch itself goes to
 * the matching set handler. initLabels assigns all visible text and runs again after a language
 * change.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;

public class SettingsScreen extends com.codename1.ui.Form {
    /**
     * Shared Options instance; every handler writes straight into it.
     */
    final Options settings;

    /**
     * Text-only labels created empty, so their wording is set in one place, initLabels.
     */
    private final com.codename1.ui.Label languageLabel, nameLabel, processorsLabel;
    /**
     * Labels for the four switches; their listeners receive the switch in the same row, so tapping
     * the text changes that switch.
     */
    private final com.codename1.ui.Button engineInfoOption, squareNumbersOption, soundOption, ponderOption;

    public SettingsScreen(com.codename1.ui.Form parent) {
        super("Settings");
        setName("Settings");
        addBackButton(parent);
        // An empty outgoing transition means leaving the form shows no transition animation.
        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
        setLayout(com.codename1.ui.layouts.BoxLayout.y());
        settings = Options.getInstance();
        languageLabel = ComponentFactory.createNamedLabel("");
        nameLabel = ComponentFactory.createNamedLabel("");
        processorsLabel = ComponentFactory.createNamedLabel("");
        engineInfoOption = ComponentFactory.createLabel();
        squareNumbersOption = ComponentFactory.createLabel();
        soundOption = ComponentFactory.createLabel();
        ponderOption = ComponentFactory.createLabel();
        com.codename1.ui.spinner.Picker languageChoice = ComponentFactory.createChoiceField(BoardTables.languageNames);
        // Thread choices come from tunedThreads.
        com.codename1.ui.spinner.Picker threads = ComponentFactory.createChoiceField(threadChoices(settings.tunedThreads));
        add(languageLabel); add(languageChoice);
        add(processorsLabel); add(threads);
        com.codename1.ui.TextField name = ComponentFactory.createEmptyTextField();
        add(nameLabel); add(name); add(ComponentFactory.createContainer());
        com.codename1.components.Switch engineInfo = new com.codename1.components.Switch();
        com.codename1.components.Switch squareNumbers = new com.codename1.components.Switch();
        com.codename1.components.Switch sound = new com.codename1.components.Switch();
        com.codename1.components.Switch ponder = new com.codename1.components.Switch();
        // The grid has four rows of two cells: an option label on the left and its switch on the
        // right.
        com.codename1.ui.table.TableLayout layout = new com.codename1.ui.table.TableLayout(4, 2);
        com.codename1.ui.Container options = new com.codename1.ui.Container(layout);
        // The first row's switch column gets the share of display width that UiUtil computes for
        // the switch, and the label gets the rest. Other rows use default constraints.
        int engineInfoPercent = UiUtil.percentOfDisplayWidth(engineInfo);
        com.codename1.ui.table.TableLayout.Constraint textLayout = layout.createConstraint();
        textLayout.widthPercentage(100 - engineInfoPercent);
        options.add(textLayout, engineInfoOption);
        com.codename1.ui.table.TableLayout.Constraint percentLayout = layout.createConstraint();
        percentLayout.widthPercentage(engineInfoPercent);
        options.add(percentLayout, engineInfo);
        options.add(squareNumbersOption); options.add(squareNumbers);
        options.add(soundOption); options.add(sound);
        options.add(ponderOption); options.add(ponder);
        add(options);
        initLabels();
        setFocused(new com.codename1.ui.Label());
        // Each listener factory gets this form and the control, and the matching handler below
        // receives that control together with the event.
        name.addActionListener(SaveNameListener.create(this, name));
        languageChoice.addActionListener(LanguageSettingListener.create(this, languageChoice));
        threads.addActionListener(ProcessorsSettingListener.create(this, threads));
        engineInfo.addActionListener(EngineInfoSwitchListener.create(this, engineInfo));
        squareNumbers.addActionListener(SquareNumbersSwitchListener.create(this, squareNumbers));
        sound.addActionListener(SoundSwitchListener.create(this, sound));
        ponder.addActionListener(PonderSwitchListener.create(this, ponder));
        engineInfoOption.addActionListener(EngineInfoLabelListener.create(this, engineInfo));
        squareNumbersOption.addActionListener(SquareNumbersLabelListener.create(this, squareNumbers));
        soundOption.addActionListener(SoundLabelListener.create(this, sound));
        ponderOption.addActionListener(PonderLabelListener.create(this, ponder));
        name.setText(settings.getUserName());
        // The stored locale is turned into a position in BoardTables.languageNames through
        // LocaleUtil.
        languageChoice.setSelectedStringIndex(LocaleUtil.localeIndex(settings.locale));
        // Selects the entry whose text equals the current thread count.
        threads.setSelectedString(settings.currentThreads + "");
        if (settings.showEngineInfo) engineInfo.setOn();
        if (settings.showSquareNumbers) squareNumbers.setOn();
        if (settings.soundEnabled) sound.setOn();
        if (settings.ponder) ponder.setOn();
    }

    void saveName(com.codename1.ui.TextField name, com.codename1.ui.events.ActionEvent evt) {
        settings.userName = name.getText();
        ChessGameController.getInstance().saveCurrentGame();
    }

    /**
     * After UiUtil.selectLastItem runs on the picker, the selected index is mapped to a locale
     * code. Once the locale is applied and the game saved, the labels are rebuilt.
     */
    void changeLanguage(com.codename1.ui.spinner.Picker chooser, com.codename1.ui.events.ActionEvent evt) {
        UiUtil.selectLastItem(chooser);
        LocaleUtil.setLocale(LocaleUtil.localeCode(chooser.getSelectedStringIndex()));
        ChessGameController.getInstance().saveCurrentGame();
        initLabels();
    }

    /**
     * Used when the Pondering label is tapped: the switch is flipped in code, and its new state
     * becomes the setting.
     */
    void togglePonder(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        if (toggle.isOn()) toggle.setOff(); else toggle.setOn();
        settings.ponder = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void changeProcessors(com.codename1.ui.spinner.Picker threads, com.codename1.ui.events.ActionEvent evt) {
        UiUtil.selectLastItem(threads);
        // Text that does not parse gives 0, which the clamp below raises to 1. The choices offered
        // run from 1 to 8, so "6" passes through unchanged.
        int count = BoardUtil.parseIntOrZero(threads.getSelectedString());
        // keep the thread count between 1 and 8, the most that is offered
        if (count < 1) {
            count = 1;
        }
        if (count > 8) {
            count = 8;
        }
        // Both thread fields get the same value, and the controller is told the new count only
        // after the game is saved.
        settings.currentThreads = count;
        settings.threads = count;
        ChessGameController.getInstance().saveCurrentGame();
        ChessGameController.getInstance().setThreadCount(count);
    }

    void setEngineInfo(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        settings.showEngineInfo = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    /**
     * The screen is refreshed before saving, so square numbers show or hide right away.
     */
    void setSquareNumbers(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        settings.showSquareNumbers = toggle.isOn();
        ChessGameController.getInstance().refreshScreen();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void setSound(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        settings.soundEnabled = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void setPonder(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        settings.ponder = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    /**
     * Unlike setEngineInfo, which reads a switch the user has already moved, this flips the switch
     * first because it is called from the label.
     */
    void toggleEngineInfo(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        if (toggle.isOn()) toggle.setOff(); else toggle.setOn();
        settings.showEngineInfo = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void toggleSquareNumbers(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        if (toggle.isOn()) toggle.setOff(); else toggle.setOn();
        settings.showSquareNumbers = toggle.isOn();
        ChessGameController.getInstance().refreshScreen();
        ChessGameController.getInstance().saveCurrentGame();
    }

    void toggleSound(com.codename1.components.Switch toggle, com.codename1.ui.events.ActionEvent evt) {
        if (toggle.isOn()) toggle.setOff(); else toggle.setOn();
        settings.soundEnabled = toggle.isOn();
        ChessGameController.getInstance().saveCurrentGame();
    }

    /**
     * Being final keeps the constructor's call from dispatching to an override. The texts are
     * fixed English strings and are set again after every language change.
     */
    final void initLabels() {
        setTitle("Settings");
        if (UiUtil.isIos()) {
            ((com.codename1.ui.Button) getToolbar().getComponentAt(2)).setText("Menu");
        }
        nameLabel.setText("Your Name");
        languageLabel.setText("Language");
        processorsLabel.setText("Processors");
        engineInfoOption.setText("Show Engine Info And PV");
        squareNumbersOption.setText("Show Square Numbers");
        soundOption.setText("Sound");
        ponderOption.setText("Pondering");
        // Runs the layout again so the changed texts get their new sizes.
        revalidate();
    }

    private void addBackButton(com.codename1.ui.Form parent) {
        UiUtil.addBackButton(this, parent);
    }

    /**
     * Offers thread counts up to the largest supported step that does not exceed cores. For
     * example, 5 cores gives {"1","2","4"}, and 0 or 1 core gives {"1"}.
     */
    private String[] threadChoices(int cores) {
        if (cores >= 8) {
            return new String[] { "1", "2", "4", "6", "8" };
        }
        else if (cores >= 6) {
            return new String[] { "1", "2", "4", "6" };
        }
        else if (cores >= 4) {
            return new String[] { "1", "2", "4" };
        }
        else if (cores >= 2) {
            return new String[] { "1", "2" };
        }
        else {
            return new String[] { "1" };
        }
    }
}
