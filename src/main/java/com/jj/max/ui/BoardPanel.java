package com.jj.max.ui;

import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveTree;
import com.jj.max.search.Position;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

/**
 * Board screen for a 10x10 grid where only the dark squares hold pieces. Three stacked layers
 * share one layout: clickable squares, drawn squares with numbers, and pieces.
 */
public class BoardPanel extends b.a.r.y {
   private static final b.a.r.w numberFont = b.a.r.w.E(0, 0, 8);
   final ChessGameController controller;
   b.a.r.q northPanel;
   b.a.r.q southPanel;
   private boolean wideLayout;
   private final Options options;
   private b.a.r.g0 whiteName;
   private b.a.r.g0 whiteMoveNumber;
   private b.a.r.g0 topClock;
   private b.a.r.g0 blackName;
   private b.a.r.g0 blackMoveNumber;
   private b.a.r.g0 bottomClock;
   private b.a.r.g0 turnIndicator;
   private b.a.r.q sideBar;
   private b.a.r.q pieceButtons;
   private b.a.r.f firstButton;
   private b.a.r.f secondButton;
   private b.a.r.f thirdButton;
   private b.a.r.f fourthButton;
   b.a.r.f fifthButton;
   private b.a.r.f sixthButton;
   private b.a.f.c_2 engineInfo;
   private b.a.r.q boardArea;
   private b.a.r.q topInfoPanel;
   private b.a.r.q squares;
   private b.a.r.q squares2;
   private b.a.r.q pieces;
   int squareSize;
   private boolean inputLocked;
   boolean thinking;

   @Override
   public void Ja() {
    super.Ja();
    if(!controller.isInitialized()) {
        b.a.r.i.b(DefaultTask.getInstance());
    }
}

   /**
    * Images are loaded for the computed square size before any label or grid is built, because
    * every square and piece icon depends on that size.
    */
   public BoardPanel(ChessGameController gameController) {
      controller = gameController;
      options = Options.getInstance();
      l5("Board");
      Ga(b.a.r.b1.d.n());
      if (UiUtil.isAndroid()) {
         B9().T8();
      }

      if (UiUtil.isIos()) {
         b.a.r.i.r();
      }

      squareSize = computeSquareSize();
      BoardImages.loadImages(squareSize);
      initLabels();
      rebuildLayout();
      refreshBoard();
      A8(BoardActionListenerD.create(this));
   }

   /**
    * Detaches the shared components first so they can be re-added under the new layout. Adding
    * them while they still have a parent would put one component in two containers.
    */
   final void rebuildLayout() {
      resetComponents();
      if (b.a.r.i.q()) {
         wideLayout = true;
         buildWideLayout();
      } else {
         wideLayout = false;
         buildNarrowLayout();
      }

      va(new b.a.r.g0());
      W7();
   }

   /**
    * Narrow layout: board on the west, names, clocks and engine text in the center, and the button
    * bar on the east laid out as one row of six.
    */
   private void buildNarrowLayout() {
      c8(new b.a.r.f1.a_2());
      b.a.r.q infoRow = new b.a.r.q(b.a.r.f1.b_2.p());
      infoRow.o6(topClock);
      infoRow.o6(turnIndicator);
      b.a.r.q north = new b.a.r.q(b.a.r.f1.b_2.q());
      north.o6(infoRow);
      north.o6(whiteName);
      north.o6(whiteMoveNumber);
      b.a.r.q south = new b.a.r.q(b.a.r.f1.b_2.q());
      south.o6(blackMoveNumber);
      south.o6(blackName);
      south.o6(bottomClock);
      engineInfo.s8().x7(0);
      b.a.r.q center = new b.a.r.q(new b.a.r.f1.a_2(1));
      center.p6("North", north);
      center.p6("Center", engineInfo);
      center.p6("South", south);
      b.a.r.q boardHolder = new b.a.r.q(new b.a.r.f1.a_2(1));
      boardHolder.p6("Center", boardArea);
      b.a.r.q west = new b.a.r.q(b.a.r.f1.b_2.p());
      if (!UiUtil.isRecentIos()) {
         b.a.r.i.r();
      } else {
         west.o6(ComponentFactory.createNamedLabel("   "));
      }

      west.o6(boardHolder);
      p6("West", west);
      p6("Center", center);
      p6("East", sideBar = buildSideBar(false));
      northPanel = north;
      southPanel = south;
      topInfoPanel = infoRow;
   }

