package com.jj.max.search;

public class SearchControl {
    public SearchControl(int threadCount, SearchEngine sharedEngine, TranspositionTable table, Histogram histogram) {
        engine = sharedEngine;
        this.threadCount = threadCount;
        // Searcher i uses index i in busy flags and split point ownership, so slot order must
        // match thread order.
        searchers = new Searcher[this.threadCount];
        // Create one Searcher per thread; they search in parallel.
        for (int i = 0; i < this.threadCount; i++) {
            searchers[i] = new Searcher(i, sharedEngine, table, this, histogram);
        }

        // One Java thread per Searcher; the thread of Searcher 0 is never started.
        threads = new Thread[this.threadCount];
        for (int i = 0; i < this.threadCount; i++) {
            // Each Thread runs its Searcher directly; thread 0 is built but startAll never starts
            // it, since Searcher 0 searches on the caller's thread.
            threads[i] = new Thread(searchers[i]);
        }
    }

    /**
     * @param blockerIdx   candidate helper thread
     * @param blockedIdx   thread that owns the split point
     * @return whether Searcher blockerIdx is available to help Searcher blockedIdx
     */
    private boolean blocksSearcher(int blockerIdx, int blockedIdx) {
        // A helper must have finished its own split work, and a Searcher never helps itself.
        if (!searchers[blockerIdx].splitDone || blockerIdx == blockedIdx)  {
            return false;
        }

        int splitPointIdx = searchers[blockerIdx].nextSplitIndex;

        // A Searcher without split points of its own is free to help
        if (splitPointIdx == 0) {
            return true;
        }

        // With exactly two active threads no further check is needed
        if (activeThreads == 2) {
            return true;
        }

        // Otherwise it may only help a thread working at its own latest split point
        return searchers[blockerIdx].splitPoints[splitPointIdx - 1].busy[blockedIdx];
    }

    /**
     * True when some active Searcher other than the owner could help it now; the owner's own slot
     * is skipped by blocksSearcher.
     */
    public boolean isBlocked(int splitOwnerIdx) {
        for (int i = 0; i < activeThreads; i++) {
            if (blocksSearcher(i, splitOwnerIdx)) {
                return true;
            }
        }
        return false;
    }

    public final long getTotalLeafCount() {
        long sum = 0;
        for (int i = 0; i < activeThreads; i++)
            sum += searchers[i].getLeafCount();
        return sum;
    }

    public int getThreadCount() {
        return activeThreads;
    }

    public boolean isStopped() {
        return stopped;
    }

    public Position getRootMove() {
        return searchers[0].getRootMove();
    }

    public int getMaxDepth() {
        int d = 0;
        for (int i = 0; i < activeThreads; i++) {
            d = Math.max(d, searchers[i].getMaxDepth());
        }
        return d;
    }

    public final int getAverageTtHitPercent() {
        int avg = 0;
        int i = 0;
        while (i < activeThreads) {
            avg += searchers[i].getTtHitPercent();
            i++;
        }
        // Divides by activeThreads, so with activeThreads at zero this throws ArithmeticException.
        return avg / i;
    }

