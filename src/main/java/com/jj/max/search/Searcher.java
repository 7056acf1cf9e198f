package com.jj.max.search;

import com.jj.max.egdb.EndgameDb;
import com.jj.max.egdb.EndgameIndexer;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Evaluator;
import com.jj.max.pattern.PatternEvaluator;
import com.jj.max.weights.WeightEvaluator;

/**
 * A search thread
 */
public class Searcher implements Runnable {

	private final SearchEngine engine;

    /** total number of nodes searched */
    private long nodes;
    
    private long leafCount;

    /** when set, no depth reduction is done and positions with depth left are always searched */
    private boolean rootInTables;

    /** Generator of moves for search. */
    private final MoveGenerator moveGenerator = new MoveGenerator();

    /** Moves at each ply (for regular search) */
    private final Position[] plyMoves;

    /** A buffer for getting a list of legal moves */
    private final Position[] moveBuffer;

    /** Main evaluation to give a score to a position. */
    private Evaluator evaluator;

    private final Evaluator weightEvaluator;

    private final Evaluator patternEvaluator;

    /** max depth reached, including extensions */
    private int maxDepth;

    /** transposition table */
    private final TranspositionTable transTable;

    /** History heuristic, for move ordering */
    private final Histogram history;

    /** state kept at each ply, for backing up moves */
    private final MoveLine[] pvLines;

    /** The search thread ID */
    protected final int threadId;

    /** for control of search threads */
    private final SearchControl control;

    /** a splitpoint in the parallel search */
    protected volatile SplitPoint splitPointHead;

    /** reusable split points */
    protected final SplitPoint[] splitPoints;
    protected volatile int nextSplitIndex;

    /** top of the used part of moveBuffer */
    private int moveBufferTop;

    /** the current top root move, for PV management */
    private final Position rootMove;

    /** true while workerLoop is running */
    protected volatile boolean running;

    /** for stats */
    private static long ttProbes, ttHits;

    /** reusable entry for table probes */
    private final TableEntry entryScratch;

    /** set when a split point is handed to this thread */
    protected volatile boolean splitRequested;

    /** set when the handed split point has been searched */
    protected volatile boolean splitDone;

    /** Scratch data for calling the endgame */
    private final EndgameIndexer egdbIndexer;

    private static long moveNotFoundCount = 0;

    public Searcher(int threadId, SearchEngine engine, TranspositionTable highLevel, SearchControl sc, Histogram history) {
        this.engine = engine;
        this.threadId = threadId;
        this.plyMoves = BoardUtil.createMoveArray(69);
        this.moveBuffer = BoardUtil.createMoveArray(1024);
        this.splitPoints = new SplitPoint[8];
        for (int i = 0; i < splitPoints.length; i++) {
            splitPoints[i] = new SplitPoint(sc);
        }
        this.moveBufferTop = 0;
        this.pvLines = new MoveLine[69];
        for (int i = 0; i < pvLines.length; i++) {
            pvLines[i] = new MoveLine(i-1);
        }
        this.rootMove = threadId == 0 ? new Position() : null;
        this.transTable = highLevel;
        this.control = sc;
        this.history = history;
        this.weightEvaluator = new WeightEvaluator();
        this.patternEvaluator =  new PatternEvaluator();
        setEvaluator(true);
        this.entryScratch = new TableEntry();
        this.egdbIndexer = new EndgameIndexer();
    }

    /**
     * Estimates if a certain move has a score that's outside of the (alpha,
     * beta) window.
     */
    private boolean isOutsideWindow(Position m, int al, int be) {
        if (rootInTables) {
            return false;
        }
        int x = evaluator.evaluate(m);

        // The 700 margin is in evaluator units; with al = 0 and be = 50, only scores above 750 or
        // below -700 count as outside the window.
        return (x > be + 700) || (x < al - 700);
    }

