/*
 * Chooses a move for a position. findMove generates the root moves, then tries a random near-best
 * book move, a separate search when only one move exists, a shallow search that needs a 750-point
 * lead, and otherwise the full search. The full search goes through searchRootPosition, which
 * prepares the evaluator, tables and threads, then iterativeDeepen, which calls searchMovesAtDepth
 * once per depth. prepare must run first, since it creates the transposition table and
 * SearchControl. The volatile searching, stopped, pondering and ponderHit flags are shared across
 * threads: stop and getMoveFor block until findMove clears searching, and a pondering findMove
 * hands its result over through searchResult.
 */
package com.jj.max.search;

import com.dorvolio.max.ChessGameController;
import com.jj.max.book.OpeningBook;
import com.jj.max.egdb.EndgameDb;
import com.jj.max.egdb.EndgameIndexer;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Engine;
import com.jj.max.engine.Evaluator;
import com.jj.max.engine.Options;
import com.jj.max.pattern.PatternEvaluator;
import com.jj.max.weights.WeightEvaluator;
import java.util.Arrays;

/**
 * Runs one search at a time. The final Position fields are reused objects that methods copy into,
 * so a reference returned to a caller changes on the next search.
 */
public class SearchEngine implements Engine {
    private final MoveGenerator moveGenerator = new MoveGenerator();
    /**
     * Root move list filled by moveGenerator.generateAll in findMove; rootMoveCount says how many
     * entries are live.
     */
    private final Position[] rootMoves = BoardUtil.createMoveArray(128);
    /**
     * Best move of the latest completed depth. iterativeDeepen returns this same object, so
     * findMove copies it into resultMove before a later search overwrites it.
     */
    private final Position pvLine;
    private final Position resultMove;
    private final Histogram historyTable;
    private final EndgameIndexer egdbIndexer;
    /**
     * Move reported by getPonderMove, copied from SearchControl's root move whenever a new best
     * root move gets a line in searchMovesAtDepth.
     */
    private final Position ponderCandidate;
    /**
     * Pondering handoff and its lock: findMove stores its move here and notifies under this
     * monitor, and getMoveFor waits on it.
     */
    private final Position searchResult;
    /**
     * Easy move found while pondering; getMoveFor uses it to stop the clock early or to return it
     * as the answer.
     */
    private final Position easyMove;
    /**
     * Opponent move expected while pondering, taken from SearchParams.expectedMove; formatPv
     * writes it ahead of the line until a ponder hit.
     */
    private final Position ponderMoveHint;
    /**
     * Score per completed depth, indexed by depth. Depths are capped at 64 in searchRootPosition,
     * so 69 entries leave room; TimeManager shares this array.
     */
    private final int[] scores;
    private final TimeManager timeManager;
    private final SearchParams defaultParams;
    private final SearchParams scratchParams;
    private final MoveLine rootPv;
    private final MoveLine ponderPv;

    private volatile boolean pondering;
    private volatile boolean ponderHit;
    /**
     * Book move chosen by the current findMove, or null; getMoveFor and the move counting read it
     * after the search.
     */
    private Position bookMove;
    /**
     * Number of root moves searched to completion at the current depth, 0 until the first one
     * finishes.
     */
    private int rootMoveCount;
    private int lastDepth;
    /**
     * Last depth fully searched; getDepth reports it, and findMove restarts one depth past it
     * after an easy-move check.
     */
    private int currentDepth;
    /**
     * When false, isDecisiveScore already treats scores beyond ±15000 as decisive.
     */
    private boolean rootInTables;
    /**
     * Set by abort and cleared at the start of each root search; the deepening loop checks it, and
     * so does each root move before and after its search.
     */
    private volatile boolean stopped;
    /**
     * True from just after validation in findMove until its result is ready; a second findMove,
     * stop and getMoveFor all depend on it.
     */
    private volatile boolean searching;
    private TranspositionTable transTable;
    private SearchControl control;
    private ChessGameController game;
    private Evaluator evaluator;
    private final Evaluator weightEvaluator = new WeightEvaluator();
    private final Evaluator patternEvaluator = new PatternEvaluator();
    private final Options settings;

