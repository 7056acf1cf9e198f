package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;

/**
 * Main menu. Every item is created empty and labelled by setItemTexts, so labels can be redone
 * after a language change.
 */
public class MenuScreen extends b.a.r.y {
    private final b.a.r.f testItem;
    private final b.a.r.f newGameItem;
    private final b.a.r.f replayItem;
    private final b.a.r.f notationItem;
    private final b.a.r.f turnBoardItem;
    private final b.a.r.f setupItem;
    private final b.a.r.f maxVsMaxItem;
    private final b.a.r.f levelItem;
    private final b.a.r.f clockItem;
    private final b.a.r.f settingsItem;
    private final b.a.r.f analyzeItem;
    private final b.a.r.f helpItem;
    private final b.a.r.f infoItem;
    private final b.a.r.f mailItem;
    private final b.a.r.f nativeLogsItem;
    private final b.a.r.f masterItem;
    private final b.a.r.f slaveItem;
    private final b.a.r.f filesItem;

    public MenuScreen(b.a.r.y parent, ChessGameController game) {
        super("Menu");
        l5("Menu");
        addBack(parent);
        Ga(b.a.r.b1.d.n());
        c8(b.a.r.f1.b_2.q());

        // Some items (test, mail, native logs, master, slave, files) get listeners but are never
        // added to the layout, so they are not shown.
        this.testItem = ComponentFactory.createEmptyButton();
        this.newGameItem = ComponentFactory.createEmptyButton();
        this.replayItem = ComponentFactory.createEmptyButton();
        this.notationItem = ComponentFactory.createEmptyButton();
        this.turnBoardItem = ComponentFactory.createEmptyButton();
        this.setupItem = ComponentFactory.createEmptyButton();
        this.maxVsMaxItem = ComponentFactory.createEmptyButton();
        this.levelItem = ComponentFactory.createEmptyButton();
        this.clockItem = ComponentFactory.createEmptyButton();
        this.settingsItem = ComponentFactory.createEmptyButton();
        this.analyzeItem = ComponentFactory.createEmptyButton();
        this.helpItem = ComponentFactory.createEmptyButton();
        this.infoItem = ComponentFactory.createEmptyButton();
        this.mailItem = ComponentFactory.createEmptyButton();
        this.nativeLogsItem = ComponentFactory.createEmptyButton();
        b.a.r.f nativeLogs = this.nativeLogsItem;
        this.masterItem = ComponentFactory.createEmptyButton();
        b.a.r.f master = this.masterItem;
        this.slaveItem = ComponentFactory.createEmptyButton();
        b.a.r.f slave = this.slaveItem;
        this.filesItem = ComponentFactory.createEmptyButton();
        // Texts are set only after every button exists, because setItemTexts labels all of them.
        setItemTexts();
        b.a.r.f files = this.filesItem;
        // Empty containers act as separators between groups of items.
        o6(ComponentFactory.createContainer());
        o6(newGameItem);
        o6(notationItem);
        o6(ComponentFactory.createContainer());
        o6(levelItem);
        o6(settingsItem);
        o6(clockItem);
        o6(ComponentFactory.createContainer());
        o6(replayItem);
        o6(setupItem);
        o6(turnBoardItem);
        o6(ComponentFactory.createContainer());
        o6(analyzeItem);
        o6(maxVsMaxItem);
        o6(helpItem);
        o6(infoItem);

        // Listeners are bound by position; several listener names do not match the item they are
        // attached to, so check the listener class before moving an item.
        testItem.Y6(ResetListener2.create(this));
        newGameItem.Y6(ExitListener.create(game));
        notationItem.Y6(BackListener.create(this, parent));
        levelItem.Y6(HelpListener.create(this));
        settingsItem.Y6(QuitListener.create(this));
        clockItem.Y6(NewGameListener.create(this, game));
        replayItem.Y6(ReplayGameListener.create(game));
        setupItem.Y6(SetupDialogListener.create(game));
        turnBoardItem.Y6(AboutListener.create(game));
        analyzeItem.Y6(StoreAction.create(game));
        maxVsMaxItem.Y6(StoreAction2.create(game));
        helpItem.Y6(ButtonAction3.get());
        infoItem.Y6(ButtonAction4.get());
        mailItem.Y6(ButtonAction5.get());
        nativeLogs.Y6(ActionListenerStub.get());
        master.Y6(SettingsListener.create(game));
        slave.Y6(RulesChoiceListener.create(game));
        files.Y6(SettingsListener2.create(this));
    }