    private void sortMoves(Position[] mlist, int offset, int moveCount, int bestMove) {
        if (bestMove != -1) {
            for (int i = offset; i < offset+moveCount; i++) {
                Position m = mlist[i];
                int move = m.getMove();
                if (move == bestMove) {
                    m.rank = Long.MAX_VALUE;
                }
                else {
                    // Moves are ordered by history counts; the known best move gets the maximum
                    // rank so it is sorted to the front.
                    m.rank = history.counts[move];
                }
            }
        }
        else {
            for (int i = offset; i < offset+moveCount; i++) {
                Position m = mlist[i];
                int move = m.getMove();
                m.rank = history.counts[move];
            }
        }
        BoardUtil.sortByRank(mlist, offset, moveCount);
    }

    private void moveToFront(Position[] mlist, int offset, int moveCount, int move) {
        for (int i = offset; i < offset+moveCount; i++) {
            if (mlist[i].getMove() == move) {
                Position m = mlist[offset];
                mlist[offset] = mlist[i];
                mlist[i] = m;
                return;
            }
        }
        // When the stored move is absent, the list keeps its order and only a warning is logged.
        moveNotFoundCount++;
        com.codename1.ui.CN.log("warning: TT move not found in move list # "+moveNotFoundCount);
    }

    private void searchSplitPoint(SplitPoint sp) {
        Position m = sp.position;
        int d = sp.depth;
        int ply = sp.ply;
        int al = sp.alpha;
        int best = sp.bestScore;
        int be = sp.beta;
        boolean pv = sp.isPvNode;
        MoveLine line = pvLines[ply];
        boolean skip = shouldStop();
        // Stops once the split point's best score reaches beta or another thread has set the
        // cutoff.
        while (best < be) {
            Position next = sp.nextMove();
            if (next == null || skip) {
                break;
            }
            next.applyFrom(m);
            int curr = al;
            // Each helper searches with the split point's current best as its bound, so results
            // found by other threads tighten this one.
            al = -search(false, next, d, ply+1, -be, -best, pv, line);
            next.score = al;
            skip = shouldStop();
            if (!skip) {
                if (al > curr) {
                    sp.updateBest(al, (int)next.rank, next, line);
                }
                else {
                    al = curr;
                }
                best = sp.bestScore;
            }
            else {
                al = curr;
            }
        }
        // Every helper must release its slot, or usage never reaches 0 and the owner keeps waiting
        // in workerLoop.
        sp.markFree(threadId);
    }

    private boolean shouldStop(){
        if (engine.isStopped()) {
           return true;
        }
        SplitPoint curr = splitPointHead;
        // A cutoff at this split point or any parent above it makes the current work useless.
        while (curr != null && !curr.cutoff) {
            curr = curr.parent;
        }
        return curr != null;
    }

    public SplitPoint nextSplitPoint() {
        return splitPoints[nextSplitIndex++];
    }

    public long getNodes() {
        return nodes;
    }

    public boolean isRootInTables() {
        return rootInTables;
    }

