package com.jj.max.ui;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;

/**
 * Screen with the game header fields and a grid of move buttons, one button per ply, sized to the
 * display.
 */
public class NotationPanel extends b.a.r.y {
    final b.a.r.q boardPanel;
    private b.a.r.q movePanel;
    b.a.r.q headerPanel;
    private int columnCount;
    private int pageCount;
    private b.a.r.f selectedMove;
    b.a.r.f flipButton;
    private b.a.r.f emailButton;
    private b.a.r.f importButton;
    private b.a.r.f storageButton;
    b.a.r.w0 eventField;
    b.a.r.w0 roundField;
    b.a.r.w0 whiteField;
    b.a.r.w0 blackField;
    b.a.r.j1.k dateField;
    b.a.r.j1.k resultField;
    private boolean lastLayoutKey;
    final Options settings;

    public NotationPanel(b.a.r.y previous, b.a.r.y parent) {
        super("Notation");
        this.l5("Notation");
        this.attachTo(parent);
        this.Ga(b.a.r.b1.d.n());
        this.c8(new b.a.r.f1.a_2());
        this.settings = Options.getInstance();
        b.a.r.q toolbar = this.createToolbar();
        this.p6("North", toolbar);
        this.boardPanel = new b.a.r.q(b.a.r.f1.b_2.q());
        this.boardPanel.i8(true);
        b.a.r.q buttonPanel = new b.a.r.q(b.a.r.f1.b_2.p());
        // The header toggle icon reflects whether the header is currently shown, which
        // loggingEnabled decides.
        b.a.r.b0 flipImage = this.settings.loggingEnabled ? BoardImages.upIcon : BoardImages.downIcon;
        this.flipButton = ComponentFactory.createButtonFromComponent(flipImage);
        buttonPanel.o6(this.flipButton);
        // The graph icon opens the evaluation graph of this game.
        b.a.r.f graphButton = ComponentFactory.createButtonFromComponent(BoardImages.graphIcon);
        buttonPanel.o6(graphButton);
        graphButton.Y6(evt -> new GraphPanel(this).Ja());
        this.boardPanel.o6(buttonPanel);

        b.a.r.n.x5(this.emailButton, this.importButton, this.storageButton, this.flipButton);
        GameInfo info = ChessGameController.getInstance().getGame().getInfo();
        b.a.r.q header = this.createHeaderPanel(info);
        this.headerPanel = header;

        // The header is always built but only inserted when enabled, so toggling can add or remove
        // it later without rebuilding.
        if (this.settings.loggingEnabled) {
            this.boardPanel.s6(header);
        }

        this.boardPanel.o6(ComponentFactory.createContainer());
        this.refreshMoves();
        this.p6("Center", this.boardPanel);
        this.flipButton.Y6(SaveListener.create(this));
        this.A8(ClearHighlightHandler.create(this));
    }

    /**
     * Works out the grid so every ply fits. Example: size 600 and cell 200 gives 3 pairs, so 6
     * columns; 10 nodes plus a leading filler gives 12 cells, so 2 rows.
     */
    private void updateLayout(MoveTree tree) {
        int cellWidth = this.computeCellSize();
        int pageHeight = b.a.r.i.i();
        int baseColumns = pageHeight / cellWidth;
        // Each move pair takes two buttons
        this.columnCount = (baseColumns == 0 ? 1 : baseColumns) * 2;
        int signPly = tree.getFirst().position.sideToMove;
        int rootMoves = signPly > 0 ? 0 : 1;
        int pages = (tree.size() + 1 + rootMoves) / this.columnCount;
        // Rounds the division up so a partly filled last row is kept.
        if (this.columnCount * pages < tree.size() + 1 + rootMoves) {
            ++pages;
        }

        // At least one row, even for an empty tree.
        this.pageCount = pages == 0 ? 1 : pages;
    }

    private b.a.r.q createToolbar() {
        b.a.r.q toolbar = new b.a.r.q(new b.a.r.f1.d(3));
        this.emailButton = ComponentFactory.createButton("E-mail");
        this.importButton = ComponentFactory.createButton("Import...");
        this.storageButton = ComponentFactory.createButton("Storage...");
        toolbar.o6(this.emailButton);
        toolbar.o6(this.importButton);
        toolbar.o6(this.storageButton);
        this.emailButton.Y6(MenuAction.get());
        this.importButton.Y6(MenuAction2.create(this));
        this.storageButton.Y6(MenuAction3.create(this));
        return toolbar;
    }