   /**
    * Wide layout: board, name rows and engine text stacked in one column, with the button bar
    * along the south as one column of six.
    */
   private void buildWideLayout() {
      c8(new b.a.r.f1.a_2(1));
      b.a.r.q north = new b.a.r.q(new b.a.r.f1.a_2(1));
      b.a.r.q south = new b.a.r.q(new b.a.r.f1.a_2(1));
      north.p6("West", whiteName);
      north.p6("Center", whiteMoveNumber);
      b.a.r.f1.b_2 infoLayout = b.a.r.f1.b_2.p();
      infoLayout.o(3);
      b.a.r.q infoRow = new b.a.r.q(infoLayout);
      infoRow.o6(turnIndicator);
      infoRow.o6(topClock);
      north.p6("East", infoRow);
      south.p6("West", blackName);
      south.p6("Center", blackMoveNumber);
      south.p6("East", bottomClock);
      b.a.r.q boardHolder = new b.a.r.q(new b.a.r.f1.a_2(1));
      boardHolder.p6("Center", boardArea);
      b.a.r.q column = new b.a.r.q(b.a.r.f1.b_2.q());
      column.o6(north);
      column.o6(boardHolder);
      column.o6(south);
      column.o6(engineInfo);
      p6("Center", column);
      p6("South", sideBar = buildSideBar(true));
      northPanel = north;
      southPanel = south;
      topInfoPanel = infoRow;
   }

   /**
    * State 0 and any unknown value show the blue dot, 1 shows green and 2 shows yellow.
    */
   final void updatePieceIcon(int state) {
      switch(state) {
      case 0:
      default:
         turnIndicator.f(BoardImages.blueDot);
         break;
      case 1:
         turnIndicator.f(BoardImages.greenDot);
         break;
      case 2:
         turnIndicator.f(BoardImages.yellowDot);
      }

      topInfoPanel.D4();
   }

   // One tenth of the shorter display side, but at most 3/4 of the longer side
   final int computeSquareSize() {
      int width = b.a.r.i.i();
      int height = b.a.r.i.h();
      if (width > height) {
         int swap = width;
         width = height;
         height = swap;
      }

      int size = Math.min(width, height);
      double longSide = (double)Math.max(width, height);
      // This call has no effect; its result is discarded.
      Double.isNaN(longSide);
      int limit = (int)(longSide * 0.75D);
      size = limit < size?limit:size;
      return size / 10;
   }

   /**
    * The order of the layers matters. Index 1 must stay the drawn square grid because
    * rebuildSquareGrid replaces the child at that position.
    */
   private b.a.r.q buildBoardLayer() {
      b.a.r.q layers = new b.a.r.q(new b.a.r.f1.e());
      layers.o6(squares = buildClickGrid());
      layers.o6(squares2 = buildSquareGrid());
      layers.o6(pieces = new b.a.r.q(new GridLayout(10, squareSize)));
      return layers;
   }