    public void startAll() {
        // Reset the split point stacks of all Searchers
        for (int i = 0; i < threadCount; i++) {
            // Split stacks are reset for every Searcher, including those beyond activeThreads.
            searchers[i].nextSplitIndex = 0;
        }

        // Skip Searcher 0, which runs on the caller's thread
        for (int i = 1; i < threadCount; i++) {
            // Searchers 1 and up start idle: no split asked, none pending.
            searchers[i].splitRequested = false;
            searchers[i].splitDone = true;
            searchers[i].running = false;
        }

        // Threads start one at a time, and each must report running before the next starts, so no
        // helper is offered work before its loop is live.
        for (int i = 1; i < threadCount; i++) {
            threads[i].start();

            // Wait until Searcher i is ready and alive
            while (!searchers[i].running) {
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final long getTotalNodes() {
        long n = 0L;
        for (int i = 0; i < activeThreads; i++) {
            n += searchers[i].getNodes();
        }
        return n;
    }

    public void requestAbort() {
        abortRequested = true;
    }

    public void resetCounters() {
        for (int i = 0; i < activeThreads; i++) {
            searchers[i].resetCounters();
        }
    }

    public void resetDepth() {
        for (int i = 0; i < activeThreads; i++) {
            searchers[i].resetDepth();
        }
    }

    /**
     * Every outside search enters through Searcher 0 as the root searcher.
     */
    public int search(boolean allowPruneNull, Position pos, int depth, int height, int alpha, int beta, MoveLine moveLine) {
        return searchers[0].search(allowPruneNull, pos, depth, height, alpha, beta, true, moveLine);
    }

    public void setThreadCount(int count) {
        activeThreads = count;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void setEvaluator(boolean useWeights) {
        engine.setEvaluator(useWeights);
        for (int i = 0; i < activeThreads; i++) {
            searchers[i].setEvaluator(useWeights);
        }
    }

    public void setRootInTables(boolean rootInTables) {
        for (int i = 0; i < activeThreads; i++) {
            searchers[i].setRootInTables(rootInTables);
        }
    }

    public void recordRootMove(Position rootMove) {
        searchers[0].recordRootMove(rootMove);
    }

    public Position[] getMoveBuffer() {
        return searchers[0].getMoveBuffer();
    }

    /**
     * Returns null when no split happens; otherwise returns the split point after the owner's work
     * loop for it has finished.
     */
    public SplitPoint assignSplitPoint(Position position, int height, int depth, int movesEstimate, Position[] moveBuf, int nextLegalMoveIdx, int bestMoveBufIdx, int bestMoveSearchNum, int bestScoreSoFar, int alpha, long pinnedPieces, int branchingFactor, int splitOwnerIdx, MoveLine justMoveLine, boolean allowPruneNull) {
        SplitPoint sp;
        synchronized (rootLock) {
            // If we can make no use of split-point, then do not split
            if (!isBlocked(splitOwnerIdx) || searchers[splitOwnerIdx].nextSplitIndex >= 8) {
                return null;
            }

            // initialize next SplitPoint
            sp = searchers[splitOwnerIdx].nextSplitPoint();
            synchronized (sp) {
                SplitPoint parent = searchers[splitOwnerIdx].splitPointHead;
                // The old head becomes the parent, and the head is restored from it when this
                // split ends.
                sp.reset(position, height, depth, movesEstimate, moveBuf, nextLegalMoveIdx, bestMoveBufIdx, bestMoveSearchNum, bestScoreSoFar, alpha, pinnedPieces, branchingFactor, splitOwnerIdx, parent, activeThreads, justMoveLine, allowPruneNull);
                searchers[splitOwnerIdx].splitPointHead = sp;

                // Try to allocate available threads
                for (int helperIdx = 0; helperIdx < activeThreads && sp.usage < 4; helperIdx++) {
                    if (blocksSearcher(helperIdx, splitOwnerIdx)) {
                        searchers[helperIdx].splitPointHead = sp;
                        sp.markBusy(helperIdx);
                    }
                }

                // The owner and every claimed helper are switched from done to requested, so
                // blocksSearcher will no longer offer them elsewhere.
                for (int helperIdx = 0; helperIdx < activeThreads; helperIdx++) {
                    if (helperIdx == splitOwnerIdx || sp.busy[helperIdx]) {
                        searchers[helperIdx].splitRequested = true;
                        searchers[helperIdx].splitDone = false;
                    }
                }
            }
        }

        // Runs outside rootLock so helpers can take work and other owners can split meanwhile.
        searchers[splitOwnerIdx].workerLoop(sp);

        synchronized (rootLock) {
            searchers[splitOwnerIdx].splitDone = false;
            // Pops this split point; it must undo the push made by nextSplitPoint above.
            searchers[splitOwnerIdx].nextSplitIndex--;
            searchers[splitOwnerIdx].splitPointHead = sp.parent;
        }
        return sp;
    }

    public void expandThreads() {
        if (activeThreads >= threadCount) {
            return;
        }

        // Prepare the threads for operation
        synchronized (rootLock) {
            for (int i = activeThreads; i < threadCount; i++) {
                searchers[i].resetCounters();
                searchers[i].resetDepth();
                // New helpers copy Searcher 0's flag for a root within the endgame tables.
                searchers[i].setRootInTables(searchers[0].isRootInTables());
                searchers[i].splitRequested = false;
                searchers[i].splitDone = true;
            }
        }

        // Wake the waiting threads
        synchronized (splitLock) {
            // After an abort the extra threads stay asleep and activeThreads stays unchanged.
            if (!abortRequested) {
                activeThreads = threadCount;
                splitLock.notifyAll();
            }
        }
    }

    public void resume() {
        abortRequested = false;

        // With a single thread there is no helper to wake.
        if (activeThreads > 1) {
            for (int i = 1; i < activeThreads; i++) {
                searchers[i].splitDone = true;
                searchers[i].splitRequested = false;
            }

            synchronized (splitLock) {
                splitLock.notifyAll();
            }
        }
    }

    private final SearchEngine engine;

    private volatile boolean enabled = true;
    private volatile boolean stopped;
    // Set by requestAbort(); keeps expandThreads() from waking idle threads
    private volatile boolean abortRequested;

    // Total number of Searchers and threads
    protected final int threadCount;

    // Number of Searchers currently taking part in the search
    private int activeThreads;
    private final Searcher[] searchers;
    private final Thread[] threads; // one Java thread per Searcher

    // Used for waking waiting search threads.
    protected final Object splitLock = new Object();
    // Guards split point assignment.
    protected final Object rootLock = new Object();
}
