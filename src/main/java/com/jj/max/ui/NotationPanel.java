/*
 * Displays the current game's notation as a form. The form holds a toolbar for e-mail, import and
 * storage, a row with a header toggle and a graph button, an optional editable header of game
 * details, and a grid of move buttons. All game data comes from the ChessGameController singleton.
 * The header's field listeners write edits back into the game's GameInfo, and move buttons ask the
 * controller to go to a move index. The shared Options flag loggingEnabled decides whether the
 * header is shown. The grid is rebuilt on construction and on orientation change, and both panels
 * are rebuilt in showBack.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;

public class NotationPanel extends com.codename1.ui.Form {
    /**
     * The children are, in order: the button row at index 0, the header when shown at index 1, the
     * margin label, and the move grid last. toggleHeader and rebuildPanels rely on index 1 being
     * the header slot.
     */
    final com.codename1.ui.Container contentPanel;
    private com.codename1.ui.Container movePanel;
    com.codename1.ui.Container headerPanel;
    private int columnCount;
    private int rowCount;
    /**
     * Holds the button of the current move in the latest grid, or null when no button matched.
     * show and showBack scroll to it.
     */
    private com.codename1.ui.Button selectedMove;
    com.codename1.ui.Button flipButton;
    private com.codename1.ui.Button emailButton;
    private com.codename1.ui.Button importButton;
    private com.codename1.ui.Button storageButton;
    com.codename1.ui.TextField eventField;
    com.codename1.ui.TextField roundField;
    com.codename1.ui.TextField whiteField;
    com.codename1.ui.TextField blackField;
    com.codename1.ui.spinner.Picker dateField;
    com.codename1.ui.spinner.Picker resultField;
    private boolean lastLayoutKey;
    final Options settings;

    public NotationPanel(com.codename1.ui.Form previous, com.codename1.ui.Form parent) {
        super("Notation");
        this.setName("Notation");
        this.addBackButton(parent);
        this.setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
        this.setLayout(new com.codename1.ui.layouts.BorderLayout());
        this.settings = Options.getInstance();
        com.codename1.ui.Container toolbar = this.createToolbar();
        this.add("North", toolbar);
        this.contentPanel = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.y());
        this.contentPanel.setScrollableY(true);
        com.codename1.ui.Container buttonPanel = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.x());
        // The header toggle icon reflects whether the header is currently shown, which
        // loggingEnabled decides.
        com.codename1.ui.Image flipImage = this.settings.loggingEnabled ? BoardImages.upIcon : BoardImages.downIcon;
        this.flipButton = ComponentFactory.createIconButton(flipImage);
        buttonPanel.add(this.flipButton);
        // The graph icon opens the evaluation graph of this game.
        com.codename1.ui.Button graphButton = ComponentFactory.createIconButton(BoardImages.graphIcon);
        buttonPanel.add(graphButton);
        graphButton.addActionListener(evt -> new GraphPanel(this).show());
        this.contentPanel.add(buttonPanel);

        // Relies on createToolbar having already run in the constructor, because before that the
        // three toolbar button fields are still null.
        com.codename1.ui.Component.setSameHeight(this.emailButton, this.importButton, this.storageButton, this.flipButton);
        GameInfo info = ChessGameController.getInstance().getGame().getInfo();
        com.codename1.ui.Container header = this.createHeaderPanel(info);
        this.headerPanel = header;

        if (this.settings.loggingEnabled) {
            // Adds the header at index 1, right after the button row, which is the same slot
            // toggleHeader and rebuildPanels use.
            this.contentPanel.addComponent(header);
        }

        this.contentPanel.add(ComponentFactory.createContainer());
        // Builds the first move grid and appends it after the margin label, so the grid stays the
        // last child of contentPanel.
        this.refreshMoves();
        this.add("Center", this.contentPanel);
        this.flipButton.addActionListener(HeaderToggleListener.create(this));
        this.addOrientationListener(NotationOrientationListener.create(this));
    }

    /**
     * Sets columnCount and rowCount for createMovePanel. The row count is the ceiling of the
     * number of cells divided by the number of columns, and it is never below one. The cell count
     * is the tree size plus one, plus one more when sideToMove is not positive. Example: a
     * 720-wide display and a 200-wide pair give 3 pairs and so 6 columns. A 10-node tree with
     * white to move needs 11 cells. 11/6 = 1, and since 6 < 11, rows becomes 2.
     */
    private void updateLayout(MoveTree tree) {
        int cellWidth = this.computeCellSize();
        int displayWidth = com.codename1.ui.CN.getDisplayWidth();
        int baseColumns = displayWidth / cellWidth;
        // Each move pair takes two buttons
        this.columnCount = (baseColumns == 0 ? 1 : baseColumns) * 2;
        int sideToMove = tree.getFirst().position.sideToMove;
        int blackStartOffset = sideToMove > 0 ? 0 : 1;
        int rows = (tree.size() + 1 + blackStartOffset) / this.columnCount;
        if (this.columnCount * rows < tree.size() + 1 + blackStartOffset) {
            ++rows;
        }

        this.rowCount = rows == 0 ? 1 : rows;
    }

    private com.codename1.ui.Container createToolbar() {
        com.codename1.ui.Container toolbar = new com.codename1.ui.Container(new com.codename1.ui.layouts.GridLayout(3));
        this.emailButton = ComponentFactory.createButton("E-mail");
        this.importButton = ComponentFactory.createButton("Import...");
        this.storageButton = ComponentFactory.createButton("Storage...");
        toolbar.add(this.emailButton);
        toolbar.add(this.importButton);
        toolbar.add(this.storageButton);
        this.emailButton.addActionListener(EmailButtonListener.get());
        this.importButton.addActionListener(ImportButtonListener.create(this));
        this.storageButton.addActionListener(StorageButtonListener.create(this));
        return toolbar;
    }

    private com.codename1.ui.Container createHeaderPanel(GameInfo info) {
        // Six rows of two cells. Each label is added just before its field, so every row fills as
        // label then value.
        com.codename1.ui.table.TableLayout layout = new com.codename1.ui.table.TableLayout(6, 2);
        layout.setGrowHorizontally(true);
        com.codename1.ui.Container header = new com.codename1.ui.Container(layout);
        this.eventField = ComponentFactory.createNumberedField(info.timeControl,
                128);
        this.roundField = ComponentFactory.createNumberedField(info.round, 128);
        this.whiteField = ComponentFactory.createNumberedField(info.white, 128);
        this.blackField = ComponentFactory.createNumberedField(info.black, 128);
        this.dateField = ComponentFactory.createDateField(info.date);
        this.resultField = ComponentFactory.createChoiceField("2-0", "0-2",
                "1-1", "*");
        header.add(ComponentFactory.createNamedLabel("Event"));
        header.add(this.eventField);
        header.add(ComponentFactory.createNamedLabel("Date"));
        header.add(this.dateField);
        header.add(ComponentFactory.createNamedLabel("Round"));
        header.add(this.roundField);
        header.add(ComponentFactory.createNamedLabel("White"));
        header.add(this.whiteField);
        header.add(ComponentFactory.createNamedLabel("Black"));
        header.add(this.blackField);
        header.add(ComponentFactory.createNamedLabel("Result"));
        header.add(this.resultField);
        this.eventField.setText(info.timeControl);
        this.roundField.setText(info.round);
        this.whiteField.setText(info.white);
        this.blackField.setText(info.black);
        UiUtil.selectParsed(this.dateField, info.date);
        this.resultField.setSelectedString(info.result);
        // The store methods below write each edit into this same info object, which the
        // controller's game returned, so edits change the game's info in place.
        this.eventField.addActionListener(EventFieldListener.create(this, info));
        this.roundField.addActionListener(RoundFieldListener.create(this, info));
        this.whiteField.addActionListener(WhiteFieldListener.create(this, info));
        this.blackField.addActionListener(BlackFieldListener.create(this, info));
        this.dateField.addActionListener(DateFieldListener.create(this, info));
        this.resultField.addActionListener(ResultFieldListener.create(this, info));
        return header;
    }

    /**
     * Adds one button per tree node in index order, so each grid cell lines up with its ply. When
     * black moves first, a "1...." button fills the first white cell; it carries index 0 but gets
     * no listener. Each button shows the move string of the next node's position, with the move
     * number in front on white cells, and the last node shows "...". Example with black first:
     * index 0 sits at ply 1 and gets no number, while index 1 sits at ply 2 and gets "2.".
     */
    private com.codename1.ui.Container createMovePanel(MoveTree tree, int rows, int columns) {
        com.codename1.ui.layouts.GridLayout layout = new com.codename1.ui.layouts.GridLayout(rows, columns);
        com.codename1.ui.Container panel = new com.codename1.ui.Container(layout);
        // Cleared first so a button from an earlier grid is never kept as the selection.
        this.selectedMove = null;
        boolean blackStarts = tree.getFirst().position.sideToMove == -1;
        int offset;
        if (blackStarts) {
            offset = 1;
        } else {
            offset = 0;
        }

        int index;
        if (offset != 0) {
            com.codename1.ui.Button firstBtn = ComponentFactory.createMoveButton("1....", true, 0);
            panel.add(firstBtn);
        }

        for (index = 0; index < tree.size(); ++index) {
            int plyIndex = index + offset;
            boolean whiteMove = plyIndex % 2 == 0;
            String movePrefix = "";
            if (whiteMove) {
                movePrefix = Integer.toString(plyIndex / 2 + 1) + ".";
            }

            String moveLabel;
            if (index + 1 >= tree.size()) {
                moveLabel = "...";
            } else {
                MoveNode node = tree.getNode(index + 1);
                // A missing node or position is shown as "---" instead of failing.
                if (node != null && node.position != null) {
                    moveLabel = node.position.toMoveString();
                } else {
                    moveLabel = "---";
                }
            }

            com.codename1.ui.Button button = ComponentFactory.createMoveButton(movePrefix + moveLabel,
                    whiteMove, index);
            // The button at the tree's current index gets a foreground colour chosen by that
            // node's side to move, and is kept as selectedMove.
            if (index == tree.getIndex()) {
                int sideToMove = tree.getNode(index).position.sideToMove;
                button.getUnselectedStyle().setFgColor(sideToMove > 0 ? 43520 : 65280);
                this.selectedMove = button;
            }

            panel.add(button);
            button.addActionListener(MoveButtonListener.create(button));
        }

        return panel;
    }

    // Preferred width of one move pair, used to fit the columns to the display
    private int computeCellSize() {
        com.codename1.ui.Container probePanel = new com.codename1.ui.Container(new com.codename1.ui.layouts.GridLayout(2));
        // The sample texts are sized like a numbered move and its reply, so the measured width
        // fits a pair of long move labels.
        com.codename1.ui.Button first = ComponentFactory.createMoveButton("22.22x22", true, 0);
        com.codename1.ui.Button second = ComponentFactory.createMoveButton("22x22", false, 1);
        probePanel.add(first);
        probePanel.add(second);
        // Revalidating lays out this unattached probe, so getPreferredW returns its measured
        // width.
        probePanel.revalidate();
        return probePanel.getPreferredW();
    }

    static void emailGame(com.codename1.ui.events.ActionEvent evt) {
        BoardUtil.sendMessage("", "Maximus", ChessGameController.getInstance().buildPgn(), "text/html");
    }

    static void openImport(NotationPanel panel, com.codename1.ui.events.ActionEvent evt) {
        new ImportDialog(panel).show();
    }

    static void openStorage(NotationPanel panel, com.codename1.ui.events.ActionEvent evt) {
        new StorageScreen(panel).show();
    }

    static void storeResult(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        UiUtil.selectLastItem(panel.resultField);
        info.result = panel.resultField.getSelectedString();
    }

    static void storeEvent(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        info.timeControl = panel.eventField.getText();
    }

    static void storeRound(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        info.round = panel.roundField.getText();
    }

    static void storeWhite(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        info.white = panel.whiteField.getText();
    }

    static void storeBlack(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        info.black = panel.blackField.getText();
    }

    static void storeDate(NotationPanel panel, GameInfo info, com.codename1.ui.events.ActionEvent evt) {
        // Formats with the picker's own "yyyy.MM.dd" formatter, so the stored date uses the
        // pattern createDateField parses when the header is rebuilt.
        info.date = panel.dateField.getFormatter().format(panel.dateField.getDate());
    }

    static void gotoMove(com.codename1.ui.Button button, com.codename1.ui.events.ActionEvent evt) {
        // The index was stored as an Integer by createMoveButton.
        ChessGameController.getInstance().gotoMoveIndex((Integer) button.getClientProperty("index"));
    }

    static void toggleHeader(NotationPanel panel, com.codename1.ui.events.ActionEvent evt) {
        // Because the flag lives in the shared Options instance, the next NotationPanel also opens
        // with the header in this state.
        panel.settings.loggingEnabled = !panel.settings.loggingEnabled;
        if (panel.settings.loggingEnabled) {
            // Index 1 puts the header back right after the button row, where the constructor
            // placed it.
            panel.contentPanel.addComponent(1, panel.headerPanel);
            panel.flipButton.setIcon(BoardImages.upIcon);
        } else {
            panel.contentPanel.removeComponent(panel.headerPanel);
            panel.flipButton.setIcon(BoardImages.downIcon);
        }
        panel.revalidate();
    }

    static void onOrientationChange(NotationPanel panel, com.codename1.ui.events.ActionEvent evt) {
        // An orientation change alters the display width, so the grid is rebuilt with a fresh
        // column count.
        panel.refreshMoves();
    }

    final void refreshMoves() {
        // Records the value of CN.isPortrait() used for this layout, so showBack() can rebuild when it
        // changes.
        this.lastLayoutKey = com.codename1.ui.CN.isPortrait();
        MoveTree tree = ChessGameController.getInstance().getGame();
        this.updateLayout(tree);
        // movePanel is null only on the first call, which comes from the constructor.
        if (this.movePanel != null) {
            this.contentPanel.removeComponent(this.movePanel);
        }

        com.codename1.ui.Container panel = this.createMovePanel(tree, this.rowCount, this.columnCount);
        this.movePanel = panel;
        this.contentPanel.add(panel);
        this.revalidate();
        this.setFocused(new com.codename1.ui.Label());
    }

    private void addBackButton(com.codename1.ui.Form parent) {
        UiUtil.addBackButton(this, parent);
    }

    private void rebuildPanels() {
        // The game is read again here because it may have changed while another form was shown.
        MoveTree tree = ChessGameController.getInstance().getGame();
        GameInfo info = tree.getInfo();
        com.codename1.ui.Container newHeader;
        // The old header is swapped in place only while it is visible. Otherwise a new one is
        // built but left out, ready for toggleHeader to insert.
        if (this.settings.loggingEnabled) {
            this.contentPanel.removeComponent(this.headerPanel);
            newHeader = this.createHeaderPanel(info);
            this.headerPanel = newHeader;
            this.contentPanel.addComponent(1, newHeader);
        } else {
            newHeader = this.createHeaderPanel(info);
            this.headerPanel = newHeader;
        }

        this.updateLayout(tree);
        // movePanel is set by the constructor's refreshMoves, so it is never null here. This
        // method does not update lastLayoutKey, so showBack still compares against the value from
        // the last refreshMoves.
        this.contentPanel.removeComponent(this.movePanel);
        com.codename1.ui.Container panel = this.createMovePanel(tree, this.rowCount, this.columnCount);
        this.movePanel = panel;
        this.contentPanel.add(panel);
    }

    @Override
    public void show() {
        // Scrolls only after super.show, once the form has laid out the grid.
        super.show();
        this.contentPanel.scrollComponentToVisible(this.selectedMove);
    }

    @Override
    public void showBack() {
        // The panels are rebuilt before the form is shown again, so it opens with the current game
        // rather than the one shown when the form was left.
        this.rebuildPanels();
        super.showBack();

        // Rebuilds the move grid again when CN.isPortrait() no longer matches the value stored when it
        // was built.
        if (this.lastLayoutKey != com.codename1.ui.CN.isPortrait()) {
            // In this case the grid is built twice in one showBack: once in rebuildPanels and
            // again here.
            this.refreshMoves();
        }

        this.contentPanel.scrollComponentToVisible(this.selectedMove);
    }
}