   private b.a.r.q buildSideBar(boolean vertical) {
      b.a.r.q bar = new b.a.r.q(vertical?b.a.r.f1.b_2.q():b.a.r.f1.b_2.p());
      pieceButtons = new b.a.r.q(vertical?new b.a.r.f1.d(1, 6):new b.a.r.f1.d(6, 1));
      firstButton = new b.a.r.f(BoardImages.backIcon);
      secondButton = new b.a.r.f(BoardImages.forwardIcon);
      thirdButton = new b.a.r.f(BoardImages.thinkIcon);
      fourthButton = new b.a.r.f(BoardImages.stopIcon);
      fifthButton = new b.a.r.f(BoardImages.pvcIcon);
      sixthButton = new b.a.r.f(BoardImages.menuIcon);
      UiUtil.setTextAll("MainButton", new b.a.r.n[]{firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton});
      pieceButtons.q6(new b.a.r.n[]{firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton});
      bar.o6(pieceButtons);
      if (vertical && UiUtil.isRecentIos()) {
         bar.o6(ComponentFactory.createNamedLabel(" "));
      }

      firstButton.Y6(EngineRefreshListener.create(this));
      secondButton.Y6(EngineSelectListener.create(this));
      thirdButton.Y6(EngineCheckListener.create(this));
      fourthButton.Y6(EngineChangeListener.create(this));
      fifthButton.Y6(CloseListener.create(this));
      sixthButton.Y6(GameListener.create(this));
      return bar;
   }

   final void initLabels() {
      boardArea = buildBoardLayer();
      whiteName = new b.a.r.g0();
      whiteMoveNumber = new b.a.r.g0();
      topClock = new b.a.r.g0();
      blackName = new b.a.r.g0();
      blackMoveNumber = new b.a.r.g0();
      bottomClock = new b.a.r.g0();
      turnIndicator = new b.a.r.g0(BoardImages.blueDot);
      whiteName.P6(false);
      blackName.P6(false);
      engineInfo = new b.a.f.c_2("");
      engineInfo.s8().N5("EngineInfo");
      engineInfo.s8().x7(0);
      engineInfo.s8().t7(4);
      engineInfo.s8().q7(false);
      engineInfo.s8().T0().N0(10066329);
      engineInfo.N5("Container");
      UiUtil.setTextAll("MainLabel", new b.a.r.n[]{whiteName, whiteMoveNumber, topClock, blackName, blackMoveNumber, bottomClock, turnIndicator});
      b.a.r.n.y5(new b.a.r.n[]{ComponentFactory.createNamedLabel("2:22:22"), topClock, bottomClock});
      engineInfo.o8(BoardActionListenerA.create(this));
   }

   // Shortens the text until its label fits into half the display width
   private String fitText(String text) {
    b.a.r.g0 label = new b.a.r.g0();
    label.N5("MainLabel");
    label.P6(false);
    label.R6(text);
    int width = label.J1();
    int displayWidth = b.a.r.i.i();
    float divisor = 2.0F;

    int length;
    for(float displayWidthF = (float)displayWidth; width > displayWidth / 2; width = label.J1()) {
        length = (int)(displayWidthF / divisor / (float)width * (float)text.length());
        // If the ratio rounds back to the full length, one character is dropped so the loop still
        // makes progress.
        if(length == text.length()) {
            length = text.length() - 1;
        }

        text = text.substring(0, length);
        label.R6(text);
    }

    return text;
}

   /**
    * Cells are added with index row * 10 + col, so d7 and p6 lookups use the same numbering as the
    * click grid.
    */
   private b.a.r.q buildSquareGrid() {
      b.a.r.q grid = new b.a.r.q(new GridLayout(10, squareSize));

      for(int row = 0; row < 10; ++row) {
         for(int col = 0; col < 10; ++col) {
            int index = row * 10 + col;
            grid.p6(index, buildSquare(col, row));
         }
      }

      return grid;
   }