    public SearchEngine() {
        super();
        // Field initializers run right after super(), so weightEvaluator already exists here;
        // setEvaluator is final, so no subclass override runs during construction.
        setEvaluator(true);
        settings = Options.getInstance();
        pvLine = new Position();
        resultMove = new Position();
        // Stays null until prepare, which must be called before reset or findMove.
        transTable = null;
        historyTable = new Histogram();
        rootPv = new MoveLine(0);
        ponderPv = new MoveLine(1);
        egdbIndexer = new EndgameIndexer();
        ponderCandidate = new Position();
        searchResult = new Position();
        easyMove = new Position();
        ponderMoveHint = new Position();
        scores = new int[69];
        // TimeManager gets this engine and the same scores array, so it sees each depth's score as
        // iterativeDeepen writes it.
        timeManager = new TimeManager(this, scores);
        defaultParams = SearchParams.createDefault();
        scratchParams = SearchParams.createFromOptions();
    }

    /**
     * Puts the root moves in random order by giving each a random score in 0..999, sorting, then
     * zeroing the scores. searchMovesAtDepth keeps the first of equal scores, so ties at the first
     * depth go to a random move.
     */
    private void shuffleRootMoves(final int moveCount, final Position[] rootMoves) {
        for (int i = 0; i < moveCount; i++) {
            rootMoves[i].score = (int) (BoardUtil.nextFraction() * 1000.0);
        }
        Arrays.sort(rootMoves, 0, moveCount, BoardTables.scoreComparator);
        for (int i = 0; i < moveCount; i++) {
            rootMoves[i].score = 0;
        }
    }

    /**
     * True when a score is decisive enough to stop deepening: beyond ±999000 always, or beyond
     * ±15000 when the root is not in the tables. The two sentinels, -1073741823 (no score yet) and
     * -999999999 (aborted), never count.
     */
    private boolean isDecisiveScore(final int score) {
        return score != -1073741823 && score != -999999999 && (score < -999000 || 999000 < score || !rootInTables && (score < -15000 || 15000 < score));
    }

    /**
     * Runs a narrow-window deepening search with the shared scratchParams and accepts its best
     * move only if, after sorting, it leads the second by at least 750: 900 against 120 passes,
     * 900 against 200 does not. It needs two or more root moves, which findMove ensures by
     * handling the single-move case first.
     */
    private Position searchEasyMove(final SearchParams searchParams, final int moveCount, final Position[] rootMoves, final MoveLine moveLine) {
        boolean printOutput = searchParams.printOutput;
        final SearchParams easyParams = this.scratchParams;
        easyParams.position = searchParams.position;
        easyParams.game = searchParams.game;
        // logOutput is forced false so the trial search does not log; printing and stats follow
        // the caller.
        easyParams.setFlags(printOutput, searchParams.showStats, false);
        final Position searchRootPosition = this.searchRootPosition(easyParams, moveCount, rootMoves, false, 1, moveLine);
        printOutput = searchParams.printOutput;
        final int score = rootMoves[0].score;
        final int score2 = rootMoves[1].score;
        if (searchRootPosition != null && score - score2 >= 750) {
            return searchRootPosition;
        }
        return null;
    }

