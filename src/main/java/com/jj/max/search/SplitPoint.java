/*
 * Shared state for one search node whose remaining moves are handed out to several threads at
 * once. The owning thread fills it with reset from its move list, window and best result so far.
 * Each helper takes moves one at a time with nextMove, reports scores with updateBest and leaves
 * with markFree. These three lock on the split point itself. A score at or above beta sets cutoff,
 * after which nextMove returns null to every thread.
 */
package com.jj.max.search;

/**
 * A split point in a parallel search
 */
public class SplitPoint {

    public final Position position;
    public int ply, depth, beta, moveCount, moveOffset;
    public volatile int alpha;
    public volatile int moveCursor;
    public volatile int bestScore;
    public SplitPoint parent;
    /**
     * Holds flags for six thread ids; reset clears only the first threadCount of them.
     */
    public final boolean[] busy;
    public Position[] moves;
    public MoveLine killerSet;
    public volatile long bestKey;
    public volatile int bestMoveIndex;
    public volatile boolean cutoff;
    public boolean isPvNode;
    private final SearchControl sc;
    public volatile int usage;

    public SplitPoint(SearchControl sc) {
        this.sc = sc;
        this.position = new Position();
        this.busy = new boolean[6];
    }

    public void markBusy(int i) {
        busy[i] = true;
        usage++;
    }

    public void markFree(int i) {
        synchronized(this) {
            usage--;
            busy[i] = false;
        }
    }

    public void reset(Position m, int depth, int ply, int moveCount, final Position[] moves, int moveOffset, int moveCursor, int al, int best, int be, long bestLine, int bestMoveIndex, int move, SplitPoint p, int threadCount, MoveLine line, boolean isPvNode) {
        this.position.copyFrom(m);
        this.depth = depth;
        this.ply = ply; this.moveCount = moveCount; this.moveOffset = moveOffset; this.moves = moves;
        this.moveCursor = moveCursor; this.alpha = al; this.bestScore = best; this.beta = be;
        this.bestKey = bestLine;
        this.bestMoveIndex = bestMoveIndex;
        this.parent = p;
        // usage starts at 1 for the thread that created the split point. markBusy adds one for
        // each helper and markFree subtracts one.
        usage = 1;
        for (int i = 0; i < threadCount; i++) {
            busy[i] = false;
        }
        cutoff = false;
        this.killerSet = line;
        this.isPvNode = isPvNode;
    }

    public Position nextMove() {
        synchronized(this) {
            if (cutoff) {
                return null;
            }
            if (moveCursor < moveCount) {
                Position m = moves[moveOffset+moveCursor];
                // rank is set to the move's index in the list, which Searcher passes back to
                // updateBest as moveIndex.
                m.rank = moveCursor;
                moveCursor++;
                return m;
            }
            else {
                return null;
            }
        }
    }

    public void updateBest(int val, int moveIndex, Position best, MoveLine line) {
        synchronized(this) {
            // alpha and bestScore are raised separately: alpha tracks the window together with
            // bestKey and bestMoveIndex, while bestScore drives the principal line and the root
            // move report. For example, with alpha 50, bestScore 30 and val 40, only bestScore
            // rises.
            if (val > alpha) {
                alpha = val;
                bestKey = best.getMoveKey();
                bestMoveIndex = moveIndex;
            }
            if (val > bestScore) {
                bestScore = val;
                killerSet.prepend(best, line);
                if (ply == 0) {
                    sc.recordRootMove(best);
                }
            }
            // Setting cutoff makes nextMove return null to every thread, so moves not yet taken
            // are skipped.
            if (val >= beta) {
                cutoff = true;
            }
        }
    }
}