   /**
    * Light squares stay empty and transparent. Only dark squares get an image, and they may carry
    * a square number.
    */
   private b.a.r.g0 buildSquare(int col, int row) {
      b.a.r.g0 square = new b.a.r.g0();
      square.N5("Square");
      square.Y4(false);
      square.a5(false);
      if(!BoardUtil.isEvenSquare(col, row)) {
         b.a.r.b0 image = b.a.r.b0.i(squareSize, squareSize, 0);
         boolean reversed = options.reverseMode;
         // In reverse mode the grid position is mirrored, so the square shows the number of the
         // square that appears there on screen.
         if(reversed) {
            col = 9 - col;
            row = 9 - row;
         }

         int number = BoardTables.squareToNumber[BoardTables.numberToIndex[col + row * 10]];
         // In reverse mode square 1 is always numbered, even when numbering is turned off, so the
         // flipped board can still be read.
         if(options.showSquareNumbers || reversed && number == 1) {
            drawNumber(image.u(), number);
         }

         square.f(image);
      }

      return square;
   }

   /**
    * Only dark squares carry a "cons" key and take input. Light squares are disabled and have no
    * key, which unlockBoard relies on to keep them disabled.
    */
   private b.a.r.f buildClickSquare(final int col, final int row) {
      b.a.r.f square = new b.a.r.f() {
         @Override
         public void E0(b.a.r.n source, int x, int y) {
            BoardPanel.this.lockBoard();
            BoardPanel.this.controller.onConsMove((b.a.r.f)source, this);
            BoardPanel.this.unlockBoard();
         }
      };
      square.N5("Square");
      square.f(BoardUtil.isEvenSquare(col, row)?BoardImages.lightSquare:BoardImages.darkSquare);
      if(BoardUtil.isEvenSquare(col, row)) {
         square.Y4(false);
      } else {
         square.t4("cons", col + row * 10);
         square.X4(true);
         square.Y6(BoardActionListenerB.create(this));
      }

      return square;
   }

   private b.a.r.q buildClickGrid() {
      b.a.r.q grid = new b.a.r.q(new GridLayout(10, squareSize));

      for(int row = 0; row < 10; ++row) {
         for(int col = 0; col < 10; ++col) {
            int index = row * 10 + col;
            grid.p6(index, buildClickSquare(col, row));
         }
      }

      return grid;
   }

   /**
    * The number is drawn at the bottom right corner of the square, leaving one pixel of margin.
    */
   private void drawNumber(b.a.r.z graphics, int number) {
      graphics.e0(16378835);
      b.a.r.w font = numberFont;
      graphics.f0(font);
      String text = Integer.toString(number);
      int textWidth = font.a0(text);
      int textHeight = font.P();
      graphics.t(text, squareSize - textWidth, squareSize - textHeight * 4 / 5 - 1);
   }

   /**
    * Pieces are found by their "cons" grid key rather than their child index, because the pieces
    * container only holds occupied squares.
    */
   private b.a.r.n findPieceByKey(Integer key) {
      Iterator it = pieces.iterator();

      while(it.hasNext()) {
         b.a.r.n piece = (b.a.r.n)it.next();
         Integer pieceKey = (Integer)piece.Z0("cons");
         if(pieceKey != null && pieceKey.equals(key)) {
            return piece;
         }
      }

      return null;
   }

   /**
    * Clears the parent of every shared component so that the rebuild steps can re-add them.
    */
   final void resetComponents() {
      UiUtil.removeFromParent(new b.a.r.n[]{whiteName, whiteMoveNumber, topClock, blackName, blackMoveNumber, bottomClock, turnIndicator, engineInfo, boardArea, sideBar, pieceButtons});
   }

   /**
    * Resets the whole display from the controller. Clocks read zero and the board is unlocked and
    * marked as not thinking.
    */
   final void refreshBoard() {
      Position position = controller.getBoard();
      MoveTree game = controller.getGame();
      GameInfo info = game.getInfo();
      setPlayerNames(info.white, info.black);
      updateTurnLabels(position.sideToMove, game.getIndex());
      setInfoText("");
      b.a.f.c_2 infoLabel = engineInfo;
      boolean visible = false;
      if(options.showEngineInfo && !options.isThinkTrain()) {
          visible = true;
      }

      infoLabel.Q5(visible);
      topClock.R6("0:00:00");
      bottomClock.R6("0:00:00");
      updatePieces(position);
      inputLocked = false;
      thinking = false;
   }