    private b.a.r.q createHeaderPanel(GameInfo info) {
        // Six label and field pairs, in the same order as the labels added below.
        b.a.r.k1.d layout = new b.a.r.k1.d(6, 2);
        layout.H(true);
        b.a.r.q header = new b.a.r.q(layout);
        this.eventField = ComponentFactory.createNumberedField(info.timeControl,
                128);
        this.roundField = ComponentFactory.createNumberedField(info.round, 128);
        this.whiteField = ComponentFactory.createNumberedField(info.white, 128);
        this.blackField = ComponentFactory.createNumberedField(info.black, 128);
        this.dateField = ComponentFactory.createDateField(info.date);
        this.resultField = ComponentFactory.createChoiceField("2-0", "0-2",
                "1-1", "*");
        header.o6(ComponentFactory.createNamedLabel("Event"));
        header.o6(this.eventField);
        header.o6(ComponentFactory.createNamedLabel("Date"));
        header.o6(this.dateField);
        header.o6(ComponentFactory.createNamedLabel("Round"));
        header.o6(this.roundField);
        header.o6(ComponentFactory.createNamedLabel("White"));
        header.o6(this.whiteField);
        header.o6(ComponentFactory.createNamedLabel("Black"));
        header.o6(this.blackField);
        header.o6(ComponentFactory.createNamedLabel("Result"));
        header.o6(this.resultField);
        this.eventField.w7(info.timeControl);
        this.roundField.w7(info.round);
        this.whiteField.w7(info.white);
        this.blackField.w7(info.black);
        UiUtil.selectParsed(this.dateField, info.date);
        this.resultField.l8(info.result);
        this.eventField.k6(MenuDialogAction.create(this, info));
        this.roundField.k6(MenuDialogAction2.create(this, info));
        this.whiteField.k6(BoardEventListener.create(this, info));
        this.blackField.k6(MoveRefreshListener.create(this, info));
        this.dateField.Y6(MoveSelectListener.create(this, info));
        this.resultField.Y6(MoveCheckListener.create(this, info));
        return header;
    }

    private b.a.r.q createMovePanel(MoveTree tree, int pages, int columns) {
        b.a.r.f1.d layout = new b.a.r.f1.d(pages, columns);
        b.a.r.q panel = new b.a.r.q(layout);
        this.selectedMove = null;
        // When the first position has Black to move, a "1...." filler fills White's cell, so
        // Black's moves line up in the right column.
        boolean hasEmpty = tree.getFirst().position.sideToMove == -1;
        int offset;
        if (hasEmpty) {
            offset = 1;
        } else {
            offset = 0;
        }

        int index;
        if (offset != 0) {
            b.a.r.f firstBtn = ComponentFactory.createMoveButton("1....", true, 0);
            panel.o6(firstBtn);
        }

        for (index = 0; index < tree.size(); ++index) {
            int plyIndex = index + offset;
            boolean whiteMove = plyIndex % 2 == 0;
            String movePrefix = "";
            if (whiteMove) {
                movePrefix = Integer.toString(plyIndex / 2 + 1) + ".";
            }

            String moveLabel;
            // Each button shows the move leading to the next node; the last one, with no next
            // node, shows "...".
            if (index + 1 >= tree.size()) {
                moveLabel = "...";
            } else {
                MoveNode node = tree.getNode(index + 1);
                if (node != null && node.position != null) {
                    moveLabel = node.position.toMoveString();
                } else {
                    moveLabel = "---";
                }
            }

            b.a.r.f button = ComponentFactory.createMoveButton(movePrefix + moveLabel,
                    whiteMove, index);
            // Highlights the current move with a colour chosen by side to move and remembers it so
            // that Ja and La can use it.
            if (index == tree.getIndex()) {
                int signPly = tree.getNode(index).position.sideToMove;
                button.d2().N0(signPly > 0 ? 43520 : 65280);
                this.selectedMove = button;
            }

            panel.o6(button);
            // Every move button gets a handler built from that button, so the click can read its
            // "index".
            button.Y6(RefreshListener.create(button));
        }

        return panel;
    }

    // Preferred width of one move pair, used to fit the columns to the display
    private int computeCellSize() {
        // Lays out the widest expected move pair to measure the width of one cell.
        b.a.r.q probePanel = new b.a.r.q(new b.a.r.f1.d(2));
        b.a.r.f first = ComponentFactory.createMoveButton("22.22x22", true, 0);
        b.a.r.f second = ComponentFactory.createMoveButton("22x22", false, 1);
        probePanel.o6(first);
        probePanel.o6(second);
        probePanel.T7();
        return probePanel.J1();
    }