    /**
     * Returns a book move only when the book is on and every root move received a book score other
     * than 1000001; otherwise it returns null so the search runs.
     */
    private Position pickBookMove(final Position position, final Position[] rootMoves, final int moveCount, final boolean printOutput) {
        if (!this.settings.useBook) {
            return null;
        }
        int bookScored = 0;
        for (int i = 0; i < moveCount; ++i) {
            rootMoves[i].applyFrom(position);
            OpeningBook.getInstance().applyBookScore(rootMoves[i]);
            if (rootMoves[i].score != 1000001) {
                ++bookScored;
            }
        }
        if (bookScored != moveCount) {
            return null;
        }
        Arrays.sort(rootMoves, 0, moveCount, BoardTables.scoreComparator);
        final int score = rootMoves[0].score;
        int candidateCount = 0;
        for (int j = 0; j < moveCount; ++j) {
            // Candidates are moves within bookMargin of the best score. After the sort they are the
            // first candidateCount entries, so the random index stays inside them. With a best of
            // 500 and bookMargin 40, a move at 470 counts and one at 450 does not.
            if (score - rootMoves[j].score <= this.settings.bookMargin) {
                ++candidateCount;
            }
        }
        // Random index in 0..candidateCount-1; candidateCount is at least 1, since the top move
        // always qualifies.
        final int index = (int)(candidateCount * BoardUtil.nextFraction());
        return rootMoves[index];
    }