   /**
    * Replaces only the drawn square layer, at index 1, so that numbering or reverse changes show
    * up while the pieces and click layers stay as they are.
    */
   public void rebuildSquareGrid() {
    boardArea.K7(this.squares2);
    b.a.r.q squareGrid = this.buildSquareGrid();
    this.squares2 = squareGrid;
    boardArea.r6(1, squareGrid);
}

   public void clearDraggable() {
      Iterator it = pieces.iterator();

      while(it.hasNext()) {
         b.a.r.n piece = (b.a.r.n)it.next();
         piece.W4(false);
      }

   }

   /**
    * Called when the screen is shown again. The layout is rebuilt only if the wide or narrow mode
    * no longer matches the display.
    */
   @Override
   public void La() {
    this.refreshNames();
    this.W7();
    b.a.f.c_2 infoLabel = this.engineInfo;
    boolean visible = false;
    if(this.options.showEngineInfo && !this.options.isThinkTrain()) {
        visible = true;
    }

    infoLabel.Q5(visible);
    super.La();
    if(this.wideLayout != b.a.r.i.q()) {
        this.rebuildLayout();
    }

    if(this.controller.canMove()) {
        this.controller.restartPondering(false, true);
    }

    if(!this.controller.isInitialized()) {
        b.a.r.i.b(RepaintTask.getInstance());
    }
}

