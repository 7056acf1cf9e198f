/*
 * Menu form that builds one button per command, labels them in setItemTexts and wires each one to
 * a small listener bound to this menu, the parent form or the game controller. The layout holds
 * twelve of the eighteen buttons in four groups separated by empty containers; the other six still
 * get listeners. The static handlers either open a new screen, passing this menu, or forward a
 * single call to the controller or BoardUtil. showBack relabels and revalidates every time the
 * menu is returned to.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;

public class MenuScreen extends com.codename1.ui.Form {
    /**
     * Every button is final and assigned once in the constructor; setItemTexts sets their labels
     * again on each showBack.
     */
    private final com.codename1.ui.Button testItem;
    private final com.codename1.ui.Button newGameItem;
    private final com.codename1.ui.Button replayItem;
    private final com.codename1.ui.Button notationItem;
    private final com.codename1.ui.Button turnBoardItem;
    private final com.codename1.ui.Button setupItem;
    private final com.codename1.ui.Button maxVsMaxItem;
    private final com.codename1.ui.Button levelItem;
    private final com.codename1.ui.Button clockItem;
    private final com.codename1.ui.Button settingsItem;
    private final com.codename1.ui.Button analyzeItem;
    private final com.codename1.ui.Button helpItem;
    private final com.codename1.ui.Button infoItem;
    private final com.codename1.ui.Button mailItem;
    private final com.codename1.ui.Button nativeLogsItem;
    private final com.codename1.ui.Button masterItem;
    private final com.codename1.ui.Button slaveItem;
    private final com.codename1.ui.Button filesItem;

    public MenuScreen(com.codename1.ui.Form parent, ChessGameController game) {
        super("Menu");
        setName("Menu");
        addBackButton(parent);
        setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
        setLayout(com.codename1.ui.layouts.BoxLayout.y());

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
        // These locals point to the same buttons as the fields; the listeners attached through
        // them below end up on those fields.
        com.codename1.ui.Button nativeLogs = this.nativeLogsItem;
        this.masterItem = ComponentFactory.createEmptyButton();
        com.codename1.ui.Button master = this.masterItem;
        this.slaveItem = ComponentFactory.createEmptyButton();
        com.codename1.ui.Button slave = this.slaveItem;
        this.filesItem = ComponentFactory.createEmptyButton();
        // Must run after all eighteen fields are assigned, because it sets text on each one and
        // would hit null fields if called earlier.
        setItemTexts();
        com.codename1.ui.Button files = this.filesItem;
        // Empty containers act as spacers between the groups: new game and notation; level,
        // settings and clock; replay, setup and turn board; then analysis, Max vs Max, help and
        // info.
        add(ComponentFactory.createContainer());
        add(newGameItem);
        add(notationItem);
        add(ComponentFactory.createContainer());
        add(levelItem);
        add(settingsItem);
        add(clockItem);
        add(ComponentFactory.createContainer());
        add(replayItem);
        add(setupItem);
        add(turnBoardItem);
        add(ComponentFactory.createContainer());
        add(analyzeItem);
        add(maxVsMaxItem);
        add(helpItem);
        add(infoItem);

        // Each factory captures only what its action needs: this menu for screens opened from
        // here, the parent for notation, the controller for game actions. The get() factories take
        // no arguments.
        testItem.addActionListener(TestItemListener.create(this));
        newGameItem.addActionListener(NewGameItemListener.create(game));
        notationItem.addActionListener(NotationItemListener.create(this, parent));
        levelItem.addActionListener(LevelItemListener.create(this));
        settingsItem.addActionListener(SettingsItemListener.create(this));
        clockItem.addActionListener(ClockItemListener.create(this, game));
        replayItem.addActionListener(ReplayGameListener.create(game));
        setupItem.addActionListener(SetupDialogListener.create(game));
        turnBoardItem.addActionListener(FlipBoardListener.create(game));
        analyzeItem.addActionListener(AnalyzeItemListener.create(game));
        maxVsMaxItem.addActionListener(MaxVsMaxItemListener.create(game));
        helpItem.addActionListener(HelpItemListener.get());
        infoItem.addActionListener(InfoItemListener.get());
        mailItem.addActionListener(MailItemListener.get());
        nativeLogs.addActionListener(NativeLogsItemListener.get());
        master.addActionListener(MasterItemListener.create(game));
        slave.addActionListener(SlaveItemListener.create(game));
        files.addActionListener(FilesItemListener.create(this));
    }

    /**
     * Sets the title and every item label. Also called from showBack(), so it must work on an already
     * populated screen.
     */
    private void setItemTexts() {
        setTitle("Menu");
        // On iOS the third command in the toolbar is relabelled; this assumes that command exists
        // and is a Button.
        if (UiUtil.isIos()) {
            ((com.codename1.ui.Button) getToolbar().getComponentAt(2)).setText("Board");
        }

        this.testItem.setText("Test");
        this.newGameItem.setText("New Game");
        this.replayItem.setText("Replay Game");
        this.notationItem.setText("Notation...");
        this.turnBoardItem.setText("Turn Board");
        this.setupItem.setText("Setup Position");
        this.maxVsMaxItem.setText("Max_vs_Max1");
        this.levelItem.setText("Level...");
        this.clockItem.setText("Clock...");
        this.settingsItem.setText("Settings...");
        this.analyzeItem.setText("Analyze");
        this.helpItem.setText("Help...");
        this.infoItem.setText("Info");
        this.mailItem.setText("Mail Logfile");
        this.nativeLogsItem.setText("Native Logs");
        this.masterItem.setText("Master");
        this.slaveItem.setText("Slave");
        this.filesItem.setText("Files");
    }

    /**
     * The test screen is opened with this menu passed to it.
     */
    static void onTestItem(MenuScreen menu, com.codename1.ui.events.ActionEvent evt) {
        new TestScreen(menu).show();
    }

    /**
     * Only forwards to the controller; this menu stays the current form.
     */
    static void onNewGameItem(ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        game.onMenuNewGame();
    }

    // Back from the notation returns to the board, not to the menu.
    static void onNotationItem(MenuScreen menu, com.codename1.ui.Form parent, com.codename1.ui.events.ActionEvent evt) {
        // NotationPanel gets both this menu and the form the menu was opened from.
        new NotationPanel(menu, parent).show();
    }

    static void onLevelItem(MenuScreen menu, com.codename1.ui.events.ActionEvent evt) {
        // The Level item opens TimeControlDialog.
        new TimeControlDialog(menu).show();
    }

    static void onSettingsItem(MenuScreen menu, com.codename1.ui.events.ActionEvent evt) {
        new SettingsScreen(menu).show();
    }

    static void onClockItem(MenuScreen menu, ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        // getTimer() is read at click time, so the clock screen gets the controller's current
        // timer.
        new ClockScreen(menu, game.getTimer()).show();
    }

    static void onAnalyzeItem(ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        game.onMenuAnalyze();
    }

    static void onMaxVsMaxItem(ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        game.onMenuMaxVsMax();
    }

    static void onHelpItem(com.codename1.ui.events.ActionEvent evt) {
        Dialogs.showMessage("Help...", "HELP");
    }

    static void onInfoItem(com.codename1.ui.events.ActionEvent evt) {
        // This version string is the same as the LanguageScreen title; change both together.
        Dialogs.showMessage("Info", "Maximus 2.03 2022-03-12");
    }

    static void onMailItem(com.codename1.ui.events.ActionEvent evt) {
        BoardUtil.sendLog();
    }

    static void onNativeLogsItem(com.codename1.ui.events.ActionEvent evt) {
        // Native Logs calls sendBuildInfo, not the log sender used by Mail Logfile.
        BoardUtil.sendBuildInfo();
    }

    static void onMasterItem(ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        game.onMenuMaster();
    }

    static void onSlaveItem(ChessGameController game, com.codename1.ui.events.ActionEvent evt) {
        // Master goes through onMenuMaster, while Slave calls startDxpSlave on the controller
        // directly.
        game.startDxpSlave();
    }

    static void onFilesItem(MenuScreen menu, com.codename1.ui.events.ActionEvent evt) {
        // A new FileTreePanel is built on each click and given this menu.
        new FileTreePanel().showFileTree(menu);
    }

    private void addBackButton(com.codename1.ui.Form parent) {
        UiUtil.addBackButton(this, parent);
    }

    /**
     * Adds nothing to Form.show(); only showBack does extra work.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showBack() {
        // Labels are reapplied and the layout revalidated before the back transition runs, so the
        // returning screen shows current texts laid out again.
        setItemTexts();
        revalidate();
        super.showBack();
    }
}