    /**
     * Builds space-separated move text from moveLine. It writes position first only when that move
     * is valid and the engine is pondering before a ponder hit.
     */
    private String formatPv(final MoveLine moveLine, final Position position) {
        final StringBuilder sb = new StringBuilder(128);
        if (position != null && position.validity != 0 && !this.ponderHit && this.pondering) {
            sb.append(MoveLine.formatMove(MoveLine.encodeMove(position)));
            sb.append(" ");
        }
        for (int i = 0; i < moveLine.size(); ++i) {
            sb.append(MoveLine.formatMove(moveLine.get(i)));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Searches with the reused defaultParams, full window, from depth 1, after copying the game
     * and position and setting maxDepth; findMove uses it for a single legal move.
     */
    private Position searchForcedMove(final SearchParams searchParams, final int moveCount, final Position[] rootMoves, final int maxDepth, final MoveLine moveLine) {
        final SearchParams defaultParams = this.defaultParams;
        defaultParams.maxDepth = maxDepth;
        defaultParams.game = searchParams.game;
        defaultParams.position = searchParams.position;
        return this.searchRootPosition(defaultParams, moveCount, rootMoves, true, 1, moveLine);
    }

    private void reportSearchInfo(final Position position, final int depth, final long nodes, final boolean printOutput, final boolean showStats, final boolean logOutput) {
        // The side to move's sign turns the side-relative score into a fixed point of view.
        final int value = position.sideToMove * this.pvLine.score;
        this.evaluator.clear();
        final double elapsedSeconds = BoardUtil.elapsedSeconds(this.timeManager.getStartTime());
        // The extra factor of 1000 gives thousands of nodes per second: 3,000,000 nodes in 1.5 s
        // gives 2000. A zero elapsed time with a positive count yields infinity, which the int
        // cast turns into Integer.MAX_VALUE.
        final int nodesPerSecond = (int)(nodes / (1000.0 * elapsedSeconds));
        if (showStats) {
            this.game.showResult(depth, value, this.pvLine, nodesPerSecond, this.formatPv(this.rootPv, this.ponderMoveHint));
        }
        // Log output goes to the Codename One log and takes precedence over console printing.
        if (printOutput || logOutput) {
            final String line = "depth " + depth + " move " + this.pvLine.toString() + " value " + value + " " + elapsedSeconds + " sec";
            if (logOutput) {
                com.codename1.ui.CN.log(line);
            }
            else {
                System.out.println(line);
            }
        }
    }

    /**
     * Deepens from startDepth to maxDepth, keeping the best move in pvLine and each depth's score
     * in scores. From depth 1 the score starts at the no-score sentinel; a later start carries in
     * the root's earlier score, as in the restart after an easy-move check.
     */
    private Position iterativeDeepen(final SearchParams searchParams, final int moveCount, final Position[] rootMoves, final int startDepth, final int maxDepth, final boolean fullWindow, final MoveLine moveLine) {
        this.shuffleRootMoves(moveCount, rootMoves);
        final Position pvLine = rootMoves[0];
        if (startDepth == 1) {
            pvLine.score = -1073741823;
        }
        this.pvLine.copyFrom(pvLine);
        this.historyTable.clear();
        this.control.resetDepth();
        moveLine.reset();
        int score;
        if (startDepth == 1) {
            score = -1073741823;
        }
        else {
            score = rootMoves[0].score;
        }
        this.currentDepth = 0;
        long nodes = 0L;
        int previousScore = -999999999;
        int depth = startDepth;
        // Stops at maxDepth, on stop, or once two successive depths are decisive. From depth 1, at
        // least two depths run unless stopped: depth 3 at 999500 and depth 4 at 999600 end the
        // loop after depth 4.
        while (depth <= maxDepth && (!this.isDecisiveScore(score) || !this.isDecisiveScore(previousScore)) && !this.stopped) {
            this.transTable.nextGeneration();
            previousScore = score;
            final Position searchMovesAtDepth = this.searchMovesAtDepth(searchParams, moveCount, rootMoves, depth, fullWindow, moveLine);
            nodes = this.control.getTotalNodes() + 1L;
            final boolean printOutput = searchParams.printOutput;
            // a narrow search gives up once the best move changes or is no longer clearly ahead
            if (!fullWindow && depth > startDepth && (!this.pvLine.matchesMove(searchMovesAtDepth) || this.rootMoves[0].score - this.rootMoves[1].score < 750)) {
                final boolean printOutput2 = searchParams.printOutput;
                return null;
            }
            this.pvLine.copyFrom(searchMovesAtDepth);
            score = this.pvLine.score;
            this.currentDepth = depth;
            this.scores[depth] = score;
            ++depth;
        }
        // If the final depth was cut off before any root move finished, pvLine holds the aborted
        // sentinel, so the previous depth's score is used instead.
        if (this.pvLine.score == -999999999 || this.pvLine.score == -1073741823) {
            this.pvLine.score = previousScore;
        }
        // lastDepth 0 means the last iteration finished no root move, so the reported depth drops
        // by one and lastDepth is set to moveCount.
        if (this.lastDepth == 0 && this.currentDepth >= 1) {
            --this.currentDepth;
            this.lastDepth = moveCount;
        }
        // Reports only when logging or after a ponder hit.
        if (searchParams.logOutput || this.ponderHit) {
            com.codename1.ui.CN.log(searchParams.position.toFen());
            this.reportSearchInfo(searchParams.position, this.currentDepth, nodes, searchParams.printOutput, searchParams.showStats, searchParams.logOutput);
        }
        this.transTable.release();
        return this.pvLine;
    }

    /**
     * Prepares one root search: it resets the stop flag, counters and evaluator, seeds the endgame
     * table value, sets the depth limit and thread count, then deepens. Afterwards it asks
     * SearchControl to abort and re-enables it. Each caller passes its own params, window and
     * start depth.
     */
    private Position searchRootPosition(final SearchParams searchParams, final int moveCount, final Position[] rootMoves, final boolean fullWindow, final int startDepth, final MoveLine moveLine) {
        Position searchMove = null;
        this.timeManager.cancel();
        this.stopped = false;
        this.control.resetCounters();
        this.pvLine.validity = 0;
        this.pvLine.score = -999999999;
        this.evaluator.clearCaches();
        this.evaluator.setRootPosition(searchParams.position);
        final int countPieces = searchParams.position.countPieces();
        if (2 <= countPieces && countPieces <= this.settings.egdbMaxPieces) {
            final Position position = searchParams.position;
            if (position.whiteMen + position.whiteKings > 0) {
                final Position position2 = searchParams.position;
                if (position2.blackMen + position2.blackKings > 0 && !rootMoves[0].isCapture()) {
                    this.evaluator.scoreTableValue(searchParams.position, EndgameDb.evaluate(searchParams.position, this.egdbIndexer));
                }
            }
        }
        final Position position3 = searchParams.position;
        if (position3.whiteKings > 0 && position3.blackKings > 0) {
            this.clearTransTable();
        }
        final int candidateCount = this.timeManager.beginSearch(searchParams, searchParams.ponder);
        // Zero from beginSearch means no search: a random root move is returned, and the thread
        // and table setup below is skipped.
        if (candidateCount == 0) {
            searchMove = rootMoves[(int)(moveCount * BoardUtil.nextFraction())];
            com.codename1.ui.CN.log("random move " + searchMove);
            return searchMove;
        }
        int maxDepth = candidateCount;
        // Capped at 64 so scores[depth] stays inside its 69 entries.
        if (maxDepth > 64) {
            maxDepth = 64;
        }
        // A ponder search uses one thread fewer than configured, and never fewer than one.
        final int max = Math.max(1, searchParams.ponder ? this.settings.getThreadsMinusOne() : this.settings.getThreads());
        this.control.setEnabled(false);
        this.control.setThreadCount(max);
        this.control.resume();
        this.rootInTables = (searchParams.position.countPieces() <= this.settings.egdbMaxPieces);
        this.control.setRootInTables(this.rootInTables);
        final Position iterativeDeepen = this.iterativeDeepen(searchParams, moveCount, rootMoves, startDepth, maxDepth, fullWindow, moveLine);
        this.control.requestAbort();
        this.control.setEnabled(true);
        return iterativeDeepen;
    }

    /**
     * Searches every root move at one depth, negating each child score, and returns the
     * highest-scoring move. With fullWindow the upper bound passed down is minus the best score so
     * far, so later moves only show whether they beat it; otherwise every move gets the widest
     * window.
     */
    private Position searchMovesAtDepth(final SearchParams params, final int size, final Position[] rootMoves, final int depth, final boolean fullWindow, final MoveLine pv) {
        final int alpha = -1073741823;
        final int plys = depth - 1;
        this.timeManager.setLastScore(-1073741823);
        Position bestMove = rootMoves[0];
        this.lastDepth = 0;
        int bestValue = -1073741823;
        int alphaValue = -1073741823;
        for (int i = 0; i < size; ++i) {
            int score = -999999999;
            if (!this.stopped) {
                final SearchControl searcher = this.control;
                final boolean isPv = i == 0;
                final Position move = rootMoves[i];
                move.applyFrom(params.position);
                score = -searcher.search(isPv, move, plys, 0, alpha, -alphaValue, this.ponderPv);
                if (!this.stopped) {
                    this.lastDepth = i + 1;
                    // moves that fail low sink below every exact score
                    if (score <= alphaValue) {
                        // With the best so far at 120, a move returning 120 is stored as -9999880,
                        // below the -1000000 needed for a line update.
                        score -= 10000000;
                    }
                }
                else {
                    // A move interrupted mid-search gets the aborted sentinel, so it ranks below
                    // every completed move.
                    score = -999999999;
                }
            }
            rootMoves[i].score = score;
            final long nodeCount = this.control.getTotalNodes();
            // Reports after every root move, with only the stats display possibly enabled.
            this.reportSearchInfo(params.position, depth, nodeCount, false, params.showStats, false);
            if (score > bestValue) {
                bestValue = score;
                bestMove = rootMoves[i];
                this.timeManager.setLastScore(score);
                // An aborted first move still becomes bestMove, but its sentinel score is below
                // -1000000, so the line is left alone.
                if (bestValue >= -1000000) {
                    pv.prepend(bestMove, this.ponderPv);
                    if (this.ponderPv.size() > 0) {
                        final Position ponderMove = this.control.getRootMove();
                        // Diagnostic print when SearchControl's root move differs from the first
                        // move of ponderPv; the control's move is kept either way.
                        if (MoveLine.encodeMove(ponderMove) != this.ponderPv.get(0)) {
                            System.out.println("ponder candidate " + ponderMove + " != pv1[0] " + MoveLine.formatMove(this.ponderPv.get(0)));
                        }
                        this.ponderCandidate.copyFrom(ponderMove);
                    }
                }
            }
            if (fullWindow && bestValue > alphaValue) {
                alphaValue = bestValue;
            }
            // In training mode the node budget (settings.trainingNodeLimit) cuts the search short.
            if (params.thinkMode == ThinkMode.THINK_TRAIN && nodeCount >= this.settings.trainingNodeLimit) {
                this.abort();
            }
        }
        // Reorders the root list by score, so the margin checks that compare entries 0 and 1 and
        // the next depth's first, principal-variation search see the best move first.
        BoardUtil.sortByValueP(rootMoves, size);
        return bestMove;
    }

    /**
     * Resets the book, book margin and table piece limit to their normal values before each
     * search, so a training search's values do not carry over; training mode then replaces them
     * from SearchTables by level.
     */
    private void applySearchSettings(final SearchParams searchParams) {
        this.settings.useBook = true;
        this.settings.bookMargin = 40;
        this.settings.egdbMaxPieces = 4;
        this.control.setEvaluator(true);
        final ThinkMode thinkMode = searchParams.thinkMode;
        if (thinkMode == ThinkMode.THINK_TRAIN) {
            // Training level clamped to 10, the highest index used into the SearchTables tables.
            int difficulty = searchParams.maxDepth;
            if (difficulty > 10) {
                difficulty = 10;
            }
            this.settings.bookMargin = SearchTables.bookMargins[difficulty];
            final Options settings = this.settings;
            settings.trainingNodeLimit = SearchTables.trainingNodeLimits[difficulty];
            settings.egdbMaxPieces = SearchTables.egdbPieces[difficulty];
            this.control.setEvaluator(8 <= difficulty);
        }
    }

    @Override
    public void prepare(final ChessGameController game, final int tableSize, final int threads) {
        this.game = game;
        this.transTable = new TranspositionTable(tableSize, 2);
        this.control = new SearchControl(threads, this, this.transTable, this.historyTable);
        this.control.startAll();
    }

    @Override
    public boolean isPondering() {
        // Reports pondering only while a search is actually running.
        return this.searching && this.pondering;
    }

    @Override
    public Position[] getMoves() {
        return this.control.getMoveBuffer();
    }

    @Override
    public void reset() {
        // With the book on, the book is loaded and the transposition table is left as is;
        // otherwise the table is cleared. Both paths restart the move count and drop any ponder
        // move.
        if (this.settings.useBook) {
            OpeningBook.getInstance().load(this);
        }
        else {
            this.transTable.clear();
        }
        this.timeManager.resetMoveCount();
        this.ponderCandidate.validity = 0;
    }

    @Override
    public Position findMove(final SearchParams searchParams) {
        final boolean printOutput = searchParams.printOutput;
        // Only one search at a time; a second call returns null rather than waiting, and leaves
        // the running search's settings, stop flag and timer alone.
        if (this.searching) {
            com.codename1.ui.CN.log("error: search already running");
            return null;
        }
        this.applySearchSettings(searchParams);
        this.timeManager.cancel();
        this.stopped = false;
        this.timeManager.startSearch(searchParams, System.currentTimeMillis());
        if (!searchParams.position.isValid()) {
            com.codename1.ui.CN.log("error: board currupt at start of search");
            return null;
        }
        searchParams.position.updateHash();
        // searching is set only after validation, so the early returns above leave it false.
        this.searching = true;
        this.rootPv.reset();
        this.pondering = searchParams.ponder;
        this.ponderHit = false;
        if (searchParams.expectedMove == null) {
            this.ponderMoveHint.validity = 0;
        }
        else {
            this.ponderMoveHint.copyFrom(searchParams.expectedMove);
        }
        this.ponderCandidate.validity = 0;
        this.easyMove.validity = 0;
        // -1 marks that no ponder result exists yet, distinct from 0, which getMoveFor treats as
        // no move.
        this.searchResult.validity = -1;
        this.rootMoveCount = this.moveGenerator.generateAll(searchParams.position, this.rootMoves, true);
        this.bookMove = null;
        Position move;
        if (this.rootMoveCount == 0) {
            if (printOutput) {
                System.out.println("No moves, I lose");
            }
            move = null;
        }
        else {
            int easyMoveChecked = 0;
            // While the game is analyzing, the book, single-move and easy-move shortcuts are all
            // skipped and the full search runs.
            if (!this.game.isAnalyzing()) {
                move = this.pickBookMove(searchParams.position, this.rootMoves, this.rootMoveCount, searchParams.printOutput);
                this.bookMove = move;
                if (move != null) {
                    if (searchParams.logOutput) {
                        com.codename1.ui.CN.log("book move: " + move + " " + 0);
                    }
                    else if (searchParams.printOutput) {
                        System.out.println("book move: " + move + " value " + 0);
                    }
                }
                else if (this.rootMoveCount == 1) {
                    // A single move is not searched while pondering; move stays null, so the full
                    // search below runs instead.
                    if (!searchParams.ponder) {
                        move = this.searchForcedMove(searchParams, this.rootMoveCount, this.rootMoves, 5, this.rootPv);
                        if (searchParams.logOutput) {
                            com.codename1.ui.CN.log("forced move: " + move + " value " + 0);
                        }
                        else if (searchParams.printOutput) {
                            System.out.println("Forced move: " + move + " value " + 0);
                        }
                    }
                    else {
                        move = null;
                    }
                }
                else if (this.timeManager.canAvoidSearch(searchParams, this.rootMoveCount, this.rootMoves) && !this.stopped) {
                    easyMoveChecked = 1;
                    move = this.searchEasyMove(searchParams, this.rootMoveCount, this.rootMoves, this.rootPv);
                    if (move != null) {
                        // While pondering, the easy move is kept for getMoveFor and the full
                        // search still runs; otherwise it is the answer.
                        if (searchParams.ponder) {
                            this.easyMove.copyFrom(move);
                        }
                        else if (searchParams.logOutput) {
                            com.codename1.ui.CN.log("depth " + this.currentDepth + " move " + move.toString());
                        }
                        else if (searchParams.printOutput) {
                            System.out.println("easy move: " + move + " value " + 0);
                        }
                    }
                }
                else {
                    move = null;
                }
            }
            else {
                move = null;
            }
            if (move == null || (searchParams.ponder && this.bookMove == null)) {
                // After an easy-move check, the search resumes one depth past what that check
                // reached; otherwise it starts at depth 1.
                move = this.searchRootPosition(searchParams, this.rootMoveCount, this.rootMoves, true, (easyMoveChecked != 0) ? (this.currentDepth + 1) : 1, this.rootPv);
                if (move == null) {
                    com.codename1.ui.CN.log("*** error: search: NO MOVE ***");
                }
            }
        }
        if (searchParams.ponder) {
            // The move is published and searching is cleared under the searchResult lock, so a
            // waiting getMoveFor wakes only once the move is in place.
            synchronized (this.searchResult) {
                if (move == null) {
                    this.searchResult.validity = 0;
                }
                else {
                    this.searchResult.copyFrom(move);
                }
                this.searching = false;
                this.searchResult.notify();
            }
        }
        else {
            this.searching = false;
            if (this.bookMove != null) {
                this.timeManager.resetMoveCount();
                if (this.settings.initialized) {
                    this.timeManager.pauseBriefly(searchParams);
                }
            }
            else {
                this.timeManager.countMove();
            }
        }
        this.timeManager.cancel();
        if (move == null) {
            return null;
        }
        // Copied because the search returns its reused pvLine or a root list entry.
        this.resultMove.copyFrom(move);
        return this.resultMove;
    }

    @Override
    public int getDepth() {
        return this.currentDepth;
    }

    @Override
    public Position getMoveFor(final SearchParams searchParams) {
        this.timeManager.startSearch(searchParams, -1L);
        if (searchParams.logOutput) {
            com.codename1.ui.CN.log("ponder hit " + this.ponderMoveHint);
        }
        this.ponderHit = true;
        this.pondering = false;
        if (this.searching) {
            synchronized (this.searchResult) {
                if (this.rootMoveCount == 1) {
                    this.timeManager.cancel();
                }
                else if (this.rootMoveCount > 1) {
                    if (this.easyMove.validity != 0 && this.easyMove.matchesMove(this.pvLine)) {
                        this.timeManager.cancel();
                    }
                    else {
                        this.timeManager.adjustTime(searchParams);
                        this.control.expandThreads();
                    }
                }
                // The test and the wait happen under the same lock findMove uses, so its notify
                // cannot be missed; the loop also covers early wakeups.
                while (this.searching) {
                    final boolean printOutput = searchParams.printOutput;
                    try {
                        this.searchResult.wait();
                    }
                    catch (InterruptedException ex) {
                        // An interrupt is printed and the wait resumes while searching is still
                        // true.
                        System.out.println(ex.getMessage());
                    }
                }
            }
        }
        if (this.settings.useBook && this.bookMove != null) {
            this.searchResult.copyFrom(this.bookMove);
            this.rootPv.setFirst(this.searchResult);
        }
        else if (this.easyMove.validity != 0) {
            this.searchResult.copyFrom(this.easyMove);
            this.rootPv.setFirst(this.searchResult);
        }
        final boolean printOutput2 = searchParams.printOutput;
        if (searchParams.logOutput) {
            com.codename1.ui.CN.log("depth " + this.currentDepth + " move " + this.searchResult + " value " + this.searchResult.score);
        }
        if (this.bookMove != null) {
            this.timeManager.resetMoveCount();
            if (this.settings.initialized) {
                this.timeManager.pauseBriefly(searchParams);
            }
        }
        else {
            this.timeManager.countMove();
        }
        this.rootPv.size();
        // validity 0 means the pondering search found no move.
        return (this.searchResult.validity == 0) ? null : this.searchResult;
    }

    @Override
    public void stop() {
        this.timeManager.cancel();
        // Polls every 100 ms until findMove finishes, aborting again each time: a search that
        // was just starting clears the abort flag once more before its root search.
        while (this.searching) {
            BoardUtil.sleepMillis(100L);
            this.timeManager.cancel();
        }
    }

    @Override
    public Position getPonderMove() {
        // Returns the live ponderCandidate object; its validity is 0 after reset or from the start
        // of findMove until a search records one.
        return this.ponderCandidate;
    }

    @Override
    public long getNodeCount() {
        return this.control.getTotalNodes();
    }

    @Override
    public Position getExpectedMove() {
        return this.ponderMoveHint;
    }

    @Override
    public String getPvText() {
        // No hint prefix, since formatPv writes the hint only when a position is passed.
        return this.formatPv(this.rootPv, null);
    }

    /**
     * Also called from searchRootPosition whenever both sides have kings.
     */
    public void clearTransTable() {
        this.transTable.clear();
    }

    public int getCurrentDepth() {
        return this.currentDepth;
    }

    public void abort() {
        // Only raises the flag; the deepening and root-move loops notice it, and
        // searchRootPosition clears it at its next start.
        this.stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Chooses the evaluator that searchRootPosition and reportSearchInfo use: true selects the
     * weight evaluator, false the pattern evaluator.
     */
    public final void setEvaluator(final boolean useWeights) {
        if (useWeights) {
            this.evaluator = this.weightEvaluator;
        }
        else {
            this.evaluator = this.patternEvaluator;
        }
    }
}
