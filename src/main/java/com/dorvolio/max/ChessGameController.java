/*
 * Controls a game of men and kings on a 10-by-10 grid of squares, tying a single board Position,
 * its move tree, a search engine and a BoardPanel view together. After any change, refreshBoard
 * regenerates the legal moves into rootMoves and moveNodes, and taps or drags are matched against
 * those moves before userMove or acceptMove appends them to the tree and saves the game. Computer
 * moves are searched either inside invokeAndBlock (computerMove) or on a ComputerMoveThread
 * (runComputerMove), and restartPondering then starts a PonderThread on ponderBoard. The ponder
 * thread shares searchParams and the view's engine state, so stopAllSearches must run before
 * another search is set up. init must be called before getInstance returns anything but null.
 */
package com.dorvolio.max;

import com.codename1.media.Media;
import com.codename1.media.MediaManager;
import com.jj.max.book.OpeningBook;
import com.jj.max.egdb.EndgameDb;
import com.jj.max.weights.WeightEvaluator;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;
import com.jj.max.search.AttackTables;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.SearchEngine;
import com.jj.max.search.SearchParams;
import com.jj.max.search.ThreadTuner;
import com.jj.max.ui.BoardPanel;
import com.jj.max.ui.Dialogs;
import com.jj.max.ui.LocaleUtil;
import com.jj.max.ui.LanguageScreen;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Engine;
import com.jj.max.engine.MoveMatcher;
import com.jj.max.engine.NoOp;
import com.jj.max.engine.Options;
import com.jj.max.engine.TextFileWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChessGameController {
	/**
	 * Runs runComputerMove off the calling thread; userMove starts one when pondering is on and
	 * the user played the move the engine expected.
	 */
	private class ComputerMoveThread extends Thread {
		
		@Override
		public void run() {
			runComputerMove();
		}
	}
	
	/**
	 * Searches ponderBoard with the engine until it is stopped, then clears ponderThread so that
	 * startPondering and stopAllSearches stop waiting.
	 */
	private class PonderThread extends Thread {

		/**
		 * Passed to configure twice and taken from startPondering's restart argument.
		 */
		boolean restart;

		public PonderThread(boolean restart) {
			this.restart = restart;
		}

		@Override
		public void run() {
			ponderBoard.clear();
			// Passes zero move time and depth, Integer.MAX_VALUE where runComputerMove passes the
			// clock time, and true where it passes false; ponderMove is handed over only while its
			// validity is non-zero.
			searchParams.configure(ponderBoard, settings.thinkMode, 0, 0, Integer.MAX_VALUE, 1, 
					gameHistory, true, ponderMove.validity != 0 ? ponderMove : null, restart, restart, false);
			// Engine state 2 marks pondering and 1 a real search; 0 is restored as soon as
			// findMove returns.
			view.setEngineState(2);
			engine.findMove(searchParams);
			view.setEngineState(0);
			// The field is volatile, so threads polling it in startPondering and stopAllSearches
			// see this clear.
			ponderThread = null;
		}
	}

	/**
	 * Set only by init; getInstance returns null before that.
	 */
	private static ChessGameController instance;
	private boolean autoPlaying;
	/**
	 * Position the ponder thread searches: either a copy of board or one derived from board and
	 * ponderMove in restartPondering.
	 */
	private final com.jj.max.search.Position ponderBoard = new com.jj.max.search.Position();
	private boolean replaying;
	private volatile PonderThread ponderThread;
	final Options settings;
	final com.jj.max.search.Position board;
	/**
	 * Reply the engine expects from the opponent, taken from engine.getPonderMove after each
	 * computer search; validity 0 marks that none is held.
	 */
	final com.jj.max.search.Position ponderMove = new com.jj.max.search.Position();
	final MoveTree gameHistory;

	/**
	 * Scratch node reused for every move being played; it is filled by update or copyFrom just
	 * before userMove or acceptMove reads it.
	 */
	final MoveNode currentLine;

	final Engine engine;
	private final com.jj.max.pdn.PdnParser storage;

	private final MoveGenerator moveGenerator;

	final SearchParams searchParams;

	private final SearchParams computerParams;
	/**
	 * Legal moves of board, rebuilt by refreshBoard; only the first moveCount entries are current,
	 * out of 128 slots.
	 */
	final com.jj.max.search.Position[] rootMoves;
	/**
	 * Parallel to rootMoves: moveNodes[i] wraps rootMoves[i] and is refreshed by setFrom in
	 * refreshBoard.
	 */
	private final MoveNode[] moveNodes;

	private boolean initialized;
	final BoardPanel view;

	private final com.jj.max.ui.MoveAnimator moveHandler;
	final Analyzer analyzer;
	com.jj.max.search.Position searchResult;
	final DxpController dxpController;
	final ChessClock timer;
	/**
	 * Last search score multiplied by the side to move (1 or -1); a null search result stores
	 * -1000000 times that side.
	 */
	int evaluation;
	private final com.codename1.io.Storage preferences;
	/**
	 * Grid points tapped so far for the move being entered; also used as scratch by
	 * highlightLegalMoves, which clears it afterwards.
	 */
	private final List<com.codename1.ui.geom.Point> selectedSquares;
	/**
	 * Square of the previous tap in setup mode; a second tap on the same square cycles the piece
	 * type.
	 */
	private int lastPieceSquare;
	/**
	 * Scratch lists rebuilt on each matchesPath call and consumed by containsAll.
	 */
	private final ArrayList<Integer> pathSquares;
	private final ArrayList<Integer> targetSquares;
	int moveCount;
	boolean setupMode;
	int setupSide;
	private boolean twoPlayer;
	private boolean computing;
	
	private ChessGameController (com.codename1.ui.Form hostingForm) {

		com.codename1.ui.CN.log("Maximus 2.03 2022-03-12 (c) A. N. Author");

		com.codename1.ui.CN.log("this is a " + (com.codename1.ui.CN.isTablet() ? "tablet" : "phone"));
		com.codename1.ui.CN.log("assertions enabled = " + BoardUtil.isFeatureEnabled());

		// Settings are loaded before the board and the engines, which read them during
		// construction.
		NoOp.doNothing();
		BoardUtil.logMemory();

		settings = Options.getInstance();
		settings.loadIni();

		board = new com.jj.max.search.Position(true);
		gameHistory = new MoveTree(board, false);

		currentLine = new MoveNode();

		engine = new SearchEngine();
		storage = new com.jj.max.pdn.PdnParser();
		moveGenerator = new MoveGenerator();
		searchParams = new SearchParams();
		computerParams = new SearchParams();

		rootMoves = BoardUtil.createMoveArray(128);
		moveNodes = new MoveNode[128];
		for (int i=0; i<rootMoves.length; ++i) {
			moveNodes[i] = new MoveNode(rootMoves[i]);
		}
		
		// False when any of the book, endgame or weight tables failed to load.
		initialized = initializeEngines();
		// Runs while timer is still null, so loadGame skips setting the clocks here; lines below
		// set them from the loaded game info instead.
		restoreLastGame();
		// loadGame clears the modified flag, so the value kept in the settings is put back
		// afterwards.
		gameHistory.setModified(settings.gameChanged);

		view = new BoardPanel(this);
		moveHandler = new com.jj.max.ui.MoveAnimator(view);
		analyzer = new Analyzer(this, gameHistory, board);
		dxpController = new DxpController(this, view, gameHistory, board);
		timer = new ChessClock(this, view);

		GameInfo info = gameHistory.getInfo();
		timer.setTimeFromText(1, info.whiteTime);
		timer.setTimeFromText(-1, info.blackTime);

		preferences = com.codename1.io.Storage.getInstance();
		preferences.setNormalizeNames(false);

		selectedSquares = new ArrayList<com.codename1.ui.geom.Point>();
		lastPieceSquare = -1;
		pathSquares = new ArrayList<Integer>();
		targetSquares = new ArrayList<Integer>();
		setupMode = false;
		setupSide = 0;
		twoPlayer = false;
		computing = false;

		// Needs the view, because refreshBoard marks the draggable pieces on it.
		refreshBoard();

		view.setPlayerNames(info.white, info.black);
		timer.startTicker();

		// first start without a chosen language shows the welcome form
		final com.codename1.ui.util.UITimer waitForRendering = new com.codename1.ui.util.UITimer(() -> {
			// No language chosen yet means first start: the welcome form is shown instead of the
			// board and pondering is not started.
			if (settings.locale.equals("")) {
				// The welcome form is shown under the "uk" locale until the user chooses a
				// language.
				LocaleUtil.setLocale("uk");
				new LanguageScreen(this, view).show();
			}
			else {
				LocaleUtil.applyLocale();
				view.show();
				restartPondering(false, true);
			}
		});
		
		waitForRendering.schedule(3000, false, hostingForm);
	}
	
	public static ChessGameController getInstance() {
		return instance;
	}

	/**
	 * A null name counts as success; a failed save returns false and leaves the modified flag
	 * untouched.
	 */
	private boolean writeGame(String gameName) {
		if (gameName == null) {
			return true;
		}
		if (!storage.saveGame(gameHistory, gameName)) {
			return false;
		}
		// Saving under any other name clears the modified flag and then also rewrites
		// "_current.pdn", so a restart restores the game as unmodified; saveCurrentGame passes
		// "_current.pdn" itself, which stops the recursion here.
		if (!gameName.equalsIgnoreCase("_current.pdn")) {
			gameHistory.setModified(false);
			saveCurrentGame();
		}
		return true;
	}

	/**
	 * Fills the shared searchParams for a normal computer search from the settings, the clock and
	 * the move tree, with pondering off and no expected move; only computerMove uses it.
	 */
	final void prepareSearch (com.jj.max.search.Position startPosition) {
		searchParams.position = startPosition;
		searchParams.thinkMode = settings.thinkMode;
		searchParams.moveTimeMs = settings.thinkTime;
		searchParams.maxDepth = settings.fixedDepth;
		searchParams.game = gameHistory;
		searchParams.movesToGo = gameHistory.getMovesLeft(startPosition.sideToMove);
		searchParams.clockTimeMs = timer.getTime(startPosition.sideToMove);
		searchParams.printOutput = true;
		searchParams.showStats = true;
		searchParams.logOutput = true;
		searchParams.ponder = false;
		searchParams.expectedMove = null;
	}

	/**
	 * Sets up the attack tables, the engine and its tables; the thread tuning runs inside
	 * invokeAndBlock so the UI keeps painting.
	 */
	private boolean initializeEngines() {
		AttackTables.initTables();

		// limit the number of search threads to the available cores
		com.codename1.ui.CN.invokeAndBlock(() -> {
			settings.tunedThreads = new ThreadTuner().tune();
			// The thread count is capped by the tuned value before engine.prepare, so the engine
			// starts with the capped count.
			if (settings.currentThreads > settings.tunedThreads) {
				settings.currentThreads = settings.tunedThreads;
			}
		});

		engine.prepare(this, settings.ttBits, settings.currentThreads);

		BoardUtil.initTables();
		
		// The non-short-circuit &= makes all three loads run even when an earlier one fails.
		boolean success = true;
		success &= OpeningBook.getInstance().load(engine);
		success &= EndgameDb.loadAll();
		success &= WeightEvaluator.initTable();

		return success;
	}

	/**
	 * Always plays the error sound, then shows hints: with a single legal move, its start, end and
	 * intermediate squares; with several, the start square of each.
	 */
	private void highlightLegalMoves() {
		playErrorSound();
		if ( moveCount <= 0 ) {
			return;
		}
		selectedSquares.clear();
		view.clearHighlights();
		if (moveCount == 1) {
			
			currentLine.update(board, rootMoves[0]);
			
			if ( currentLine.position != null && currentLine.position.validity != 0 && currentLine.position.validity != -1 ) {				
				
				// squareCoords holds a two-digit grid code x + 10y, so 47 becomes the point (7,
				// 4).
				int n = BoardTables.squareCoords[currentLine.position.fromSquare]; 
				selectedSquares.add(new com.codename1.ui.geom.Point(n % 10, n / 10));
				n = BoardTables.squareCoords[currentLine.position.toSquare]; 
				selectedSquares.add(new com.codename1.ui.geom.Point(n % 10, n / 10));

				for (int i = 0; i < currentLine.count; i++) {
					n = BoardTables.squareCoords[currentLine.values[i]]; 
					selectedSquares.add(new com.codename1.ui.geom.Point(n % 10, n / 10));
				}
			}
		}
		else {
			for (int i=0; i<moveCount; ++i) {
				int n = BoardTables.squareCoords[rootMoves[i].fromSquare]; 
				selectedSquares.add(new com.codename1.ui.geom.Point(n % 10, n / 10));
			}
		}
		// The selection is cleared after showing, so the next tap starts a new move.
		view.showMoves(selectedSquares);
		selectedSquares.clear();
	}

	final boolean isDxpGame() {
		return dxpController.getMode() != 0;
	}

	/**
	 * Only works in setup mode; piece codes are 1 and 2 for men and kings counted in whiteMen and
	 * whiteKings, and -1 and -2 for those counted in blackMen and blackKings.
	 */
	private void placePiece(int newPieceType, int square) {
	
		if ( !setupMode ) {
			return;
		}
		
		int n = board.pieceAt(square);
		
		// Counts are taken as if the piece on the square were already replaced: putting a king
		// over one of 20 men of the same side gives 19 men plus 1 king, which passes the limit of
		// 20.
		int myPieces = board.whiteMen - (n == 1 ? 1 : 0) + (newPieceType == 1 ? 1 : 0);
		int myKings = board.whiteKings - (n == 2 ? 1 : 0) + (newPieceType == 2 ? 1 : 0);
		int hisPieces = board.blackMen - (n == -1 ? 1 : 0) + (newPieceType == -1 ? 1 : 0);
		int hisKings = board.blackKings - (n == -2 ? 1 : 0) + (newPieceType == -2 ? 1 : 0);
		
		if ( (myPieces + myKings) > 20 || (hisPieces + hisKings) > 20 ) {
			com.codename1.ui.CN.log("board: piece " + newPieceType + " at square " + BoardTables.squareToNumber[square] + 
					" not allowed");
			return;
		}
		
		board.setPiece(square, newPieceType);
		board.updateHash();
		// Editing the position sets the move tree index back to 0.
		gameHistory.setIndex(0);
		view.updatePieces(board);
	}

	private void playErrorSound() {
		playSound("error.mp3");
	}

	private void playMoveSound() {
		playSound("move.mp3");
	}

	private void startComputerMove() {
		ComputerMoveThread thread = new ComputerMoveThread();
		thread.start();
	}

	/**
	 * Blocks the caller in 100 ms steps until an earlier ponder thread has ended, starts a new
	 * one, then waits until the engine reports pondering or the thread has already ended; restart
	 * only adds the waiting message.
	 */
	private void startPondering(boolean restart) {
		while ( ponderThread != null ) {
			if ( restart) {
				System.out.println("waiting for previous ponder thread to finish...");
			}
			BoardUtil.sleepMillis(100);
		}
		ponderThread = new PonderThread(restart);
		ponderThread.start();
		// wait until the engine has started thinking
		while ( ponderThread != null && !engine.isPondering() ) {
			BoardUtil.sleepMillis(100);
		}
	}

	final void stopAllSearches() {
		stopSearch();
		// The ponder thread shares searchParams and the view's thinking sign, so it is stopped
		// until it has ended before another search is set up.
		while ( ponderThread != null ) {
			BoardUtil.sleepMillis(10);
			// The stop is sent again on each 10 ms step, because the ponder thread may not yet
			// have entered its search when the first stop was sent.
			stopSearch();
		}
	}

	// returns the index of the only matching move, -1 if several match, -2 if none
	private int matchPieceSquares(com.codename1.ui.geom.Point square) {
		// The tap is kept only when at least one move matches it; with no match it is removed, so
		// the selection stays as it was.
		selectedSquares.add(square);

		int count = 0;
		int last = -1;
		for ( int i = 0; i < moveCount; i++ ) {
			if ( matchesPath(moveNodes[i], selectedSquares) ) {
				count++;
				last = i;
			}
		}

		if ( count == 0 ) {
			selectedSquares.remove(selectedSquares.size() - 1);
			return -2;
		}

		// For example, taps on a start square and a landing square shared by two capture paths
		// give count 2 and so -1.
		return count == 1 ? last : -1;
	}

	/**
	 * A move's path is its start square, its first count-1 intermediate squares and its end
	 * square; the tapped grid points are turned into the same square indices with getTableValue.
	 */
	private boolean matchesPath (MoveNode node, List<com.codename1.ui.geom.Point> path) {
		pathSquares.clear();
		pathSquares.add(node.position.fromSquare);
		for (int i = 0; i < node.count-1; ++i) {
			pathSquares.add(node.values[i]);
		}
		pathSquares.add(node.position.toSquare);

		targetSquares.clear();
		for (final com.codename1.ui.geom.Point p : path) {
			targetSquares.add(BoardUtil.getTableValue(p));
		}

		// Both lists are consumed, so a square tapped twice must appear twice in the path.
		return containsAll(pathSquares, targetSquares);
	}

	/**
	 * Restores the game saved as "_current.pdn" and puts the board on the saved move index,
	 * clamped to the last node: a saved index of 12 in a tree of 10 nodes gives 9.
	 */
	boolean restoreLastGame() {
		final String previous = loadGame("_current.pdn");
		if (previous.equals("OK")) {
			// we have a saved game
			final int index = settings.getIndexCurrent();
			gameHistory.setIndex(index < gameHistory.size() ? index : gameHistory.size() - 1);
			board.copyFrom(gameHistory.getCurrent().position);
			board.updateHash();
			return true;
		}
		// Without a saved game the board stays as constructed and the game info is filled from the
		// settings.
		gameHistory.updateInfo(settings);
		return false;
	}

	/**
	 * Multiset containment: each element of remove is found in list and taken out of both; returns
	 * false at the first one missing, leaving both lists partly consumed.
	 */
	private boolean containsAll (ArrayList<Integer> list, ArrayList<Integer> remove) {
		while (remove.size() > 0) {
			int index = list.indexOf(remove.get(0));
			if (index == -1) {
				return false;
			}
			list.remove(index);
			remove.remove(0);
		}
		return true;
	}

	/**
	 * Plays a computer move: appends it to the tree, copies the resulting position into board,
	 * animates it, regenerates the legal moves and then checks for the end of the game.
	 */
	final void acceptMove (MoveNode node) {
		
		final int toMove = board.sideToMove;
		node.position.applyFrom(board);
		final boolean isTraining = settings.isThinkTrain();
		// In training mode -1000001 is stored with the move; otherwise the engine score is
		// multiplied by the side that moved through multiplyUnlessSentinel.
		final int newEval = isTraining ? -1000001 : BoardUtil.multiplyUnlessSentinel(toMove, node.position.score);
		gameHistory.append(node, 0, newEval);
		board.copyFrom(gameHistory.getLast().position);
		board.updateHash();
		playMoveSound();
		moveHandler.animateTurn(node, false, null, true);
		view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
		refreshBoard();
		// refreshBoard ran just before, so moveCount 0 means the side now to move has no legal
		// move and loses: "0-2" when side 1 is to move, "2-0" otherwise.
		if (moveCount == 0) {
			// no legal moves left: the game is over
			if ( !twoPlayer && !isDxpGame() && !autoPlaying ) {
				Dialogs.showMessage("Maximus", "I Win!");
			}
			gameHistory.getInfo().result = board.sideToMove > 0 ? "0-2" : "2-0";
			autoPlaying = false;
			timer.stop();
		}
		else {
			if ( board.isRepetition(3) && !isDxpGame() ) {
				Dialogs.showMessage("Maximus", "REPETITION");
				gameHistory.getInfo().result = "1-1";
				autoPlaying = false;
			}

			// set the next clock active
			timer.setActiveSide(board.sideToMove);
		}
		// Saved after every computer move, whichever way the game went on.
		saveCurrentGame();
	}

	/**
	 * Loads currentLine with move next from board and, for captures, overwrites its intermediate
	 * squares with the tapped points when one tap was given per landing.
	 */
	private void recordSquares (com.jj.max.search.Position next, List<com.codename1.ui.geom.Point> squares) {
		currentLine.update(board, next);

		// The number of captures is the number of bits set in the captured mask.
		final int captures = !next.isCapture() ? 0 : BoardUtil.bitCount(next.captured);

		if (captures > 0 && squares.size() > 0) {
			// With 3 captures and 4 taps, taps 1 and 2 become values[0] and values[1], and
			// values[2] is set to the end square below; other tap counts leave the earlier slots
			// as update set them.
			if (squares.size() == captures+1) {
				for (int i=0; i<captures-1; ++i) {
					final com.codename1.ui.geom.Point p = squares.get(i+1);
					// Grid point to a two-digit number x + 10y, then to a square index through
					// numberToIndex.
					final int n = p.getX() + p.getY()*10;
					currentLine.values[i] = BoardTables.numberToIndex[n];
				}
			}
			currentLine.values[captures-1] = next.toSquare;
		}
	}

	/**
	 * Starts a game from the position built in setup mode; computerColor -1 puts the user on the
	 * white name and 1 puts the engine there and turns the board around.
	 */
	final void startNewSetup (int computerColor) {
		com.codename1.ui.CN.log("new setup game");

		// The tree is marked as starting from a setup unless the board is the standard start
		// position.
		gameHistory.setStart(board, !board.isStandardStart());

		final GameInfo info = gameHistory.getInfo();
		if (computerColor == -1) {
			info.white = settings.getUserName();
			info.black = "Maximus";
		}
		else {
			info.white = "Maximus";
			info.black = settings.getUserName();
		}
		final boolean wantReverse = computerColor == 1;
		if (settings.reverseMode != wantReverse) {
			settings.reverseMode = !settings.reverseMode;
			view.updatePieces(board);
			view.rebuildSquareGrid();
			view.revalidate();
		}
		saveCurrentGame();
		selectedSquares.clear();
		refreshBoard();
		view.setPlayerNames(info.white, info.black);
		// the computer starts when it is on move
		if (computerColor == board.sideToMove) {
			computerMove();
		}
		else {
			restartPondering(false, true);
		}
	}

	protected static void init(com.codename1.ui.Form hostingForm) {
		instance = new ChessGameController(hostingForm);
	}

	/**
	 * Parses a PDN file into the move tree and puts board on the game's last position; returns
	 * "OK" or the parser's error text, and a null name returns "OK" without changing anything.
	 */
	private String loadGame(String gameFile) {
		if (gameFile == null) {
			return "OK";
		}
		com.codename1.ui.CN.log("Loading PDN game " + gameFile);
		String err = storage.parse(gameHistory, gameFile);
		if (!err.equals("OK")) {
			return err;
		}
		GameInfo info = gameHistory.getInfo();
		// myColor becomes 1 only when the white name contains the fixed player name used in the
		// result dialogs; every other case gives -1.
		if (info.white.toLowerCase().contains("Maximus".toLowerCase())) {
			settings.myColor = 1;
		}
		else if (info.black.toLowerCase().contains("Maximus".toLowerCase())) {
			settings.myColor = -1;
		}
		else {
			settings.myColor = -1;
		}

		// timer is still null when this runs from the constructor.
		if (timer != null) {
			timer.setTimeFromText(1, info.whiteTime);
			timer.setTimeFromText(-1, info.blackTime);
		}

		board.copyFrom(gameHistory.getLast().position);
		gameHistory.setModified(false);
		return "OK";
	}

	/**
	 * Points the dropped button's "cons" property at the move's end square, so the piece snaps
	 * there before the move is animated.
	 */
	private void showConsoleMove (com.codename1.ui.Button btn, MoveNode node) {
		view.clearHighlights();
		final com.jj.max.search.Position move = node.position;
		if (move == null || move.validity == 0 || move.validity == -1) {
			return;
		}

		final int n = BoardTables.squareCoords[move.toSquare];
		int x = n % 10;
		int y = n / 10;
		// Screen codes are mirrored when the board is reversed: end code 47 is x 7, y 4, which
		// becomes x 2, y 5 and so 52.
		if (settings.reverseMode) {
			x = 9 - x;
			y = 9 - y;
		}
		btn.putClientProperty("cons", x + y * 10);
		view.getPieces().revalidateWithAnimationSafety();
	}

	/**
	 * Must run after every change to board: matching, highlighting, the draggable pieces and the
	 * end-of-game check all read rootMoves, moveNodes and moveCount.
	 */
	final void refreshBoard() {
		moveCount = moveGenerator.generateAll(board, rootMoves, true);
		for ( int i = 0; i < moveCount; i++ ) {
			moveNodes[i].setFrom(board, rootMoves[i]);
		}
		selectedSquares.clear();
		view.setDraggablePieces(rootMoves, moveCount);
	}

	/**
	 * Does nothing when sound is off; otherwise plays a bundled sound from a file in a "sounds"
	 * folder under the app home, copying it there from the resources on first use.
	 */
	private void playSound (String fileName) {
		if (!settings.soundEnabled) {
			return;
		}

		try {
			final com.codename1.io.FileSystemStorage fs = com.codename1.io.FileSystemStorage.getInstance();
			final String sep = "" + fs.getFileSystemSeparator();
			String folder;
			// The app home path may or may not end with the separator, so it is added only when
			// missing.
			if (fs.getAppHomePath().endsWith(sep)) {
				folder = fs.getAppHomePath() + "sounds";
			}
			else {
				folder = fs.getAppHomePath() + sep + "sounds";
			}
			if (!fs.exists(folder)) {
				fs.mkdir(folder);
			}
			String soundFile = folder + sep + fileName;
			if (!fs.exists(soundFile)) {
				InputStream is = com.codename1.ui.Display.getInstance().getResourceAsStream(getClass(), "/" + fileName);
				OutputStream os = fs.openOutputStream(soundFile);

				com.codename1.io.Util.copy(is, os);
			}
			Media media = MediaManager.createMedia(soundFile, false);
			MediaManager.addCompletionHandler(media, MediaFinishTask.create(media));
			media.play();
		}
		catch (IOException ex) {
			com.codename1.ui.CN.log("Error playing " + fileName + " " + ex.getMessage());
		}
	}

	private boolean sameSquare (com.codename1.ui.geom.Point p0, com.codename1.ui.geom.Point p1) {
		return p0.getX() == p1.getX() && p0.getY() == p1.getY();
	}

	public BoardPanel getView() {
		return view;
	}

	/**
	 * DXP games are never written to "_current.pdn"; otherwise the game and the settings are
	 * saved.
	 */
	public void saveCurrentGame() {
		if ( this.isDxpGame() ) {
			return;
		}
		this.writeGame("_current.pdn");
		settings.saveIni();
	}

	public boolean isTwoPlayer() {
		return twoPlayer;
	}

	/**
	 * Makes the given position the start of a new setup game and restarts pondering on it.
	 */
	public void setBoard(com.jj.max.search.Position setupPos) {
		board.copyFrom(setupPos);
		gameHistory.setStart(board, true);
		view.updatePieces(board);
		view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
		refreshBoard();
		restartPondering(false, true);
	}

	public Engine getEngine() {
		return engine;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Sets up the engine again with the given thread count and the current table size from
	 * settings.
	 */
	public void setThreadCount(int threads) {
		engine.prepare(this, settings.ttBits, threads);
	}

	/**
	 * Moves are accepted only while no auto play, analysis or replay runs and training mode is
	 * off.
	 */
	public boolean canMove() {
		return !isAutoPlaying() && !isAnalyzing() && !isReplaying() && !settings.isThinkTrain();
	}

	public boolean isAnalyzing() {
		return analyzer.isRunning();
	}

	public boolean isAutoPlaying() {
		return autoPlaying;
	}

	public boolean isReplaying() {
		return replaying;
	}

	public boolean isSetupMode() {
		return setupMode;
	}

	/**
	 * Stops every search and starts a new ponder search; does nothing when pondering is off or
	 * canMove is false.
	 */
	public final void restartPondering(boolean restart, boolean updatePonder) {
		if (!settings.ponder) {
			return;
		}
		if (!this.canMove()) {
			return;
		}
		this.stopAllSearches();

		// Only with restart and a held ponder move is the position after that reply pondered; a
		// reply that is not legal on board is dropped and board itself is pondered.
		if (restart && ponderMove.validity != 0) {

			if (!BoardUtil.validateMove(board, ponderMove)) {
				com.codename1.ui.CN.log("** warning: cannot make ponder move on the board (ignore)");
				ponderMove.validity = 0;
				ponderBoard.copyFrom(board);
			}
			else {
				ponderMove.applyFrom(board);
				ponderBoard.copyFrom(ponderMove);

				ponderBoard.applyFrom(gameHistory.getCurrent().position);
			}
		}
		else {
			ponderMove.validity = 0;
			ponderBoard.copyFrom(board);
		}
		// updatePonder becomes the ponder thread's restart flag.
		this.startPondering(updatePonder);
	}

	/**
	 * Enters setup mode after the user agrees to discard an unsaved game; the work runs later on
	 * the UI thread and starts with setupSide 1.
	 */
	public void showSetupDialog() {
		if ( gameHistory.isModified() && !Dialogs.confirmDiscard("Setup Position") ) {
			return;
		}
		com.codename1.ui.CN.callSerially(() -> {
			stopAllSearches();
			view.lockBoard();
			timer.reset();
			view.clearHighlights();
			view.showBack();
			setupMode = true;
			setupSide = 1;
			view.showSetupButtons();
			view.unlockBoard();
		});
	}

	/**
	 * Unlike stopSearch, also stops the clock, auto play, replay, analysis and DXP mode.
	 */
	public void stopEngine() {
		timer.stop();
		engine.stop();
		autoPlaying = false;
		replaying = false;
		analyzer.stop();
		dxpController.setMode(0);
	}

	public void stopSearch() {
		engine.stop();
	}

	public void computerMove() {
		stopAllSearches();

		// in a DXP game, ask for a new game once the current one is long, decided or repeating
		if ( dxpController.getMode() == 1 &&
				!board.hasCapture()
				&& (gameHistory.size() > 150 ||
				board.countPieces() <= settings.egdbMaxPieces ||
				Math.abs(evaluation) >= 10000 ||
				board.isRepetition(3)) ) {
			
			dxpController.startNewGame(BoardUtil.scoreBucket(evaluation));
			return;
		}

		// A game whose tree index has reached 290 is stopped with a message, and auto play ends.
		if (gameHistory.getIndex() >= 290) {
			Dialogs.showMessage("Maximus", "Game Too Long");
			autoPlaying = false;
			timer.stop();
			return;
		}

		view.lockBoard();

		// The search runs inside invokeAndBlock, so findMove blocks the calling code while the UI
		// keeps painting; computing is true only during this call.
		computing = true;
		com.codename1.ui.CN.invokeAndBlock(() -> {
			board.clear();
			ponderMove.validity = 0;
			prepareSearch(board);
			view.setEngineState(1);
			timer.setActiveSide(board.sideToMove);
			searchResult = engine.findMove(searchParams);
			timer.stop();
			timer.onMove(board.sideToMove, gameHistory.getMoveNumber(board.sideToMove) + 1);
			view.setEngineState(0);
			// The result is kept in the searchResult field because the lambda cannot assign a
			// local variable.
			evaluation = board.sideToMove * (searchResult == null ? -1000000 : searchResult.score);
			ponderMove.copyFrom(engine.getPonderMove());
		});
		computing = false;

		final com.jj.max.search.Position bestMove = searchResult;
		if (bestMove != null) {
			
			currentLine.update(board, bestMove);
			// The move is played later on the UI thread, then sent to the DXP peer, and pondering
			// restarts with the expected reply.
			com.codename1.ui.CN.callSerially(() -> {
				acceptMove(currentLine);
				if (isDxpGame()) {
					dxpController.sendMove(currentLine);
				}
				view.unlockBoard();
				restartPondering(true, true);
			});
		}
		else {
			
			// No move found means the engine's side to move has lost; the dialog is skipped in DXP
			// games and during auto play.
			if ( !isDxpGame() && !autoPlaying ) {
				Dialogs.showMessage("Maximus", "You Win!");
			}
			autoPlaying = false;
			gameHistory.getInfo().result = board.sideToMove > 0 ? "0-2" : "2-0";
			saveCurrentGame();
			// In DXP mode 1 a new game is requested; in mode 2 a null move is sent to the peer.
			if ( dxpController.getMode() == 1 ) {
				dxpController.startNewGame(BoardUtil.scoreBucket(evaluation));
			}
			else if ( dxpController.getMode() == 2 ) {
				dxpController.sendMove( null );
			}
			view.unlockBoard();
		}
	}

	/**
	 * Plays a computer move on the calling thread, for use from ComputerMoveThread; it searches
	 * with its own computerParams, separate from the searchParams the ponder thread fills, and
	 * calls engine.getMoveFor instead of findMove.
	 */
	public void runComputerMove() {
		
		// in a DXP game, ask for a new game once the current one is long, decided or repeating
		if ( dxpController.getMode() == 1 &&
				!board.hasCapture()
				&& (gameHistory.size() > 150 ||
				board.countPieces() <= settings.egdbMaxPieces ||
				Math.abs(evaluation) >= 10000 ||
				board.isRepetition(3)) ) {
			
			// The early exits stop all searches themselves, as this method does not do it up
			// front.
			stopAllSearches();
			dxpController.startNewGame(BoardUtil.scoreBucket(evaluation));
			return;
		}

		if (gameHistory.getIndex() >= 290) {
			stopAllSearches();
			Dialogs.showMessage("Maximus", "Game Too Long");
			autoPlaying = false;
			timer.stop();
			return;
		}
		
		view.lockBoard();
		board.clear();
		
		// The moves still to play and the clock time are read for the side to move before
		// configure.
		final int pliesLeft = gameHistory.getMovesLeft(board.sideToMove);
		final long thinkTime = timer.getTime(board.sideToMove);
		
		computerParams.configure(board, settings.thinkMode, settings.thinkTime, 
				settings.fixedDepth, thinkTime, pliesLeft, gameHistory, false, null, true, true, true);
		
		view.setEngineState(1);
		timer.setActiveSide(board.sideToMove);
		final com.jj.max.search.Position bestMove = engine.getMoveFor(computerParams);
		timer.stop();
		timer.onMove(board.sideToMove, gameHistory.getMoveNumber(board.sideToMove) + 1);
		view.setEngineState(0);
		evaluation = board.sideToMove * (bestMove == null ? -1000000 : bestMove.score);
		ponderMove.copyFrom(engine.getPonderMove());
		
		computing = false;
		if (bestMove != null) {
			
			currentLine.update(board, bestMove);
			com.codename1.ui.CN.callSerially(() -> {
				acceptMove(currentLine);
				if (isDxpGame()) {
					dxpController.sendMove(currentLine);
				}
				view.unlockBoard();
				restartPondering(true, true);
			});
		}
		else {
			
			if ( !isDxpGame() ) {
				Dialogs.showMessage("Maximus", "You Win!");
			}
			autoPlaying = false;
			gameHistory.getInfo().result = board.sideToMove > 0 ? "0-2" : "2-0";		
			saveCurrentGame();
			if ( dxpController.getMode() == 1 ) {
				dxpController.startNewGame(BoardUtil.scoreBucket(evaluation));
			}
			else if ( dxpController.getMode() == 2 ) {
				dxpController.sendMove( null );
			}
			view.unlockBoard();
		}
	}

	/**
	 * Only flips the flag; userMove reads it to decide whether the engine replies.
	 */
	public void toggleTwoPlayer() {
		twoPlayer = !twoPlayer;
	}

	/**
	 * Flips the board orientation and saves it, then, 500 ms later on the view, redraws the
	 * pieces, regenerates the moves and restarts pondering.
	 */
	public void flipBoard() {
		com.codename1.ui.CN.callSerially(() -> {
			settings.reverseMode ^= true;
			settings.saveIni();
			view.rebuildSquareGrid();
			view.swapSides();
			view.showBack();
			final com.codename1.ui.util.UITimer redraw = new com.codename1.ui.util.UITimer(() -> {
				view.setPosition(board);
				refreshBoard();
				view.setDraggablePieces(rootMoves, moveCount);
				restartPondering(false, true);
				view.unlockBoard();
			});
			redraw.schedule(500, false, view);
		});
	}

	/**
	 * Steps back one node in the tree, animating the move in reverse; pondering restarts even when
	 * already at the first position.
	 */
	public void takeBack() {
		timer.stop();
		if (gameHistory.getIndex() > 0) {
			view.clearDraggable();
			final MoveNode current = gameHistory.getCurrent();
			final MoveNode previous = gameHistory.previous();
			board.copyFrom(previous.position);
			board.updateHash();
			moveHandler.animateTurn(current, true, board, true);
			view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
			refreshBoard();
			settings.saveIni();
		}
		restartPondering(false, true);
	}

	/**
	 * Steps forward one node when the tree has one; the node is replayed from its stored position,
	 * not searched again.
	 */
	public void goForward() {
		timer.stop();
		if (gameHistory.getIndex() + 1 < gameHistory.size()) {
			view.clearDraggable();
			final MoveNode next = gameHistory.next();
			board.copyFrom(next.position);
			board.updateHash();
			moveHandler.animateTurn(next, false, null, true);
			view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
			refreshBoard();
			settings.saveIni();
		}
		restartPondering(false, true);
	}

	/**
	 * Jumps to a tree index at once but redraws the board 500 ms later on the view, while the
	 * board is locked.
	 */
	public void gotoMoveIndex(int ply) {
		com.codename1.ui.CN.log("set game index to " + ply);
		gameHistory.setIndex(ply);
		settings.saveIni();
		view.lockBoard();
		view.showBack();
		final com.codename1.ui.util.UITimer timeUpdate = new com.codename1.ui.util.UITimer(() -> {
			board.copyFrom(gameHistory.getCurrent().position);
			view.setPosition(board);
			refreshBoard();
			restartPondering(false, true);
			view.unlockBoard();
		});
		timeUpdate.schedule(500, false, view);
	}

	/**
	 * Runs the analysis on the UI thread, then regenerates the moves for the position left on the
	 * board.
	 */
	public void analyzeGame() {
		view.lockBoard();
		analyzer.start();
		view.showBack();
		com.codename1.ui.CN.callSerially(() -> {
			analyzer.runAnalysis();
			refreshBoard();
			view.unlockBoard();
		});
	}

	/**
	 * Clears the stored score and drops the expected reply, so the next ponder search starts
	 * without it.
	 */
	public void clearEvaluation() {
		evaluation = 0;
		ponderMove.validity = 0;
	}

	/**
	 * Loops engine moves with 200 ms pauses until autoPlaying is cleared, which computerMove does
	 * at game end, repetition or too long a game, and stopEngine does too.
	 */
	public void autoPlay() {
		view.showBack();
		autoPlaying = true;
		while (autoPlaying) {
			computerMove();
			BoardUtil.pause(200);
		}
		restartPondering(false, true);
	}

	/**
	 * Asks for the user's colour after any discard confirmation; a white choice means
	 * setupNewGame(-1), so the user moves first.
	 */
	public void newGame() {
		if ( !isDxpGame() && gameHistory.isModified() ) {
			if ( !Dialogs.confirmDiscard("New Game") ) {
				return;
			}
		}
		final boolean humanWhite = Dialogs.chooseColor();
		view.lockBoard();
		view.showBack();
		final com.codename1.ui.util.UITimer timer = new com.codename1.ui.util.UITimer(() -> setupNewGame(humanWhite ? -1 : 1));
		timer.schedule(200, false, view);
	}

	/**
	 * Each menu and setup handler only queues a task on the UI thread.
	 */
	public void onSetupSideButton() {
		com.codename1.ui.CN.callSerially(FlipSideTask.create(this));
	}

	public void onSetupClearButton() {
		com.codename1.ui.CN.callSerially(ClearSetupTask.create(this));
	}

	public void onSetupDone() {
		com.codename1.ui.CN.callSerially(ValidatePositionTask.create(this));
	}

	public void onMenuNewGame() {
		com.codename1.ui.CN.callSerially(NewGameTask.create(this));
	}

	public void onMenuAnalyze() {
		com.codename1.ui.CN.callSerially(AnalyzeGameTask.create(this));
	}

	public void onMenuMaxVsMax() {
		com.codename1.ui.CN.callSerially(AutoPlayTask.create(this));
	}

	public void onMenuMaster() {
		com.codename1.ui.CN.callSerially(StartMasterTask.create(this));
	}

	/**
	 * Changes only the side to move, for setting up positions; the turn labels show index 0.
	 */
	public void flipSide() {
		board.sideToMove = -board.sideToMove;
		view.updateTurnLabels(board.sideToMove, 0);
	}

	/**
	 * Resets the board, the tree, the clock and the expected reply; color 1 gives the engine the
	 * white name and the first move, -1 gives it to the user.
	 */
	public void setupNewGame(int color) {
		stopAllSearches();
		board.resetPosition();
		gameHistory.clear();
		gameHistory.updateInfo(settings);
		timer.reset();
		ponderMove.validity = 0;
		final GameInfo info = gameHistory.getInfo();
		if (color == -1) {
			info.white = settings.getUserName();
			info.black = "Maximus";
		}
		else {
			info.white = "Maximus";
			info.black = settings.getUserName();
		}
		final boolean wantReverse = color == 1;
		if (settings.reverseMode != wantReverse) {
			settings.reverseMode = !settings.reverseMode;
			view.rebuildSquareGrid();
		}
		// The hash is updated before saving and before the moves are regenerated for the new start
		// position.
		board.updateHash();
		saveCurrentGame();
		selectedSquares.clear();
		view.setPosition(board);
		view.setPlayerNames(info.white, info.black);
		view.setInfoText("");
		view.revalidateWithAnimationSafety();
		refreshBoard();
		engine.reset();
		view.unlockBoard();
		if (color == 1) {
			computerMove();
		}
		else {
			timer.setActiveSide(board.sideToMove);
			restartPondering(false, true);
		}
	}

	public void clearSetupBoard() {
		board.clearBoard();
		view.updatePieces(board);
	}

	/**
	 * Plays a user move: appends it with -1000001, animates it and lets the engine reply unless
	 * two-player mode is on.
	 */
	public void userMove(MoveNode userLine, boolean setup) {
		timer.stop();
		// The clock is stopped and credited before the length check, so a refused move still ends
		// the user's timing.
		timer.onMove(board.sideToMove, gameHistory.getMoveNumber(board.sideToMove) + 1);
		if (gameHistory.getIndex() >= 290) {
			Dialogs.showMessage("Maximus", "Game Too Long");
			return;
		}
		view.clearDraggable();

		final com.jj.max.search.Position move = userLine.position;
		move.applyFrom(board);
		gameHistory.append(userLine, 0, -1000001);
		com.codename1.ui.CN.log("user move: " + move);

		board.copyFrom(gameHistory.getLast().position);
		board.updateHash();

		if (setup) {
			
			// A dragged piece is already on its square, so a setup animation is used instead of
			// the turn animation.
			moveHandler.animateSetup(userLine);
		}
		else {
			
			view.lockBoard();
			moveHandler.animateTurn(userLine, false, null, true);
			view.unlockBoard();
		}

		view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
		saveCurrentGame();

		if ( board.isRepetition(3) && !isDxpGame() ) {
			Dialogs.showMessage("Maximus", "REPETITION");
			gameHistory.getInfo().result = "1-1";
		}
		if (!twoPlayer) {
			
			// When the engine pondered the move just played, the reply is searched on a
			// ComputerMoveThread; otherwise computerMove stops the ponder search and searches
			// inside invokeAndBlock.
			if ( settings.ponder && engine.getExpectedMove().matchesMove(move) ) {
				
				startComputerMove();
			}
			else {
				
				computerMove();
			}
		}
		else {
			refreshBoard();
			timer.setActiveSide(board.sideToMove);
			this.restartPondering(false, true);
			view.unlockBoard();
		}
	}

	/**
	 * Builds PDN text: tag pairs, an optional FEN tag for setup games, then numbered moves
	 * starting from the first tree position replayed on a private copy.
	 */
	public String buildPgn() {
		final StringBuilder buf = new StringBuilder(5120);
		final com.jj.max.search.Position copy = new com.jj.max.search.Position();

		final GameInfo info = gameHistory.getInfo();
		// The remaining clock times are stored in the whiteTime and blackTime fields, which are
		// written as WhiteTime and BlackTime and read back into the clock when the game is loaded.
		info.whiteTime = BoardUtil.formatDuration(timer.getTime(1));
		info.blackTime = BoardUtil.formatDuration(timer.getTime(-1));

		buf.append("[Event \"");
		buf.append(info.timeControl);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[Site \"");
		buf.append(info.platform);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[Date \"");
		buf.append(info.date);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[Round \"");
		buf.append(info.round);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[White \"");
		buf.append(info.white);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[Black \"");
		buf.append(info.black);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[WhiteTime \"");
		buf.append(info.whiteTime);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[BlackTime \"");
		buf.append(info.blackTime);
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		buf.append("[Result \"");
		buf.append(BoardUtil.normalizeResult(info.result));
		buf.append("\"]");
		buf.append(BoardUtil.htmlNewline());

		copy.copyFrom(gameHistory.getFirst().position);

		int extraMove = 0;
		String fen;
		if (gameHistory.isFromSetup()) {
			fen = copy.toFen();
			buf.append("[FEN \"");
			buf.append(fen);
			buf.append("\"]");
			buf.append(BoardUtil.htmlNewline());
			// A FEN starting with B or b puts the other side to move first, so the first move
			// number is followed by "..." and the ply counter is moved on by one.
			if ( fen.startsWith("B") || fen.startsWith("b") ) {
				extraMove = 1;
			}
		}

		if (gameHistory.size() > 1) {
			int number = 1;
			// i counts plies, including the extra one, while number walks the tree nodes; m = i/2
			// + 1 is the move number, and a line break comes before moves 1, 6, 11 and so on.
			for (int i=1; i<gameHistory.size()+extraMove; number++) {
				final MoveNode nextLine = gameHistory.getNode(number);
				final com.jj.max.search.Position next = nextLine.position;
				if ((i % 2) == 1) {
					int m = i/2 + 1;
					if (((m - 1) % 5) == 0) {
						buf.append(BoardUtil.htmlNewline());
					}
					buf.append(m);
					buf.append(".");
					buf.append(" ");
					if (i == 1 && extraMove > 0) {
						buf.append("...");
						buf.append(" ");
						++i;
					}
				}

				if ( nextLine.count == 0 ) {
					buf.append(BoardTables.squareToNumber[next.fromSquare]);
					buf.append("-");
					buf.append(BoardTables.squareToNumber[next.toSquare]);
				}
				else {
					// intermediate squares are only written when the capture is ambiguous
					final int captures = moveGenerator.generateAll( copy, rootMoves, true ) != 1 ? 1 : 0;
					final StringBuilder tempBuilder = new StringBuilder();
					tempBuilder.append(BoardTables.squareToNumber[next.fromSquare]);
					// With exactly one legal move the capture is written as start x end; otherwise
					// every intermediate square is written too, for example 32x23x14 for a
					// two-piece capture.
					if ( captures == 1 ) {
						for ( int n = 0; n < nextLine.count - 1; n++ ) {
							tempBuilder.append("x");
							tempBuilder.append(BoardTables.squareToNumber[nextLine.values[n]]);
						}
					}
					tempBuilder.append("x");
					tempBuilder.append(BoardTables.squareToNumber[next.toSquare]);
					
					final String done = tempBuilder.toString();
					buf.append(done);
				}

				buf.append(" ");
				// The copy is moved on to the position after the move, so the next ambiguity check
				// uses the right position.
				next.applyFrom(copy);
				copy.copyFrom(next);

				++i;
			}
		}

		buf.append(BoardUtil.htmlNewline());
		buf.append("*");
		buf.append(BoardUtil.htmlNewline());

		refreshBoard();

		return buf.toString();
	}

	public void refreshScreen() {
		view.rebuildSquareGrid();
	}

	/**
	 * Deletes a saved game after confirmation, trying the Base64 key first and the plain name
	 * second; returns true once confirmed, even if neither entry existed.
	 */
	public boolean deleteGame(String gameName) {
		if (gameName == null) {
			return false;
		}
		if (!Dialogs.confirmDelete(gameName)) {
			return false;
		}
		final String key = "_b64_" + BoardUtil.encodeBase64(gameName);
		if ( preferences.exists(key) ) {
			preferences.deleteStorageFile(key);
		}
		else if ( preferences.exists(gameName) ) {
			preferences.deleteStorageFile(gameName);
		}
		return true;
	}

	public void loadPosition(String gameName) {
		if (gameName == null) {
			return;
		}
		if ( gameHistory.isModified() && !Dialogs.confirmDiscard( gameName ) ) {
			return;
		}
		// Games are saved under a Base64-encoded key; plain names are tried when the encoded one
		// is not found. A game that does not load is reported, and the current game stays.
		String err = loadGame("_b64_" + BoardUtil.encodeBase64(gameName));
		// The plain name is tried only when the encoded load returned exactly "ERROR"; any other
		// error ends the load.
		if ("ERROR".equals(err)) {
			err = loadGame( gameName );
		}
		if (!err.equals("OK")) {
			Dialogs.showError("Invalid Game or Position");
			return;
		}
		view.updatePieces(board);
		view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
		refreshBoard();
		saveCurrentGame();
	}

	public void startDxpMaster() {
		view.showBack();
		com.codename1.ui.CN.callSerially(() -> dxpController.startAsMaster());
	}

	public void startDxpSlave() {
		view.showBack();
		com.codename1.ui.CN.callSerially(() -> dxpController.startAsSlave());
	}

	/**
	 * Ignored in DXP games; otherwise stops everything and shows a message only when the flagged
	 * side is not myColor.
	 */
	public void onTimeUp (int color) {
		if ( this.isDxpGame() ) {
			return;
		}
		stopEngine();
		if (color != settings.myColor) {
			Dialogs.showMessage("Maximus", "Time Is Up!");
		}
	}

	/**
	 * Normalizes the built position and refuses an invalid one; a valid one starts a game after
	 * the user picks a colour.
	 */
	public void validatePosition() {
		board.normalize();
		if (!board.isValid()) {
			Dialogs.showError("Invalid Position");
			return;
		}
		com.codename1.ui.CN.callSerially(() -> {
			setupMode = false;
			view.hideSetupButtons();
			startNewSetup(Dialogs.chooseColor() ? -1 : 1);
		});
	}

	/**
	 * Loads pasted PDN through the same path as stored games by writing it to a temporary entry,
	 * which is deleted after parsing whether or not it loaded.
	 */
	public String loadFromText(String pgnText) {
		// A trailing "*" terminator is added when missing.
		if ( !pgnText.endsWith("*") ) {
			pgnText += "*";
		}
		final TextFileWriter writer = TextFileWriter.open(".tmp.pdn", false);
		if (writer == null) {
			Dialogs.showError("Storage Error");
			// "!OK" is returned when the temporary entry cannot be opened; otherwise the parser's
			// result is passed on.
			return "!OK";
		}
		writer.write(pgnText + "\n");
		writer.flush();
		writer.close();
		final String err = loadGame(".tmp.pdn");
		preferences.deleteStorageFile(".tmp.pdn");
		if (err.equals("OK")) {
			view.updatePieces(board);
			view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
			refreshBoard();
			saveCurrentGame();
		}
		return err;
	}

	/**
	 * Turns a drag between two buttons into a move, matching its board endpoints against the legal
	 * moves.
	 */
	public void onPieceDropped(com.codename1.ui.Button from, com.codename1.ui.Button to) {
		final int fromPos = (Integer) from.getClientProperty("cons");
		final int toPos = (Integer) to.getClientProperty("cons");

		int x0 = fromPos % 10;
		int y0 = fromPos / 10;
		int x1 = toPos % 10;
		int y1 = toPos / 10;

		// Button codes are screen positions, so both ends are mirrored to board coordinates when
		// the board is reversed.
		if (settings.reverseMode) {
			x0 = 9 - x0;
			y0 = 9 - y0;
			x1 = 9 - x1;
			y1 = 9 - y1;
		}

		final List<com.codename1.ui.geom.Point> endpoints = new ArrayList<com.codename1.ui.geom.Point>();
		endpoints.add(new com.codename1.ui.geom.Point(x0, y0));
		endpoints.add(new com.codename1.ui.geom.Point(x1, y1));

		final com.jj.max.search.Position match = MoveMatcher.findByEndpoints( board, rootMoves, moveCount, endpoints );
		if ( match != null ) {
			recordSquares( match, endpoints );
			showConsoleMove( from, currentLine );
			com.codename1.ui.CN.callSerially(() -> userMove(currentLine, true));
		}
		else {
			view.getPieces().revalidateWithAnimationSafety();
			// A drop back on its start square only snaps the piece back; any other unmatched drop
			// shows the hints.
			if (x0 == x1 && y0 == y1) {
				return;
			}
			highlightLegalMoves();
		}
	}

	/**
	 * Handles a tap: in setup mode places or cycles a piece, otherwise builds up a move from
	 * tapped squares and plays it once a single legal move matches.
	 */
	public void onPieceClicked (com.codename1.ui.events.ActionEvent ev) {
		final com.codename1.ui.Component cmp = ev.getActualComponent();
		if ( cmp == null ) {
			return;
		}
		if ( !(cmp instanceof com.codename1.ui.Button) ) {
			com.codename1.ui.CN.log("pieceClicked: event component is not Button");
			return;
		}

		final com.codename1.ui.Button btn = (com.codename1.ui.Button) cmp;
		if ( btn.getParent() == null ) {
			com.codename1.ui.CN.log("pieceClicked: piece button has no parent");
			return;
		}
		
		int number = (Integer) btn.getClientProperty("cons");
		int x0 = number % 10;
		int y0 = number / 10;

		if (settings.reverseMode) {
			x0 = 9 - x0;
			y0 = 9 - y0;
		}
		number = y0*10 + x0;
		// Only codes 0 to 99 map into numberToIndex; squares not used for play map to -1.
		if ( number < 0 || number > 99 ) {
			return;
		}
		
		final int square = BoardTables.numberToIndex[number];
		// ignore dead squares
		if ( square == -1 ) {
			return;
		}
		
		int piece = board.pieceAt(square);
		if ( setupMode ) {
			if ( square == lastPieceSquare) {
				setupSide = nextSetupPiece(setupSide);
			}
			// Side 1 men are not placed on row 0 and side -1 men not on row 9; kings and empty
			// squares are placed anywhere.
			if ( !(setupSide == 1 && y0 == 0) &&
					!(setupSide == -1 && y0 == 9) ) {
				placePiece(setupSide, square);
			}
			lastPieceSquare = square;
			view.unlockBoard();
			return;
		}
		
		final com.codename1.ui.geom.Point sq = new com.codename1.ui.geom.Point(x0, y0);
		// An empty square, or the first selected square tapped again, is treated as a landing
		// square for the move being built.
		if ( piece == 0 || (!selectedSquares.isEmpty() && sameSquare(sq, selectedSquares.get(0))) ) {
			
			if ( !selectedSquares.isEmpty() ) {
				// On several matches the tap is kept and the selection shown; on none it is
				// dropped and the previous selection stays on screen.
				int n = matchPieceSquares(sq);
				if ( n >= 0 ) {
					selectedSquares.clear();
					currentLine.copyFrom( moveNodes[n]);
					userMove(currentLine, false);
				}
				else if ( n == -1 ) {
					view.showMoves(selectedSquares);
					view.unlockBoard();
				}
				else if ( selectedSquares.size() > 0 ) {
					view.showMoves(selectedSquares);
					view.unlockBoard();
				}
				else {
					highlightLegalMoves();
					view.unlockBoard();
				}
			}
			else {
				
				// With nothing selected yet, a landing square reached by a single move is enough
				// to play it.
				com.jj.max.search.Position match = MoveMatcher.findByEndSquare( rootMoves, moveCount, sq );
				if ( match != null ) {
					recordSquares( match, selectedSquares );
					selectedSquares.clear();
					userMove(currentLine, false);
				}
				else {
					highlightLegalMoves();
					view.unlockBoard();
				}
			}
		}
		else {
			
			// A tapped piece that starts legal moves becomes the selection, or its move is played
			// at once when findByStartSquare returns one.
			if ( MoveMatcher.containsSquare( rootMoves, moveCount, sq) ) {
				
				com.jj.max.search.Position match = MoveMatcher.findByStartSquare( rootMoves, moveCount, sq);
				if ( match != null ) {
					recordSquares( match, selectedSquares );
					selectedSquares.clear();
					userMove(currentLine, false);
				}
				else {
					selectedSquares.clear();
					selectedSquares.add(sq);
					view.showMoves(selectedSquares);
					view.unlockBoard();
				}
			}
			else {
				highlightLegalMoves();
				view.unlockBoard();
			}
		}
	}

	public com.jj.max.ui.MoveAnimator getMoveHandler() {
		return moveHandler;
	}

	public com.jj.max.search.Position getBoard() {
		return board;
	}

	public ChessClock getTimer() {
		return timer;
	}

	/**
	 * Replays the game from its current node, or from the start when already at the end, with 200
	 * ms between moves; clearing replaying stops it.
	 */
	public void replayGame() {
		if ( !com.codename1.ui.CN.getCurrentForm().equals(view) ) {
			view.showBack();
		}
		this.stopAllSearches();
		replaying = true;
		BoardUtil.pause(200);
		if (gameHistory.getIndex() >= gameHistory.size() - 1) {
			// return to start position
			gameHistory.rewind();
			board.copyFrom(gameHistory.getFirst().position);
			board.updateHash();
			view.setPosition(board);
			BoardUtil.pause(200);
		}
		while ( replaying && gameHistory.getIndex() + 1 < gameHistory.size() ) {
			view.clearDraggable();
			final MoveNode next = gameHistory.next();
			board.copyFrom(next.position);
			board.updateHash();
			moveHandler.animateTurn(next, false, null, true);
			view.updateTurnLabels(board.sideToMove, gameHistory.getIndex());
			BoardUtil.pause(200);
		}
		replaying = false;
		restartPondering(false, true);
	}

	/**
	 * Lists only entries stored under the Base64 prefix, decoded and sorted; other entries are
	 * blanked to "" so they sort first and are skipped.
	 */
	public ArrayList<String> listSavedGames() {
		final ArrayList<String> list = new ArrayList<String>();
		String[] puzzles = preferences.listEntries();
		for ( int i=0; i<puzzles.length; ++i ) {
			if ( puzzles[i].startsWith("_b64_") ) {
				puzzles[i] = BoardUtil.decodeBase64(puzzles[i].substring(5));
			}
			else {
				puzzles[i] = "";
			}
		}
		Arrays.sort(puzzles);
		for ( String saved : puzzles ) {
			if ( !saved.equals("") ) {
				list.add(saved);
			}
		}
		return list;
	}

	public void showResult (int depth, int score, com.jj.max.search.Position pv, int nodesPerSecond, String line) {
		view.setStatusLine(depth, score, pv, nodesPerSecond, line);
	}

	public MoveTree getGame() {
		return gameHistory;
	}

	/**
	 * Saves the game under the trimmed name, always under the Base64 key; a plain-named entry of
	 * the same name is deleted first, and replacing asks for confirmation except in DXP games.
	 */
	public void saveGameAs(String text) {
		if (text == null) {
			return;
		}
		text = text.trim();
		if (text.length() == 0) {
			return;
		}
		final String encodedName = "_b64_" + BoardUtil.encodeBase64(text);
		if ( preferences.exists(text) ) {
			if ( isDxpGame() ||
					Dialogs.confirmReplace() ) {
				
				preferences.deleteStorageFile(text);
				writeGame(encodedName);
			}
		}
		else if ( preferences.exists(encodedName) ) {
			// a game with this name already exists
			if (isDxpGame() || Dialogs.confirmReplace()) {
				writeGame(encodedName);
			}
		}
		else {
			writeGame(encodedName);
		}
	}

	// cycles the piece placed in setup mode
	private int nextSetupPiece (int level) {
		// Order is 1, 2, -1, -2, 0 and back to 1; any other value also gives 1.
		switch ( level ) {
		case 1: return 2;
		case 2: return -1;
		case -1: return -2;
		case -2: return 0;
		}
		
		return 1;
	}
}
