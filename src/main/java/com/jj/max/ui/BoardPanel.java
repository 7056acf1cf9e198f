/*
 * Builds and drives the main game screen: a 10×10 board drawn as three stacked grids, the player
 * name and clock labels, an engine info area and a row of six control buttons. Constructor and
 * orientation changes compute a square size, create the labels and board once, then place them in
 * one of two layouts through rebuildLayout. The controller reads and changes the game, and calls
 * back into public methods here to redraw pieces, highlight squares, lock input and update clocks,
 * turn numbers and engine status. Button, square and piece listeners forward into the static
 * handlers at the bottom, which call the controller. Display cells use the index col + row*10,
 * mirrored to (9-col, 9-row) whenever reverseMode is on.
 */
package com.jj.max.ui;

import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveTree;
import com.jj.max.search.Position;
import java.util.Iterator;
import java.util.List;

public class BoardPanel extends com.codename1.ui.Form {
   private static final com.codename1.ui.Font numberFont = com.codename1.ui.Font.createSystemFont(0, 0, 8);
   /**
    * Game logic owner; every button and board event is passed on to it, and refreshBoard reads the
    * position and game from it.
    */
   final ChessGameController controller;
   /**
    * Container holding the top name and move-number labels; kept so updateTurnLabels can
    * revalidate it after text changes.
    */
   com.codename1.ui.Container northPanel;
   com.codename1.ui.Container southPanel;
   /**
    * Orientation the current layout was built for; showBack compares it with the device to decide
    * whether to rebuild.
    */
   private boolean portraitLayout;
   private final Options options;
   private com.codename1.ui.Label whiteName;
   private com.codename1.ui.Label whiteMoveNumber;
   private com.codename1.ui.Label topClock;
   private com.codename1.ui.Label blackName;
   private com.codename1.ui.Label blackMoveNumber;
   private com.codename1.ui.Label bottomClock;
   private com.codename1.ui.Label engineStateDot;
   private com.codename1.ui.Container sideBar;
   private com.codename1.ui.Container pieceButtons;
   private com.codename1.ui.Button backButton;
   private com.codename1.ui.Button forwardButton;
   private com.codename1.ui.Button thinkButton;
   private com.codename1.ui.Button stopButton;
   com.codename1.ui.Button playModeButton;
   private com.codename1.ui.Button menuButton;
   private com.codename1.components.SpanButton engineInfo;
   /**
    * Layered board holding the click grid, the square grid and the pieces; built once by
    * initLabels and reused by both layouts.
    */
   private com.codename1.ui.Container boardArea;
   private com.codename1.ui.Container topInfoPanel;
   private com.codename1.ui.Container squares;
   private com.codename1.ui.Container squares2;
   private com.codename1.ui.Container pieces;
   /**
    * Pixel size of one board cell, from computeSquareSize; the images and the grid layouts are
    * built for this value.
    */
   int squareSize;
   /**
    * True between lockBoard and unlockBoard; makes both calls idempotent so nested lock/unlock
    * pairs do not re-enable controls early.
    */
   private boolean inputLocked;
   /**
    * Set by showSetupButtons and cleared by hideSetupButtons and refreshBoard; the stop, play-mode
    * and engine-info handlers branch on it.
    */
   boolean setupMode;

   @Override
   public void show() {
    super.show();
    // The engine is started only the first time the form shows before the controller reports it is
    // initialized; DefaultTask runs later on the EDT.
    if(!controller.isInitialized()) {
        com.codename1.ui.CN.callSerially(DefaultTask.getInstance());
    }
}

   /**
    * Order matters: squareSize must be known before the images load and the grids are built, and
    * the labels must exist before a layout places them.
    */
   public BoardPanel(ChessGameController gameController) {
      controller = gameController;
      options = Options.getInstance();
      setName("Board");
      setTransitionOutAnimator(com.codename1.ui.animations.CommonTransitions.createEmpty());
      if (UiUtil.isAndroid()) {
         getToolbar().hideToolbar();
      }

      if (UiUtil.isIos()) {
         com.codename1.ui.CN.isSimulator();
      }

      squareSize = computeSquareSize();
      BoardImages.loadImages(squareSize);
      initLabels();
      rebuildLayout();
      // Fills names, turn labels and pieces from the controller's current game once the layout
      // exists.
      refreshBoard();
      addOrientationListener(BoardOrientationListener.create(this));
   }

   final void rebuildLayout() {
      // Each layout reuses the same label, board and button instances, and a component can have
      // only one parent, so all of them are detached first.
      resetComponents();
      // Portrait builds a single column with the control row at the bottom; landscape puts the
      // board to the west, info in the centre and the controls to the east.
      if (com.codename1.ui.CN.isPortrait()) {
         portraitLayout = true;
         buildWideLayout();
      } else {
         portraitLayout = false;
         buildNarrowLayout();
      }

      // Gives focus to a fresh label that is not on the form, so none of the visible buttons
      // starts out focused.
      setFocused(new com.codename1.ui.Label());
      revalidateWithAnimationSafety();
   }