    static void access$1000(b.a.r.c1.a_2 evt) {
        BoardUtil.sendMessage("", "Maximus", ChessGameController.getInstance().buildPgn(), "text/html");
    }

    static void access$1100(NotationPanel panel, b.a.r.c1.a_2 evt) {
        new ImportDialog(panel).Ja();
    }

    static void access$1200(NotationPanel panel, b.a.r.c1.a_2 evt) {
        new StorageScreen(panel).Ja();
    }

    static void access$1300(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        UiUtil.selectLastItem(panel.resultField);
        info.result = panel.resultField.X7();
    }

    static void access$1400(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        info.timeControl = panel.eventField.K6();
    }

    static void access$1500(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        info.round = panel.roundField.K6();
    }

    static void access$1600(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        info.white = panel.whiteField.K6();
    }

    static void access$1700(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        info.black = panel.blackField.K6();
    }

    static void access$1800(NotationPanel panel, GameInfo info, b.a.r.c1.a_2 evt) {
        // Stores the date formatted by the field's own formatter, so it keeps the "yyyy.MM.dd"
        // form.
        info.date = panel.dateField.W7().e(panel.dateField.V7());
    }

    static void access$1900(b.a.r.f button, b.a.r.c1.a_2 evt) {
        ChessGameController.getInstance().gotoMoveIndex((Integer) button.Z0("index"));
    }

    static void access$2000(NotationPanel panel, b.a.r.c1.a_2 evt) {
        // Flipping the flag and the layout together keeps the icon and the header presence in
        // step.
        panel.settings.loggingEnabled = !panel.settings.loggingEnabled;
        if (panel.settings.loggingEnabled) {
            // The header goes in at position 1 of the board panel.
            panel.boardPanel.r6(1, panel.headerPanel);
            panel.flipButton.f(BoardImages.upIcon);
        } else {
            panel.boardPanel.K7(panel.headerPanel);
            panel.flipButton.f(BoardImages.downIcon);
        }
        panel.T7();
    }

    static void access$2100(NotationPanel panel, b.a.r.c1.a_2 evt) {
        panel.refreshMoves();
    }

    final void refreshMoves() {
        // Records the value of b.a.r.i.q() used for this layout, so La can rebuild when it
        // changes.
        this.lastLayoutKey = b.a.r.i.q();
        MoveTree tree = ChessGameController.getInstance().getGame();
        this.updateLayout(tree);
        // Takes out the old grid before adding the new one, so two grids are never shown.
        if (this.movePanel != null) {
            this.boardPanel.K7(this.movePanel);
        }

        b.a.r.q panel = this.createMovePanel(tree, this.pageCount, this.columnCount);
        this.movePanel = panel;
        this.boardPanel.o6(panel);
        this.T7();
        this.va(new b.a.r.g0());
    }

    private void attachTo(b.a.r.y parent) {
        UiUtil.addBackButton(this, parent);
    }

    /**
     * Rebuilds the header from the current game, so a loaded game shows its own fields; it is only
     * reinserted at position 1 if it is visible.
     */
    private void rebuildPanels() {
        MoveTree tree = ChessGameController.getInstance().getGame();
        GameInfo info = tree.getInfo();
        b.a.r.q newHeader;
        if (this.settings.loggingEnabled) {
            this.boardPanel.K7(this.headerPanel);
            newHeader = this.createHeaderPanel(info);
            this.headerPanel = newHeader;
            this.boardPanel.r6(1, newHeader);
        } else {
            newHeader = this.createHeaderPanel(info);
            this.headerPanel = newHeader;
        }

        this.updateLayout(tree);
        // Assumes the grid already exists, which the constructor's call to refreshMoves ensures.
        this.boardPanel.K7(this.movePanel);
        b.a.r.q panel = this.createMovePanel(tree, this.pageCount, this.columnCount);
        this.movePanel = panel;
        this.boardPanel.o6(panel);
    }

    @Override
    public void Ja() {
        super.Ja();
        // Passes the highlighted move to the board panel after the screen is shown.
        this.boardPanel.Y7(this.selectedMove);
    }

    @Override
    public void La() {
        this.rebuildPanels();
        super.La();

        // Rebuilds the move grid again when b.a.r.i.q() no longer matches the value stored when it
        // was built.
        if (this.lastLayoutKey != b.a.r.i.q()) {
            this.refreshMoves();
        }

        this.boardPanel.Y7(this.selectedMove);
    }
}