   public void clearHighlights() {
    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            if(BoardUtil.isOddSquare(col, row)) {
                // Only the click layer shows the highlight. Images are only reset when they
                // differ, to avoid extra repaints.
                b.a.r.f square = (b.a.r.f)this.squares.d7(row * 10 + col);
                b.a.r.b0 current = square.m6();
                b.a.r.b0 dark = BoardImages.darkSquare;
                if(current != dark) {
                    square.f(dark);
                }
            }
        }
    }

}

   /**
    * Unlike clearDraggable, this only enables the pieces at the given positions. A missing piece
    * is logged and skipped.
    */
   public void setDraggablePieces(Position[] positions, int count) {
    this.clearDraggable();

    for(int i = 0; i < count; ++i) {
        b.a.r.n piece = this.findPieceAt(positions[i].fromSquare);
        if(piece == null) {
            System.err.println("*** warning: setDraggablePieces piece not found");
        } else {
            piece.W4(true);
        }
    }

}

   /**
    * Dark squares are visited in row order, and each one steps a running square number starting at
    * 1, which numberToSquare maps to an engine square. This order must match how squares are
    * numbered.
    */
   public final void updatePieces(Position position) {
    pieces.J7();
    int number = 0;

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            if(BoardUtil.isOddSquare(col, row)) {
                int[] squaresByNumber = BoardTables.numberToSquare;
                ++number;
                int piece = position.pieceAt(squaresByNumber[number]);
                if(piece != 0) {
                    if(options.reverseMode) {
                        // Cells are added with the mirrored grid index, so that the on-screen
                        // position matches reverse mode.
                        pieces.p6((9 - row) * 10 + (9 - col), this.createPiece(piece));
                    } else {
                        pieces.p6(row * 10 + col, this.createPiece(piece));
                    }
                }
            }
        }
    }

    boardArea.W7();
}

   /**
    * In reverse mode the top and bottom clock labels swap roles.
    */
   public void setTopClock(String time) {
      if(options.reverseMode) {
         UiUtil.runOrQueueGraph(bottomClock, time);
      } else {
         UiUtil.runOrQueueGraph(topClock, time);
      }

   }

   public void showMoves(List<b.a.r.d1.g> moves) {
    this.clearHighlights();

    b.a.r.d1.g move;
    for(Iterator it = moves.iterator(); it.hasNext(); this.highlightMove(move, false)) {
        move = (b.a.r.d1.g)it.next();
    }

}

   /**
    * The move number is index / 2 + 1, so index 4 gives "3.". After the number, "." marks a move
    * by the side with side > 0 and "..." marks the other side. The label that shows it flips in
    * reverse mode.
    */
   public final void updateTurnLabels(int side, int index) {
      int moveNumber = index / 2 + 1;
      if(side > 0) {
         if(options.reverseMode) {
            whiteMoveNumber.R6(moveNumber + ".");
            blackMoveNumber.R6(" ");
         } else {
            whiteMoveNumber.R6(" ");
            blackMoveNumber.R6(moveNumber + ".");
         }
      } else if(options.reverseMode) {
         whiteMoveNumber.R6(" ");
         blackMoveNumber.R6(moveNumber + "...");
      } else {
         whiteMoveNumber.R6(moveNumber + "...");
         blackMoveNumber.R6(" ");
      }

      // Off the UI thread, the relayout is queued to the UI thread instead of being done here.
      if(b.a.r.i.p()) {
         northPanel.T7();
         southPanel.T7();
      } else {
         b.a.r.i.b(ResetTask.create(this));
      }

   }

   public final void setStatusLine(int depth, int value, Position position, int unused, String line) {
      setInfoText(LocaleUtil.translate("Depth") + " " + depth + " " + LocaleUtil.translate("Value") + " " + BoardUtil.formatScore(value) + " " + line);
   }

   /**
    * Empty or null text is shown as a single space, so the label keeps its height. Think-train
    * mode always hides the text.
    */
   public final void setInfoText(String text) {
      Options opts = options;
      if(opts.isThinkTrain()) {
         text = "";
      }

      String shown = text;
      if(text == null || text.length() == 0) {
         shown = " ";
      }

      UiUtil.runOrQueue(engineInfo, shown);
   }

   public void setPromotionChoice(int state) {
      if(b.a.r.i.p()) {
         updatePieceIcon(state);
      } else {
         b.a.r.i.b(ShowMoveTask.create(this, state));
      }

   }

   /**
    * An empty name becomes a space, and every name is shortened to half the display width. Without
    * reverse mode, the top label shows the black name.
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
      if(options.reverseMode) {
         whiteName.R6(white);
         blackName.R6(black);
      } else {
         whiteName.R6(black);
         blackName.R6(white);
      }

   }

   /**
    * Guarded by the flag so nested lock calls do nothing. The stop button stays enabled so a
    * running action can still be interrupted.
    */
   public void lockBoard() {
      if(!inputLocked) {
         inputLocked = true;
         Iterator it = pieces.iterator();

         while(it.hasNext()) {
            b.a.r.n piece = (b.a.r.n)it.next();
            piece.Y4(false);
         }

         it = squares.iterator();

         while(it.hasNext()) {
            b.a.r.n square = (b.a.r.n)it.next();
            square.Y4(false);
         }

         it = pieceButtons.iterator();

         while(it.hasNext()) {
            b.a.r.n button = (b.a.r.n)it.next();
            button.Y4(false);
         }

         fourthButton.Y4(true);
         engineInfo.Y4(false);
      }

   }

   public void highlightSquare(int col, int row, boolean animate) {
    boolean reversed = this.options.reverseMode;
    int x = col;
    int y = row;
    if(reversed) {
        x = 9 - col;
        y = 9 - row;
    }

    ((b.a.r.f)this.squares.d7(x + y * 10)).f(BoardImages.selectedSquare);
    if(animate) {
        this.squares.z6(400);
    }

}

   public void highlightMove(b.a.r.d1.g move, boolean animate) {
      highlightSquare(move.a(), move.b(), animate);
   }

   /**
    * Old pieces are animated out, then new ones are added. Their "cons" keys are only set after
    * the layout pass W7, once every piece is in place.
    */
   public void setPosition(final Position position) {
    position.updateHash();
    this.clearHighlights();
    Iterator it = this.pieces.iterator();

    while(it.hasNext()) {
        b.a.r.n piece = (b.a.r.n)it.next();
        piece.S5(0);
        piece.T5(0);
    }

    this.pieces.C6(800, 255);
    this.pieces.J7();
    // The array is indexed [col][row]. The key written later is row * 10 + col, the same as the
    // grid index.
    b.a.r.f[][] placed = (b.a.r.f[][])Array.newInstance(b.a.r.f.class, new int[]{10, 10});
    int number = 0;

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            if(BoardUtil.isOddSquare(col, row)) {
                int[] squaresByNumber = BoardTables.numberToSquare;
                ++number;
                int pieceCode = position.pieceAt(squaresByNumber[number]);
                if(pieceCode != 0) {
                    b.a.r.f piece = this.createPiece(pieceCode);
                    this.pieces.t6(0, piece);
                    if(this.options.reverseMode) {
                        placed[9 - col][9 - row] = piece;
                    } else {
                        placed[col][row] = piece;
                    }
                }
            }
        }
    }

    this.pieces.W7();

    for(int row = 0; row < 10; ++row) {
        for(int col = 0; col < 10; ++col) {
            b.a.r.f piece = placed[col][row];
            if(placed[col][row] != null) {
                piece.t4("cons", row * 10 + col);
            }
        }
    }

    this.pieces.z6(800);
    this.updateTurnLabels(position.sideToMove, this.controller.getGame().getIndex());
}

   public void setBottomClock(String time) {
      if(options.reverseMode) {
         UiUtil.runOrQueueGraph(topClock, time);
      } else {
         UiUtil.runOrQueueGraph(bottomClock, time);
      }

   }

   /**
    * The back, forward and think buttons are hidden while the engine thinks, and the stop and mode
    * buttons switch to thinking icons.
    */
   public void startThinking() {
      thinking = true;
      firstButton.Q5(false);
      secondButton.Q5(false);
      thirdButton.Q5(false);
      fourthButton.f(BoardImages.emptyBoard);
      fourthButton.m(BoardImages.emptyBoard);
      fifthButton.f(BoardImages.blackWhiteIcon);
      fifthButton.m(BoardImages.blackWhiteIcon);
      setInfoText("");
      // Index 0 is passed, so the labels show move 1.
      updateTurnLabels(controller.getBoard().sideToMove, 0);
   }

   /**
    * Only the text is swapped. The clocks and name bindings are not changed.
    */
   public void swapSides() {
      String text = whiteName.r6();
      whiteName.R6(blackName.r6());
      blackName.R6(text);
      text = topClock.r6();
      topClock.R6(bottomClock.r6());
      bottomClock.R6(text);
      text = whiteMoveNumber.r6();
      whiteMoveNumber.R6(blackMoveNumber.r6());
      blackMoveNumber.R6(text);
   }

   public b.a.r.f createPiece(int pieceCode) {
      b.a.r.f piece = new b.a.r.f() {
         @Override
         protected b.a.r.b0 d1() {
            return this.m6();
         }
      };
      piece.N5("Piece");
      piece.f(BoardImages.pieceImage(pieceCode));
      piece.t4("piece", pieceCode);
      piece.W4(true);
      piece.Y6(BoardActionListenerC.create(this));
      return piece;
   }

   protected final void refreshNames() {
      GameInfo info = controller.getGame().getInfo();
      info.fillDefaults(options);
      setPlayerNames(info.white, info.black);
   }

   public void stopThinking() {
      firstButton.Q5(true);
      secondButton.Q5(true);
      thirdButton.Q5(true);
      fourthButton.f(BoardImages.stopIcon);
      fourthButton.m(BoardImages.stopIcon);
      fifthButton.f(controller.isPondering()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      fifthButton.m(controller.isPondering()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      pieceButtons.W7();
      thinking = false;
   }

   /**
    * Converts an engine square into grid coordinates, mirrored in reverse mode. Returns null and
    * logs the square number when no piece is found.
    */
   public b.a.r.f findPieceAt(int square) {
      int coords = BoardTables.squareCoords[square];
      int col = coords % 10;
      int row = coords / 10;
      if(options.reverseMode) {
         col = 9 - col;
         row = 9 - row;
      }

      b.a.r.n piece = findPieceByKey(col + row * 10);
      if(piece != null && piece instanceof b.a.r.f) {
         return (b.a.r.f)piece;
      } else {
         b.a.r.i.t("findPieceAt: no piece found at " + BoardTables.squareToNumber[square]);
         return null;
      }
   }

   /**
    * Squares are only enabled again if they have a "cons" key, so light squares stay disabled.
    */
   public void unlockBoard() {
      if(inputLocked) {
         inputLocked = false;
         Iterator it = pieces.iterator();

         while(it.hasNext()) {
            b.a.r.n piece = (b.a.r.n)it.next();
            piece.Y4(true);
         }

         it = squares.iterator();

         while(it.hasNext()) {
            b.a.r.n square = (b.a.r.n)it.next();
            if(square.Z0("cons") != null) {
               square.Y4(true);
            }
         }

         it = pieceButtons.iterator();

         while(it.hasNext()) {
            b.a.r.n button = (b.a.r.n)it.next();
            button.Y4(true);
         }

         engineInfo.Y4(true);
      }

   }

   public b.a.r.q getPieces() {
      return pieces;
   }

   public b.a.r.q getSquares() {
      return squares;
   }

   static void stepBackLocked(BoardPanel panel) {
      panel.lockBoard();
      panel.controller.takeBack();
      panel.unlockBoard();
   }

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
      panel.northPanel.T7();
      panel.southPanel.T7();
   }

   /**
    * The same button does different things depending on whether the engine is thinking.
    */
   static void onPlayModeButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      if(panel.thinking) {
         panel.controller.onThinkingSideButton();
      } else {
         panel.controller.toggleTimer();
         panel.fifthButton.f(panel.controller.isPondering()?BoardImages.pvpIcon:BoardImages.pvcIcon);
      }
   }

   /**
    * The current clock times are copied into the game info before the form opens, so the form
    * shows them.
    */
   static void onNewGameButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      if(panel.thinking) {
         panel.controller.onThinkingNewGame();
      } else {
         panel.controller.stopEngine();
         GameInfo info = panel.controller.getGame().getInfo();
         ChessClock clock = ChessGameController.getInstance().getTimer();
         info.whiteTime = BoardUtil.formatDuration(clock.getTime(1));
         info.blackTime = BoardUtil.formatDuration(clock.getTime(-1));
         new NotationPanel(panel, panel).Ja();
      }
   }

   static void onBackButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      b.a.r.i.b(UndoTask.create(panel));
   }

   static void onForwardButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      b.a.r.i.b(BoardUpdateTask.create(panel));
   }

   static void onThinkButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      panel.clearHighlights();
      panel.controller.computerMove();
   }

   static void onStopButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      if(panel.thinking) {
         panel.controller.onThinkingStopButton();
      } else {
         panel.controller.stopEngine();
      }
   }

   static void onMenuButton(BoardPanel panel, b.a.r.c1.a_2 event) {
      panel.controller.stopEngine();
      new MenuScreen(panel, panel.controller).Ja();
   }

   static void onSquareAction(BoardPanel panel, b.a.r.c1.a_2 event) {
      panel.controller.onPieceClicked(event);
   }

   static void onPieceAction(BoardPanel panel, b.a.r.c1.a_2 event) {
      panel.controller.onPieceClicked(event);
   }

   /**
    * A full rebuild, including reloading images, only happens when the square size changes.
    * Otherwise only the layout is rebuilt.
    */
   static void onOrientationChange(BoardPanel panel, b.a.r.c1.a_2 event) {
      panel.e9().J7();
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