   private void buildNarrowLayout() {
      setLayout(new com.codename1.ui.layouts.BorderLayout());
      // Landscape layout: clock and engine dot on one row, then the top name and move number above
      // the engine info, with the bottom player's labels beneath it.
      com.codename1.ui.Container infoRow = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.x());
      infoRow.add(topClock);
      infoRow.add(engineStateDot);
      com.codename1.ui.Container north = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.y());
      north.add(infoRow);
      north.add(whiteName);
      north.add(whiteMoveNumber);
      com.codename1.ui.Container south = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.y());
      south.add(blackMoveNumber);
      south.add(blackName);
      south.add(bottomClock);
      engineInfo.getTextComponent().setVerticalAlignment(0);
      com.codename1.ui.Container center = new com.codename1.ui.Container(new com.codename1.ui.layouts.BorderLayout(1));
      center.add("North", north);
      center.add("Center", engineInfo);
      center.add("South", south);
      com.codename1.ui.Container boardHolder = new com.codename1.ui.Container(new com.codename1.ui.layouts.BorderLayout(1));
      boardHolder.add("Center", boardArea);
      com.codename1.ui.Container west = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.x());
      // On recent iOS a blank label is put in front of the board as left padding.
      if (!UiUtil.isRecentIos()) {
         com.codename1.ui.CN.isSimulator();
      } else {
         west.add(ComponentFactory.createNamedLabel("   "));
      }

      west.add(boardHolder);
      add("West", west);
      add("Center", center);
      // The side bar is rebuilt each time, so the six buttons and their listeners are recreated
      // with the layout.
      add("East", sideBar = buildSideBar(false));
      northPanel = north;
      southPanel = south;
      topInfoPanel = infoRow;
   }

   private void buildWideLayout() {
      // Portrait layout: name, move number and clock rows sit directly above and below the board,
      // with the engine info under the lower row.
      setLayout(new com.codename1.ui.layouts.BorderLayout(1));
      com.codename1.ui.Container north = new com.codename1.ui.Container(new com.codename1.ui.layouts.BorderLayout(1));
      com.codename1.ui.Container south = new com.codename1.ui.Container(new com.codename1.ui.layouts.BorderLayout(1));
      north.add("West", whiteName);
      north.add("Center", whiteMoveNumber);
      com.codename1.ui.layouts.BoxLayout infoLayout = com.codename1.ui.layouts.BoxLayout.x();
      infoLayout.setAlign(3);
      com.codename1.ui.Container infoRow = new com.codename1.ui.Container(infoLayout);
      infoRow.add(engineStateDot);
      infoRow.add(topClock);
      // The clock and engine dot are grouped at the east end of the top row.
      north.add("East", infoRow);
      south.add("West", blackName);
      south.add("Center", blackMoveNumber);
      south.add("East", bottomClock);
      com.codename1.ui.Container boardHolder = new com.codename1.ui.Container(new com.codename1.ui.layouts.BorderLayout(1));
      boardHolder.add("Center", boardArea);
      com.codename1.ui.Container column = new com.codename1.ui.Container(com.codename1.ui.layouts.BoxLayout.y());
      column.add(north);
      column.add(boardHolder);
      column.add(south);
      column.add(engineInfo);
      add("Center", column);
      add("South", sideBar = buildSideBar(true));
      northPanel = north;
      southPanel = south;
      topInfoPanel = infoRow;
   }

   /**
    * Runs on the EDT only; setEngineState routes calls from other threads here through
    * callSerially.
    */
   final void updateEngineStateDot(int state) {
      // State 1 shows green and 2 yellow; 0 and every other value fall back to blue.
      switch(state) {
      case 0:
      default:
         engineStateDot.setIcon(BoardImages.blueDot);
         break;
      case 1:
         engineStateDot.setIcon(BoardImages.greenDot);
         break;
      case 2:
         engineStateDot.setIcon(BoardImages.yellowDot);
      }

      topInfoPanel.repaint();
   }

   // One tenth of the shorter display side, but at most 3/4 of the longer side
   final int computeSquareSize() {
      // Example: 1080×1920 in either orientation gives width 1080 and height 1920 after the swap,
      // limit 1440, so 1080/10 = 108. For 1000×1200 the limit is 900, giving 90.
      int width = com.codename1.ui.CN.getDisplayWidth();
      int height = com.codename1.ui.CN.getDisplayHeight();
      // After the swap width is never larger than height, so the min and max below always pick
      // width and height.
      if (width > height) {
         int swap = width;
         width = height;
         height = swap;
      }

      int size = Math.min(width, height);
      double longSide = (double)Math.max(width, height);
      int limit = (int)(longSide * 0.75D);
      size = limit < size?limit:size;
      return size / 10;
   }

   private com.codename1.ui.Container buildBoardLayer() {
      // LayeredLayout paints later children on top: the clickable square buttons at the bottom,
      // the numbered square labels above them and the pieces uppermost.
      com.codename1.ui.Container layers = new com.codename1.ui.Container(new com.codename1.ui.layouts.LayeredLayout());
      layers.add(squares = buildClickGrid());
      layers.add(squares2 = buildSquareGrid());
      layers.add(pieces = new com.codename1.ui.Container(new GridLayout(10, squareSize)));
      return layers;
   }

   private com.codename1.ui.Container buildSideBar(boolean vertical) {
      com.codename1.ui.Container bar = new com.codename1.ui.Container(vertical?com.codename1.ui.layouts.BoxLayout.y():com.codename1.ui.layouts.BoxLayout.x());
      // Portrait places the six buttons in one row, landscape in one column.
      pieceButtons = new com.codename1.ui.Container(vertical?new com.codename1.ui.layouts.GridLayout(1, 6):new com.codename1.ui.layouts.GridLayout(6, 1));
      backButton = new com.codename1.ui.Button(BoardImages.backIcon);
      forwardButton = new com.codename1.ui.Button(BoardImages.forwardIcon);
      thinkButton = new com.codename1.ui.Button(BoardImages.thinkIcon);
      stopButton = new com.codename1.ui.Button(BoardImages.stopIcon);
      playModeButton = new com.codename1.ui.Button(BoardImages.pvcIcon);
      menuButton = new com.codename1.ui.Button(BoardImages.menuIcon);
      UiUtil.setUiidAll("MainButton", new com.codename1.ui.Component[]{backButton, forwardButton, thinkButton, stopButton, playModeButton, menuButton});
      pieceButtons.addAll(new com.codename1.ui.Component[]{backButton, forwardButton, thinkButton, stopButton, playModeButton, menuButton});
      bar.add(pieceButtons);
      // On recent iOS, portrait adds a blank label under the buttons as bottom padding.
      if (vertical && UiUtil.isRecentIos()) {
         bar.add(ComponentFactory.createNamedLabel(" "));
      }

      backButton.addActionListener(BackButtonListener.create(this));
      forwardButton.addActionListener(ForwardButtonListener.create(this));
      thinkButton.addActionListener(ThinkButtonListener.create(this));
      stopButton.addActionListener(StopButtonListener.create(this));
      playModeButton.addActionListener(PlayModeButtonListener.create(this));
      menuButton.addActionListener(MenuButtonListener.create(this));
      return bar;
   }

   final void initLabels() {
      // The board layer must exist before any layout is built, since both layouts place boardArea.
      boardArea = buildBoardLayer();
      whiteName = new com.codename1.ui.Label();
      whiteMoveNumber = new com.codename1.ui.Label();
      topClock = new com.codename1.ui.Label();
      blackName = new com.codename1.ui.Label();
      blackMoveNumber = new com.codename1.ui.Label();
      bottomClock = new com.codename1.ui.Label();
      engineStateDot = new com.codename1.ui.Label(BoardImages.blueDot);
      whiteName.setShouldLocalize(false);
      blackName.setShouldLocalize(false);
      engineInfo = new com.codename1.components.SpanButton("");
      engineInfo.getTextComponent().setUIID("EngineInfo");
      engineInfo.getTextComponent().setVerticalAlignment(0);
      engineInfo.getTextComponent().setRows(4);
      engineInfo.getTextComponent().setGrowByContent(false);
      engineInfo.getTextComponent().getAllStyles().setFgColor(10066329);
      engineInfo.setUIID("Container");
      UiUtil.setUiidAll("MainLabel", new com.codename1.ui.Component[]{whiteName, whiteMoveNumber, topClock, blackName, blackMoveNumber, bottomClock, engineStateDot});
      // Sizes both clocks to the width of a sample "2:22:22" label, so the layout does not shift
      // as the time text changes.
      com.codename1.ui.Component.setSameWidth(new com.codename1.ui.Component[]{ComponentFactory.createNamedLabel("2:22:22"), topClock, bottomClock});
      engineInfo.addActionListener(EngineInfoListener.create(this));
   }

   // Shortens the text until its label fits into half the display width
   private String fitText(String text) {
    // The label is never shown; it is only used to measure the preferred width of the text in the
    // MainLabel style.
    com.codename1.ui.Label label = new com.codename1.ui.Label();
    label.setUIID("MainLabel");
    label.setShouldLocalize(false);
    label.setText(text);
    int width = label.getPreferredW();
    int displayWidth = com.codename1.ui.CN.getDisplayWidth();
    float divisor = 2.0F;

    int length;
    for(float displayWidthF = (float)displayWidth; width > displayWidth / 2; width = label.getPreferredW()) {
        // Cuts the text in proportion to how far it is over the limit. Example: display 1000,
        // label 800 px for 40 chars gives 1000/2/800*40 = 25 chars, and the loop measures again.
        length = (int)(displayWidthF / divisor / (float)width * (float)text.length());
        // When rounding keeps the length unchanged, one char is dropped anyway so each pass
        // shortens the text and the loop ends.
        if(length == text.length()) {
            length = text.length() - 1;
        }

        text = text.substring(0, length);
        label.setText(text);
    }

    return text;
}

   /**
    * Middle board layer of passive labels; row-major order puts cell (col,row) at child index
    * row*10 + col.
    */
   private com.codename1.ui.Container buildSquareGrid() {
      com.codename1.ui.Container grid = new com.codename1.ui.Container(new GridLayout(10, squareSize));

      for(int row = 0; row < 10; ++row) {
         for(int col = 0; col < 10; ++col) {
            int index = row * 10 + col;
            grid.add(index, buildSquare(col, row));
         }
      }

      return grid;
   }

   private com.codename1.ui.Label buildSquare(int col, int row) {
      com.codename1.ui.Label square = new com.codename1.ui.Label();
      square.setUIID("Square");
      // These labels sit above the click grid and must not take input, so clicks and drops reach
      // the buttons underneath.
      square.setEnabled(false);
      square.setFocusable(false);
      // Squares where isEvenSquare is true stay bare; every other square gets a transparent
      // overlay image of squareSize pixels.
      if(!BoardUtil.isEvenSquare(col, row)) {
         com.codename1.ui.Image image = com.codename1.ui.Image.createImage(squareSize, squareSize, 0);
         boolean reversed = options.reverseMode;
         // In reverse mode the cell is mirrored before the lookup, so each square shows the number
         // of the board square displayed there.
         if(reversed) {
            col = 9 - col;
            row = 9 - row;
         }

         int number = BoardTables.squareToNumber[BoardTables.numberToIndex[col + row * 10]];
         // With square numbers off, only square number 1 is still drawn, and only in reverse mode.
         if(options.showSquareNumbers || reversed && number == 1) {
            drawNumber(image.getGraphics(), number);
         }

         square.setIcon(image);
      }

      return square;
   }

   private com.codename1.ui.Button buildClickSquare(final int col, final int row) {
      com.codename1.ui.Button square = new com.codename1.ui.Button() {
         @Override
         public void drop(com.codename1.ui.Component source, int x, int y) {
            // The board is locked while the controller handles the drop and unlocked afterwards,
            // so no other input arrives during the move.
            BoardPanel.this.lockBoard();
            // The dragged piece button and this target square are both passed on; the target's
            // "cons" property gives its display cell.
            BoardPanel.this.controller.onPieceDropped((com.codename1.ui.Button)source, this);
            BoardPanel.this.unlockBoard();
         }
      };
      square.setUIID("Square");
      square.setIcon(BoardUtil.isEvenSquare(col, row)?BoardImages.lightSquare:BoardImages.darkSquare);
      // Squares where isEvenSquare is true stay disabled and carry no "cons"; unlockBoard uses
      // that missing property to leave them disabled.
      if(BoardUtil.isEvenSquare(col, row)) {
         square.setEnabled(false);
      } else {
         // The key is the unmirrored display cell index; findPieceByKey and the controller compare
         // against keys in this form.
         square.putClientProperty("cons", col + row * 10);
         square.setDropTarget(true);
         square.addActionListener(SquareClickListener.create(this));
      }

      return square;
   }

   private com.codename1.ui.Container buildClickGrid() {
      com.codename1.ui.Container grid = new com.codename1.ui.Container(new GridLayout(10, squareSize));

      for(int row = 0; row < 10; ++row) {
         for(int col = 0; col < 10; ++col) {
            int index = row * 10 + col;
            grid.add(index, buildClickSquare(col, row));
         }
      }

      return grid;
   }

   private void drawNumber(com.codename1.ui.Graphics graphics, int number) {
      graphics.setColor(16378835);
      com.codename1.ui.Font font = numberFont;
      graphics.setFont(font);
      String text = Integer.toString(number);
      int textWidth = font.stringWidth(text);
      int textHeight = font.getHeight();
      // Draws the number at the bottom-right corner of the cell. Example: squareSize 108 and font
      // height 10 give y = 108 - 8 - 1 = 99.
      graphics.drawString(text, squareSize - textWidth, squareSize - textHeight * 4 / 5 - 1);
   }

   /**
    * Linear search of the piece layer by the "cons" display-cell key; returns null when no piece
    * carries that key.
    */
   private com.codename1.ui.Component findPieceByKey(Integer key) {
      Iterator it = pieces.iterator();

      while(it.hasNext()) {
         com.codename1.ui.Component piece = (com.codename1.ui.Component)it.next();
         Integer pieceKey = (Integer)piece.getClientProperty("cons");
         if(pieceKey != null && pieceKey.equals(key)) {
            return piece;
         }
      }

      return null;
   }

   final void resetComponents() {
      // Removes each shared component from its current parent so a later layout can add it again.
      UiUtil.removeFromParent(new com.codename1.ui.Component[]{whiteName, whiteMoveNumber, topClock, blackName, blackMoveNumber, bottomClock, engineStateDot, engineInfo, boardArea, sideBar, pieceButtons});
   }

   /**
    * Resets the whole display from the controller. Clocks read zero and the board is unlocked and
    * taken out of set-up.
    */
   final void refreshBoard() {
      // refreshBoard also calls updatePieces, which reads the controller's position directly, with
      // no animation.
      Position position = controller.getBoard();
      MoveTree game = controller.getGame();
      GameInfo info = game.getInfo();
      setPlayerNames(info.white, info.black);
      updateTurnLabels(position.sideToMove, game.getIndex());
      setInfoText("");
      com.codename1.components.SpanButton infoLabel = engineInfo;
      boolean visible = false;
      // Engine text is shown only when showEngineInfo is on and think-train mode is off; showBack
      // applies the same rule.
      if(options.showEngineInfo && !options.isThinkTrain()) {
          visible = true;
      }

      infoLabel.setVisible(visible);
      topClock.setText("0:00:00");
      bottomClock.setText("0:00:00");
      updatePieces(position);
      inputLocked = false;
      setupMode = false;
   }

   /**
    * Rebuilds only the numbered square layer and puts it back at index 1, between the click grid
    * and the pieces, so number drawing follows the current options.
    */
   public void rebuildSquareGrid() {
    boardArea.removeComponent(this.squares2);
    com.codename1.ui.Container squareGrid = this.buildSquareGrid();
    this.squares2 = squareGrid;
    boardArea.addComponent(1, squareGrid);
}

   public void clearDraggable() {
      // Turns dragging off for every piece; setDraggablePieces then turns it back on for the
      // chosen ones.
      Iterator it = pieces.iterator();

      while(it.hasNext()) {
         com.codename1.ui.Component piece = (com.codename1.ui.Component)it.next();
         piece.setDraggable(false);
      }

   }

   @Override
   public void showBack() {
    // The names are refreshed first, because game info may have changed on the screen being left.
    this.refreshNames();
    this.revalidateWithAnimationSafety();
    com.codename1.components.SpanButton infoLabel = this.engineInfo;
    boolean visible = false;
    if(this.options.showEngineInfo && !this.options.isThinkTrain()) {
        visible = true;
    }

    infoLabel.setVisible(visible);
    super.showBack();
    // The orientation may have changed while another form was shown, so the layout is rebuilt if
    // it no longer matches.
    if(this.portraitLayout != com.codename1.ui.CN.isPortrait()) {
        this.rebuildLayout();
    }

    // Pondering is restarted only when the controller says a move can be made.
    if(this.controller.canMove()) {
        this.controller.restartPondering(false, true);
    }

    if(!this.controller.isInitialized()) {
        com.codename1.ui.CN.callSerially(RepaintTask.getInstance());
    }
}

   public void clearHighlights() {
    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            // Every highlightable square is reset to the plain dark image; setIcon is skipped
            // where the icon is already dark.
            if(BoardUtil.isOddSquare(col, row)) {
                com.codename1.ui.Button square = (com.codename1.ui.Button)this.squares.getComponentAt(row * 10 + col);
                com.codename1.ui.Image current = square.getIcon();
                com.codename1.ui.Image dark = BoardImages.darkSquare;
                if(current != dark) {
                    square.setIcon(dark);
                }
            }
        }
    }

}

   /**
    * Only the first count entries of positions are read, so count must not exceed its length; each
    * entry's fromSquare is mapped through findPieceAt.
    */
   public void setDraggablePieces(Position[] positions, int count) {
    this.clearDraggable();

    for(int i = 0; i < count; ++i) {
        com.codename1.ui.Component piece = this.findPieceAt(positions[i].fromSquare);
        if(piece == null) {
            System.err.println("*** warning: setDraggablePieces piece not found");
        } else {
            piece.setDraggable(true);
        }
    }

}

   public final void updatePieces(Position position) {
    // Rebuilds the piece layer with no animation; setPosition is the animated version.
    pieces.removeAll();
    int number = 0;

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            // number counts highlightable squares in row-major display order starting at 1, and
            // numberToSquare turns it into the Position square to read.
            if(BoardUtil.isOddSquare(col, row)) {
                int[] squaresByNumber = BoardTables.numberToSquare;
                ++number;
                int piece = position.pieceAt(squaresByNumber[number]);
                // pieceAt returning 0 means an empty square, so no button is made.
                if(piece != 0) {
                    // In reverse mode the cell index is mirrored. Example: row 0, col 1 becomes
                    // (9-0)*10 + (9-1) = 98.
                    if(options.reverseMode) {
                        pieces.add((9 - row) * 10 + (9 - col), this.createPiece(piece));
                    } else {
                        pieces.add(row * 10 + col, this.createPiece(piece));
                    }
                }
            }
        }
    }

    boardArea.revalidateWithAnimationSafety();
}

   public void setTopClock(String time) {
      // In reverse mode the top clock value is written into the bottom label, matching the swapped
      // name labels.
      if(options.reverseMode) {
         UiUtil.runOrQueueGraph(bottomClock, time);
      } else {
         UiUtil.runOrQueueGraph(topClock, time);
      }

   }

   public void showMoves(List<com.codename1.ui.geom.Point> moves) {
    this.clearHighlights();

    com.codename1.ui.geom.Point move;
    // Each point is highlighted without animation after the old highlights are cleared.
    for(Iterator it = moves.iterator(); it.hasNext(); this.highlightMove(move, false)) {
        move = (com.codename1.ui.geom.Point)it.next();
    }

}

   public final void updateTurnLabels(int side, int index) {
      // Example: index 5 gives 5/2 + 1 = 3. Side > 0 shows "3." and any other side shows "3...",
      // each on the label chosen by side and reverseMode.
      int moveNumber = index / 2 + 1;
      if(side > 0) {
         if(options.reverseMode) {
            whiteMoveNumber.setText(moveNumber + ".");
            blackMoveNumber.setText(" ");
         } else {
            whiteMoveNumber.setText(" ");
            blackMoveNumber.setText(moveNumber + ".");
         }
      } else if(options.reverseMode) {
         whiteMoveNumber.setText(" ");
         blackMoveNumber.setText(moveNumber + "...");
      } else {
         whiteMoveNumber.setText(moveNumber + "...");
         blackMoveNumber.setText(" ");
      }

      // Revalidation has to run on the EDT; from other threads it is queued through
      // RevalidateInfoTask.
      if(com.codename1.ui.CN.isEdt()) {
         northPanel.revalidate();
         southPanel.revalidate();
      } else {
         com.codename1.ui.CN.callSerially(RevalidateInfoTask.create(this));
      }

   }

   public final void setStatusLine(int depth, int value, Position position, int nodesPerSecond, String line) {
      // Produces text such as "Depth 12 Value <score> <line>", with the two words translated and
      // the score formatted by BoardUtil.
      setInfoText(LocaleUtil.translate("Depth") + " " + depth + " " + LocaleUtil.translate("Value") + " " + BoardUtil.formatScore(value) + " " + line);
   }

   public final void setInfoText(String text) {
      Options opts = options;
      // In think-train mode engine output is blanked whatever the caller passes.
      if(opts.isThinkTrain()) {
         text = "";
      }

      String shown = text;
      // Null or empty text becomes a single space, so the engine info area always holds some text.
      if(text == null || text.length() == 0) {
         shown = " ";
      }

      UiUtil.runOrQueue(engineInfo, shown);
   }

   public void setEngineState(int state) {
      // The dot is updated directly on the EDT; from any other thread the update is queued through
      // EngineStateTask.
      if(com.codename1.ui.CN.isEdt()) {
         updateEngineStateDot(state);
      } else {
         com.codename1.ui.CN.callSerially(EngineStateTask.create(this, state));
      }

   }

   /**
    * Both arguments must be non-null, as their length is read; empty names become a single space
    * before fitting.
    */
   public void setPlayerNames(String white, String black) {
      String whiteText = white;
      if(white.length() == 0) {
         whiteText = " ";
      }

      String blackText = black;
      if(black.length() == 0) {
         blackText = " ";
      }

      white = fitText(whiteText);
      black = fitText(blackText);
      // When not reversed, the label named whiteName, at the top of both layouts, shows the black
      // player and blackName shows white.
      if(options.reverseMode) {
         whiteName.setText(white);
         blackName.setText(black);
      } else {
         whiteName.setText(black);
         blackName.setText(white);
      }

   }

   public void lockBoard() {
      // Disables pieces, every click square and all six buttons, then enables only the stop button
      // again so the engine can still be interrupted.
      if(!inputLocked) {
         inputLocked = true;
         Iterator it = pieces.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component piece = (com.codename1.ui.Component)it.next();
            piece.setEnabled(false);
         }

         it = squares.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component square = (com.codename1.ui.Component)it.next();
            square.setEnabled(false);
         }

         it = pieceButtons.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component button = (com.codename1.ui.Component)it.next();
            button.setEnabled(false);
         }

         stopButton.setEnabled(true);
         engineInfo.setEnabled(false);
      }

   }

   public void highlightSquare(int col, int row, boolean animate) {
    // Coordinates are in board orientation; reverse mode mirrors them to the display cell before
    // the click-grid lookup.
    boolean reversed = this.options.reverseMode;
    int x = col;
    int y = row;
    if(reversed) {
        x = 9 - col;
        y = 9 - row;
    }

    ((com.codename1.ui.Button)this.squares.getComponentAt(x + y * 10)).setIcon(BoardImages.selectedSquare);
    // Animated calls block for the 400 ms layout animation before returning.
    if(animate) {
        this.squares.animateLayoutAndWait(400);
    }

}

   public void highlightMove(com.codename1.ui.geom.Point move, boolean animate) {
      highlightSquare(move.getX(), move.getY(), animate);
   }

   public void setPosition(final Position position) {
    // The hash is updated before the position is used; the method then animates the old pieces
    // away and the new ones in, blocking for both animations.
    position.updateHash();
    this.clearHighlights();
    Iterator it = this.pieces.iterator();

    while(it.hasNext()) {
        com.codename1.ui.Component piece = (com.codename1.ui.Component)it.next();
        // Every old piece is moved to the origin before the unlayout animation, so they all travel
        // to the top-left corner while fading.
        piece.setX(0);
        piece.setY(0);
    }

    this.pieces.animateUnlayoutAndWait(800, 255);
    this.pieces.removeAll();
    com.codename1.ui.Button[][] placed = new com.codename1.ui.Button[10][10];
    int number = 0;

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            if(BoardUtil.isOddSquare(col, row)) {
                int[] squaresByNumber = BoardTables.numberToSquare;
                ++number;
                int pieceCode = position.pieceAt(squaresByNumber[number]);
                if(pieceCode != 0) {
                    com.codename1.ui.Button piece = this.createPiece(pieceCode);
                    // New pieces are first added under the value 0; their "cons" keys are set only
                    // after the revalidate below.
                    this.pieces.addComponent(Integer.valueOf(0), piece);
                    // placed is indexed [col][row], mirrored in reverse mode, so the keys set
                    // below are display-cell indices row*10 + col.
                    if(this.options.reverseMode) {
                        placed[9 - col][9 - row] = piece;
                    } else {
                        placed[col][row] = piece;
                    }
                }
            }
        }
    }

    this.pieces.revalidateWithAnimationSafety();

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            com.codename1.ui.Button piece = placed[col][row];
            if(placed[col][row] != null) {
                piece.putClientProperty("cons", row * 10 + col);
            }
        }
    }

    // Animates the new pieces from where the revalidate put them into their final layout.
    this.pieces.animateLayoutAndWait(800);
    // Turn labels use the controller's current move index, not a value passed in with the
    // position.
    this.updateTurnLabels(position.sideToMove, this.controller.getGame().getIndex());
}

   public void setBottomClock(String time) {
      // Mirror of setTopClock: in reverse mode the bottom value goes to the top label.
      if(options.reverseMode) {
         UiUtil.runOrQueueGraph(topClock, time);
      } else {
         UiUtil.runOrQueueGraph(bottomClock, time);
      }

   }

   /**
    * The back, forward and think buttons are hidden during set-up, and the stop and mode
    * buttons switch to the clear-board and side icons.
    */
   public void showSetupButtons() {
      setupMode = true;
      backButton.setVisible(false);
      forwardButton.setVisible(false);
      thinkButton.setVisible(false);
      stopButton.setIcon(BoardImages.emptyBoard);
      stopButton.setPressedIcon(BoardImages.emptyBoard);
      playModeButton.setIcon(BoardImages.blackWhiteIcon);
      playModeButton.setPressedIcon(BoardImages.blackWhiteIcon);
      setInfoText("");
      // Index 0 makes the move number read 1 while setting up.
      updateTurnLabels(controller.getBoard().sideToMove, 0);
   }

   public void swapSides() {
      // Exchanges the texts of the name, clock and move-number pairs; reverseMode is left as it
      // is, so later updates route by the current option.
      String text = whiteName.getText();
      whiteName.setText(blackName.getText());
      blackName.setText(text);
      text = topClock.getText();
      topClock.setText(bottomClock.getText());
      bottomClock.setText(text);
      text = whiteMoveNumber.getText();
      whiteMoveNumber.setText(blackMoveNumber.getText());
      blackMoveNumber.setText(text);
   }

   /**
    * Each piece button carries its code under "piece" and starts draggable; setDraggablePieces
    * later narrows which ones can be dragged.
    */
   public com.codename1.ui.Button createPiece(int pieceCode) {
      com.codename1.ui.Button piece = new com.codename1.ui.Button() {
         @Override
         protected com.codename1.ui.Image getDragImage() {
            return this.getIcon();
         }
      };
      piece.setUIID("Piece");
      piece.setIcon(BoardImages.pieceImage(pieceCode));
      piece.putClientProperty("piece", pieceCode);
      piece.setDraggable(true);
      piece.addActionListener(PieceClickListener.create(this));
      return piece;
   }

   protected final void refreshNames() {
      GameInfo info = controller.getGame().getInfo();
      // Missing game-info fields are filled from the options before the names are shown.
      info.fillDefaults(options);
      setPlayerNames(info.white, info.black);
   }

   public void hideSetupButtons() {
      backButton.setVisible(true);
      forwardButton.setVisible(true);
      thinkButton.setVisible(true);
      stopButton.setIcon(BoardImages.stopIcon);
      stopButton.setPressedIcon(BoardImages.stopIcon);
      // The play-mode icon is restored to match the controller's current one- or two-player state.
      playModeButton.setIcon(controller.isTwoPlayer()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      playModeButton.setPressedIcon(controller.isTwoPlayer()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      pieceButtons.revalidateWithAnimationSafety();
      setupMode = false;
   }

   public com.codename1.ui.Button findPieceAt(int square) {
      // squareCoords encodes a cell as col + row*10. Example: 37 gives col 7, row 3; in reverse
      // mode that becomes col 2, row 6, key 62.
      int coords = BoardTables.squareCoords[square];
      int col = coords % 10;
      int row = coords / 10;
      if(options.reverseMode) {
         col = 9 - col;
         row = 9 - row;
      }

      com.codename1.ui.Component piece = findPieceByKey(col + row * 10);
      // Returns null and logs the square number when no button carries that key.
      if(piece != null && piece instanceof com.codename1.ui.Button) {
         return (com.codename1.ui.Button)piece;
      } else {
         com.codename1.ui.CN.log("findPieceAt: no piece found at " + BoardTables.squareToNumber[square]);
         return null;
      }
   }

   public void unlockBoard() {
      if(inputLocked) {
         inputLocked = false;
         Iterator it = pieces.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component piece = (com.codename1.ui.Component)it.next();
            piece.setEnabled(true);
         }

         it = squares.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component square = (com.codename1.ui.Component)it.next();
            // Only squares that carry a "cons" key are re-enabled, so squares where isEvenSquare
            // is true stay disabled as they were built.
            if(square.getClientProperty("cons") != null) {
               square.setEnabled(true);
            }
         }

         it = pieceButtons.iterator();

         while(it.hasNext()) {
            com.codename1.ui.Component button = (com.codename1.ui.Component)it.next();
            button.setEnabled(true);
         }

         engineInfo.setEnabled(true);
      }

   }

   public com.codename1.ui.Container getPieces() {
      return pieces;
   }

   public com.codename1.ui.Container getSquares() {
      return squares;
   }

   /**
    * Input stays locked while the controller takes back a move.
    */
   static void stepBackLocked(BoardPanel panel) {
      panel.lockBoard();
      panel.controller.takeBack();
      panel.unlockBoard();
   }

   /**
    * Input stays locked while the controller replays the next move.
    */
   static void stepForwardLocked(BoardPanel panel) {
      panel.lockBoard();
      panel.controller.goForward();
      panel.unlockBoard();
   }

   static void showInitError() {
      Dialogs.showError("Engine initialization error");
   }

   static void reportInitError() {
      Dialogs.showError("Engine initialization error");
   }

   static void revalidateInfoPanels(BoardPanel panel) {
      panel.northPanel.revalidate();
      panel.southPanel.revalidate();
   }

   /**
    * The same button does different things depending on whether the board is in set-up.
    */
   static void onPlayModeButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // In set-up this button goes to the controller's set-up side handler; otherwise it toggles
      // two-player mode and switches its icon to match.
      if(panel.setupMode) {
         panel.controller.onSetupSideButton();
      } else {
         panel.controller.toggleTwoPlayer();
         panel.playModeButton.setIcon(panel.controller.isTwoPlayer()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      }
   }

   static void onEngineInfoTap(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // In set-up a tap on the engine info area ends set-up; otherwise the engine is stopped and
      // the notation screen opens.
      if(panel.setupMode) {
         panel.controller.onSetupDone();
      } else {
         panel.controller.stopEngine();
         GameInfo info = panel.controller.getGame().getInfo();
         ChessClock clock = ChessGameController.getInstance().getTimer();
         // Both clocks' times are copied into the game info as text before the notation screen
         // opens; 1 is used for white and -1 for black.
         info.whiteTime = BoardUtil.formatDuration(clock.getTime(1));
         info.blackTime = BoardUtil.formatDuration(clock.getTime(-1));
         new NotationPanel(panel, panel).show();
      }
   }

   static void onBackButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // The step is deferred through callSerially instead of running inside the button event.
      com.codename1.ui.CN.callSerially(StepBackTask.create(panel));
   }

   static void onForwardButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      com.codename1.ui.CN.callSerially(StepForwardTask.create(panel));
   }

   static void onThinkButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // Highlights are cleared before the controller starts the computer move.
      panel.clearHighlights();
      panel.controller.computerMove();
   }

   static void onStopButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // In set-up the stop button clears the board; otherwise it stops the engine.
      if(panel.setupMode) {
         panel.controller.onSetupClearButton();
      } else {
         panel.controller.stopEngine();
      }
   }

   static void onMenuButton(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // The engine is stopped before the menu screen opens.
      panel.controller.stopEngine();
      new MenuScreen(panel, panel.controller).show();
   }

   static void onSquareAction(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      panel.controller.onPieceClicked(event);
   }

   static void onPieceAction(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      panel.controller.onPieceClicked(event);
   }

   static void onOrientationChange(BoardPanel panel, com.codename1.ui.events.ActionEvent event) {
      // The content pane is emptied first; a new square size then forces images, labels and board
      // to be rebuilt, while an unchanged size only needs a new layout.
      panel.getContentPane().removeAll();
      int size = panel.computeSquareSize();
      if(size != panel.squareSize) {
         panel.squareSize = size;
         BoardImages.loadImages(size);
         panel.resetComponents();
         panel.initLabels();
         panel.rebuildLayout();
         panel.refreshBoard();
      } else {
         panel.rebuildLayout();
      }
   }
}