    public Position getRootMove() {
        return rootMove;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public int getTtHitPercent() {
        return ttProbes == 0 ? 0 : (int)((ttHits*100)/ttProbes);
    }

    public long getLeafCount() {
        return leafCount;
    }
    
    public void workerLoop(SplitPoint split) {
        running = true;
        while (true) {
            /* stop if engine is asked to stop and we're not the main thread */
            if (control.isStopped() && threadId != 0) {
                System.out.println("thread "+threadId+" stopping");
                running = false;
                return;
            }
            /* not an active searcher now, park until woken */
            while (threadId != 0 && (control.isEnabled() || threadId >= control.getThreadCount())) {
                // The condition is tested again under the lock so that a wake-up between the check
                // and the wait is not lost.
                synchronized (control.splitLock) {
                    if (control.isEnabled() || threadId >= control.getThreadCount()) {
                        try {
                            control.splitLock.wait();
                        }
                        catch(InterruptedException x) {
                        }
                    }
                }
            }
            if (splitRequested) {
                splitRequested = false;
                searchSplitPoint(splitPointHead);
                splitDone = true;
            }
            // An owner thread helping at its own split point returns once every helper has left
            // it.
            if (split != null && split.usage == 0) {
                return;
            }
        }
    }

    public void resetCounters() {
        nodes = 0;
        leafCount = 0;
        ttHits = 0;
        ttProbes = 0;
    }

    public void resetDepth() {
        maxDepth = 0;
    }

    public int search(boolean wasPv, Position m, int d, int ply, int al, int be, boolean useNull, MoveLine line){
        // update node counts and max depth
        nodes++;
        if (ply > maxDepth) {
            maxDepth = ply;
        }
        // clear the best line of this node
        line.reset();

        // clear best move at root
        if (ply == 0 && threadId == 0) {
            rootMove.validity = 0;
        }
        // point to the temporary move storage for this ply
        final Position moveScratch = plyMoves[ply];

        // best line of the next ply, used to build the best line of this ply
        MoveLine currLine = pvLines[ply];
        int v, ttDepth, bestMove = -1;
        boolean all = wasPv;

        // check for two-time repetition
        if (m.isRepetition(2)) {
            // A position seen twice already scores as a draw, before any depth or table check.
            return 0;
        }
        // no more room to search
        if (ply >= 68) {
            if (BoardUtil.isEndgameDbPosition(m)) {
                leafCount++;
                return evaluator.scoreTableValue(m, EndgameDb.evaluate(m, egdbIndexer));
            }
            // A position that cannot be scored returns ply - 1000000, so a loss further from the
            // root scores higher than a nearer one.
            return m.hasLegalMove() ? evaluator.evaluate(m) : ply - 1000000;
        }
        // base case
        if (!((rootInTables && d > 0) || !BoardUtil.isEndgameDbPosition(m))) {
            leafCount++;
            return evaluator.scoreTableValue(m, EndgameDb.evaluate(m, egdbIndexer));
        }
        // transposition table lookup, get best move from previous search
        long bestLine = 0;
        if (d >= 2) {
            final TableEntry h = transTable.probe(m.hashKey, entryScratch);
            ttProbes++;
            if (h != null) {
                ttHits++;
                bestLine = h.move;
                // Table scores are trusted only outside PV-flagged calls and only when the stored
                // depth is at least d.
                if (!all && h.depth >= d) {

                    // stored depth is enough, use the score according to its bound type
                    v = fromTtScore(h.score, ply);
                    switch (h.boundType) {
                        case 2: // lower bound
                            if (v >= be) {
                                return v;
                            }
                            if (v > al) {
                                al = v;
                            }
                            break;
                        case 3: // upper bound
                            if (v <= al) {
                                return v;
                            }
                            if (v < be) {
                                be = v;
                            }
                            break;
                        case 1: // exact
                            return v;
                        default:
                            System.err.println("warning: Illegal entry type "+h.boundType);
                    }
                }
                // the stored move is used only if it can be played in this position
                if (h.move != 0 && !moveScratch.trySetMove(m, h.move)) {
                    bestLine = 0;
                }
            }
        }
        int mean = Integer.MIN_VALUE, bestValue = -Integer.MAX_VALUE/2, firstMove = 0, lastDepth;
        boolean extended = false, genDepth = false;

        // allow time check to cut off search, return very bad value for this position to avoid it
        if (shouldStop()) {
            // The very bad value makes an interrupted subtree look unattractive to the parent
            // rather than like a real result.
            return -Integer.MAX_VALUE/2;
        }
        int offset = moveBufferTop;
        int origAlpha = al;
        // search the stored move first
        if (bestLine != 0) {

            // reduce the depth when the static score is far outside the window
            if (!moveScratch.isCapture()
                && useNull && d >= 4
                && isOutsideWindow(m, al, be)) {
                // Depth is halved for reduced moves; a reduced result that lands inside the window
                // is searched again at full depth at the end.
                mean = d/2;
                extended = true;
            }
            else {
                mean = d-1;
                extended = false;
            }
            // perform a search using this depth
            moveScratch.applyFrom(m);
            v = -search(wasPv, moveScratch, mean, ply+1, -be, -al, useNull && !extended, currLine);
            if (shouldStop()) {
                // After a stop the partial score is returned without touching the table or
                // history.
                return v;
            }
            // best score
            bestValue = v > -Integer.MAX_VALUE/2 ? v : -Integer.MAX_VALUE/2;
            bestMove = moveScratch.getMove();

            // new PV
            if (v > al) {
                line.prepend(moveScratch, currLine);
                if (ply == 0 && threadId == 0) {
                    recordRootMove(moveScratch);
                }
                al = v;
            }
            // prune
            if (v >= be) {
                // A cutoff on the stored move is stored and returned without generating the other
                // moves.
                transTable.store(m.hashKey, toTtScore(v, ply), getBoundType(v, origAlpha, be), bestLine, mean+1);
                if (mean >= 4) {
                    history.addBit(bestMove, mean+1);
                }
                return v;
            }
            firstMove = 1;
        }
        int moveCount;

        // generate the moves of this position
        if (d <= 0) {
            moveCount = moveGenerator.generate(m, moveBuffer, offset, false);

            // immediate checkmate or stalemate
            if (moveCount == 0) {
                // At depth 0 or below, a position with no legal moves scores as stalemate or as a
                // loss at this ply.
                return m.hasLegalMove() ? evaluator.evaluate(m) : ply-1000000;
            }
        }
        else {
            moveCount = moveGenerator.generate(m, moveBuffer, offset, true);

            if (moveCount == 0) {
                return ply - 1000000;
            }
        }
        // depth to search the remaining moves at
        lastDepth = mean;
        if (firstMove <= 0) { // no stored move searched yet
            if (moveCount == 1) { // one reply
                lastDepth = d;
            }
            else if (!moveBuffer[offset].isCapture() // not a capture
                && useNull && d >= 4
                && isOutsideWindow(m, al, be)) {
                mean = d/2;
                extended = true;
                lastDepth = mean;
            }
            else {
                mean = d-1;
                lastDepth = mean;
                extended = false;
            }
        }
        // new depth for returning stored table values
        ttDepth = lastDepth+1;
        boolean nullAllowed = useNull && !extended;
        int iterDepth;
        // if sufficient depth and no stored move, deepen iteratively from depth 1
        if (lastDepth >= 4 && firstMove == 0 && moveCount > 1) {
            iterDepth = 1;
            genDepth = true;
        }
        else {
            // order the moves by history, or move the stored move to front
            if (lastDepth >= 4 && moveCount > 1) {
                sortMoves(moveBuffer, offset, moveCount, bestMove);
            }
            else if (bestLine != 0) {
                moveToFront(moveBuffer, offset, moveCount, bestMove); // move TT move to front
            }
            iterDepth = lastDepth;
        }
        SplitPoint currSplit = null;
        boolean skip = shouldStop();
        int bestMoveIndex = 0;
        // Reserves this node's slice of moveBuffer so that child nodes generate above it; it is
        // released after the loop.
        moveBufferTop += moveCount;
        for (; iterDepth <= lastDepth && !skip; iterDepth++) {
            if (genDepth) {
                // Each deepening pass restarts from the original window and best value, so scores
                // from a shallower pass are not mixed in.
                al = origAlpha;
                currSplit = null;
                bestValue = -Integer.MAX_VALUE/2;
                firstMove = 0;
            }
            int curr = firstMove;
            while (curr < moveCount && !skip) {

                // split if appropriate
                if (curr > 0 && control.getThreadCount() > 1 && iterDepth >= 4
                    && (moveCount-curr) >= 2
                    && control.isBlocked(threadId)) {
                    currSplit = control.assignSplitPoint(m, iterDepth, ply, moveCount, moveBuffer, offset, curr, bestValue, al, be, bestLine, bestMoveIndex, threadId, line, nullAllowed);

                    if (currSplit != null) {
                        break;
                    }
                }
                final Position next = moveBuffer[offset+curr];

                next.applyFrom(m);
                v = -search(wasPv && curr == 0, next, iterDepth, ply+1, -be, -al, nullAllowed, currLine);
                curr++;
                next.score = v;

                // best move, best value
                if (v > bestValue) {
                    bestLine = next.getMoveKey();
                    bestMove = next.getMove();
                    bestValue = v;
                    bestMoveIndex = (curr-1);
                }
                // new PV
                if (v > al) {
                    line.prepend(next, currLine);
                    if (ply == 0 && threadId == 0) {
                        recordRootMove(next);
                    }
                    al = v;
                }
                // prune
                if (v >= be) {
                    break;
                }
                if (v < be) {
                    skip = shouldStop();
                }
            }
            if (currSplit != null) {
                // take over the results of the split point
                synchronized(currSplit) {
                    bestValue = currSplit.alpha;
                    bestLine = currSplit.bestKey;
                    bestMoveIndex = currSplit.bestMoveIndex;
                    // The low 12 bits of the move key give the move number.
                    bestMove = (int)(currSplit.bestKey & 0xfffL);
                }
            }
            // between iterations, move the best move to the front
            if (genDepth && iterDepth < lastDepth && bestMoveIndex != 0) {
                final Position bestMoveData = moveBuffer[offset];
                moveBuffer[offset] = moveBuffer[offset+bestMoveIndex];
                moveBuffer[offset+bestMoveIndex] = bestMoveData;
                bestMoveIndex = 0;
            }
        }
        moveBufferTop -= moveCount;

        // if skipping search, immediate return
        if (shouldStop()) {
            return bestValue;
        }
        // if results are worth storing, store them
        if (ttDepth >= 2 && moveCount > 1) {
            // Single-reply nodes and shallow results are not stored or counted in history.
            transTable.store(m.hashKey, toTtScore(bestValue, ply), getBoundType(bestValue, origAlpha, be), bestLine, ttDepth);
        }

        // record history value of move
        if (ttDepth >= 4 && moveCount > 1) {
            history.addBit(bestMove, ttDepth);
        }
        // a reduced search whose score falls inside the window is searched again without reduction
        if (extended && bestValue > origAlpha && bestValue < be) {
            // Re-search with the original window and no reduction; useNull false stops a second
            // reduction.
            return search(wasPv, m, d, ply, origAlpha, be, false, line);
        }
        return bestValue;
    }

    /**
     * When fast is true, the weight evaluator is chosen; when false, the pattern evaluator is
     * chosen.
     */
    public final void setEvaluator(boolean useWeights) {
        if (useWeights)
            evaluator = weightEvaluator;
        else
            evaluator = patternEvaluator;
    }

    public void setRootInTables(boolean v) {
        rootInTables = v;
    }

    public void recordRootMove(Position m) {
        rootMove.copyMove(m);
    }

    @Override
    public void run() {
        workerLoop(null);
    }

    public Position[] getMoveBuffer() {
        return moveBuffer;
    }

    private static int fromTtScore(int v, int ply) {
        // Scores at or beyond ±999931 count as mate scores and are shifted by ply to switch
        // between node-relative and root-relative distance.
        if (v >= 999931) {
            v -= ply;
        }
        else if (v <= -999931) {
           v += ply;
        }
        return v;
    }

    /**
     * Adds the ply before storing so that a mate score stays correct when it is read back at
     * another ply.
     */
    private static int toTtScore(int v, int ply) {
        if (v >= 999931) {
            return v+ply;
        }
        else if (v <= -999931) {
           return v-ply;
        }
        else {
            return v;
        }
    }

    /** 3 = upper bound, 2 = lower bound, 1 = exact */
    private static int getBoundType(int v, int al, int be) {
        if (v <= al) {
            return 3;
        }
        else if (v >= be) {
            return 2;
        }
        else {
            return 1;
        }
    }
}