    /**
     * Sets the title and every item label. Also called from La, so it must work on an already
     * populated screen.
     */
    private void setItemTexts() {
        Ca("Menu");
        // On iOS the third command in the toolbar is relabelled; this assumes that command exists
        // and is a b.a.r.f.
        if (UiUtil.isIos()) {
            ((b.a.r.f) B9().d7(2)).R6("Board");
        }

        this.testItem.R6("Test");
        this.newGameItem.R6("New Game");
        this.replayItem.R6("Replay Game");
        this.notationItem.R6("Notation...");
        this.turnBoardItem.R6("Turn Board");
        this.setupItem.R6("Setup Position");
        this.maxVsMaxItem.R6("Max_vs_Max1");
        this.levelItem.R6("Level...");
        this.clockItem.R6("Clock...");
        this.settingsItem.R6("Settings...");
        this.analyzeItem.R6("Analyze");
        this.helpItem.R6("Help...");
        this.infoItem.R6("Info");
        this.mailItem.R6("Mail Logfile");
        this.nativeLogsItem.R6("Native Logs");
        this.masterItem.R6("Master");
        this.slaveItem.R6("Slave");
        this.filesItem.R6("Files");
    }

    static void onTestItem(MenuScreen menu, b.a.r.c1.a_2 evt) {
        new TitleScreen(menu).Ja();
    }

    static void onNewGameItem(ChessGameController game, b.a.r.c1.a_2 evt) {
        game.onMenuNewGame();
    }

    // Back from the notation returns to the board, not to the menu.
    static void onNotationItem(MenuScreen menu, b.a.r.y parent, b.a.r.c1.a_2 evt) {
        new NotationPanel(menu, parent).Ja();
    }

    static void onLevelItem(MenuScreen menu, b.a.r.c1.a_2 evt) {
        new TimeControlDialog(menu).Ja();
    }

    static void onSettingsItem(MenuScreen menu, b.a.r.c1.a_2 evt) {
        new SettingsScreen(menu).Ja();
    }

    static void onClockItem(MenuScreen menu, ChessGameController game, b.a.r.c1.a_2 evt) {
        new ClockScreen(menu, game.getTimer()).Ja();
    }

    static void onAnalyzeItem(ChessGameController game, b.a.r.c1.a_2 evt) {
        game.onMenuAnalyze();
    }

    static void onMaxVsMaxItem(ChessGameController game, b.a.r.c1.a_2 evt) {
        game.onMenuMaxVsMax();
    }

    static void onHelpItem(b.a.r.c1.a_2 evt) {
        Dialogs.showMessage("Help...", "HELP");
    }

    static void onInfoItem(b.a.r.c1.a_2 evt) {
        Dialogs.showMessage("Info", "Maximus 2.03 2022-03-12");
    }

    static void onMailItem(b.a.r.c1.a_2 evt) {
        BoardUtil.sendLog();
    }

    static void onNativeLogsItem(b.a.r.c1.a_2 evt) {
        BoardUtil.sendBuildInfo();
    }

    static void onMasterItem(ChessGameController game, b.a.r.c1.a_2 evt) {
        game.onMenuMaster();
    }

    static void onSlaveItem(ChessGameController game, b.a.r.c1.a_2 evt) {
        game.showWaiting();
    }

    static void onFilesItem(MenuScreen menu, b.a.r.c1.a_2 evt) {
        new FileTreePanel().showFileTree(menu);
    }

    private void addBack(b.a.r.y parent) {
        UiUtil.addBackButton(this, parent);
    }

    @Override
    public void Ja() {
        super.Ja();
    }

    /**
     * Labels are reapplied each time the screen is shown, so a changed locale takes effect without
     * rebuilding the menu.
     */
    @Override
    public void La() {
        setItemTexts();
        T7();
        super.La();
    }
}
