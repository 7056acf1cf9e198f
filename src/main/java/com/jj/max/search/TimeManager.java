package com.jj.max.search;

import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Evaluator;
import com.jj.max.engine.Options;
import com.jj.max.weights.WeightEvaluator;

public class TimeManager {
    public TimeManager(SearchEngine engine, int[] scores) {
        this.engine = engine;
        this.scores = scores;
        options = Options.getInstance();
        evaluator = new WeightEvaluator();
    }

    /**
     * Computes the amount of time the engine should think.
     *
     * @param searchParams info on what the engine should be doing during the search and how
     * @return amount of time search should last, 0 for ply and training searches, or -1 for other modes
     */
    private int timeBudget(SearchParams searchParams) {
        int nodeTime;

        switch (searchParams.thinkMode) {
            case THINK_PLY:
            case THINK_TRAIN:
                nodeTime = 0;
                break;
            case THINK_TIME:
                // The time limit in milliseconds is held in moveTimeMs, never below 100 ms.
                nodeTime = Math.max(100, searchParams.moveTimeMs);
                break;
            case THINK_FISCHER:
                // Example: fischerPlus 2, clockTimeMs 60000 gives 2000 + 1500 = 3500 ms, capped at
                // half of clockTimeMs.
                nodeTime = options.fischerPlus * 1000 + (int) (searchParams.clockTimeMs / 40L);
                nodeTime = (int) Math.min(searchParams.clockTimeMs / 2, nodeTime);
                // This uses maxMs, so startSearch must run before any budget is computed.
                nodeTime = scaleBudget(nodeTime, maxMs);
                if (options.ponder) {
                    // If pondering, bump up the time a bit more.
                    nodeTime = (int) (nodeTime * 1.33F);
                }

                nodeTime = Math.max(100, nodeTime);
                break;
            case THINK_SCHEDULE:
                int move = searchParams.game.getMoveNumber(searchParams.position.sideToMove);
                if (move < options.moves1 + options.moves2) {
                    // movesToGo is the number of moves left; +1 keeps a reserve. Example: 30000 ms
                    // with 9 moves gives 3000 ms before scaling.
                    nodeTime = searchParams.movesToGo + 1;
                    nodeTime = (int) (Math.max(0L, searchParams.clockTimeMs) / (long) nodeTime);
                    nodeTime = scaleBudget(nodeTime, maxMs);
                    nodeTime = (int) (nodeTime * 1.4F);
                    if (options.ponder) {
                        // If pondering, bump up the time a bit more.
                        nodeTime = (int) (nodeTime * 1.33F);
                    }

                    // Never exceed the maximum allowed time.
                    nodeTime = Math.max(100, Math.min((int) maxMs, nodeTime));
                } else {
                    // Past both scheduled periods the clock is treated like Fischer with fischer3
                    // as the increment.
                    nodeTime = options.fischer3 * 1000 + (int) (searchParams.clockTimeMs / 40L);
                    nodeTime = (int) Math.min(searchParams.clockTimeMs / 2, nodeTime);
                    nodeTime = Math.max(100, nodeTime);
                }

                break;
            default:
                nodeTime = -1;
        }
        return nodeTime;
    }

    private synchronized void startTimerThread(ThinkMode thinkMode, long nodeTime, int depth, SearchParams searchParams) {
        // A timer that cancel() has interrupted starts no follow-up timer.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // Every timer waits at least 100 ms.
        nodeTime = Math.max(100L, nodeTime);
        // Only store first time - which is the effective one
        if (depth <= 1) {
            budgetMs = nodeTime;
        }
        timerThread = new Thread(new TimeCheckTask(this, nodeTime, depth, searchParams));
        timerThread.start();
    }

    private void scheduleStop(ThinkMode thinkMode, long budget, SearchParams searchParams) {
        startTimerThread(thinkMode, budget, 1, searchParams);
    }

    public boolean canAvoidSearch(SearchParams searchParams, int time, Position[] moves) {
        if (ChessGameController.getInstance().isAnalyzing()) {
            return false;
        }

        switch (searchParams.thinkMode) {
            case THINK_PLY:
            case THINK_TRAIN:
            case THINK_TIME:
                return false;
            default:
                break;
        }

        // Unless pondering, only consider skipping the search when the budget reaches the time limit.
        if (!searchParams.ponder && timeBudget(searchParams) < options.timeLimit) {
            return false;
        }

        // Check obvious reasons why we might not have to search
        if (moves[0].isCapture()) {
            return true;
        }

        // No previous position to compare with
        if (searchParams.game.getIndex() == 0) {
            return false;
        }

        int freedomPreviousForOpposite = evaluator.materialScore(searchParams.game.getNode(searchParams.game.getIndex() - 1).position);
        // Multiplied by the sign of sideToMove, so a negative result depends on which side is to
        // move.
        int freedomCurrentForPlayer = evaluator.materialScore(searchParams.position) * searchParams.position.sideToMove;
        if (freedomPreviousForOpposite == 0 && freedomCurrentForPlayer < 0) {
            return true;
        }

        return false;
    }

    public long getStartTime() {
        return startTime;
    }

    public void countMove() {
        movesPlayed++;
    }

    public void startSearch(SearchParams searchParams, long scoreTime) {
        // Negative clock time is treated as zero, and movesToGo is kept at one or more so the
        // later divisions by it never fail.
        if (searchParams.clockTimeMs < 0L) {
            searchParams.clockTimeMs = 0L;
        }
        if (searchParams.movesToGo < 1) {
            searchParams.movesToGo = 1;
        }
        if (scoreTime != -1L) {
            startTime = scoreTime;
        }
        // maxMs is recomputed for each search and is never negative.
        maxMs = computeMaxTime(searchParams);
    }

    public long computeMaxTime(SearchParams searchParams) {
        long nodeTime;
        switch (searchParams.thinkMode) {
            case THINK_TIME:
                nodeTime = Math.max(100, searchParams.moveTimeMs);
                break;
            case THINK_FISCHER: {
                long slack = options.fischerPlus * 2000;
                nodeTime = Math.min(
                        slack + searchParams.clockTimeMs / 20L,
                        searchParams.clockTimeMs / 2);
                break;
            }
            case THINK_SCHEDULE:
                int move = searchParams.game.getMoveNumber(searchParams.position.sideToMove);
                if (move < options.moves1 + options.moves2) {
                    // Example: 30000 ms, 10 moves gives 3000; 10 > 5 then gives (30000 - 15000) *
                    // 0.25 = 3750 ms.
                    nodeTime = searchParams.clockTimeMs / (long) searchParams.movesToGo;
                    if (searchParams.movesToGo == 1) {
                        // A single remaining move may use 88% of the clock.
                        nodeTime = (int) ((double) searchParams.clockTimeMs * 0.88);
                    } else if (searchParams.movesToGo > 5) {
                        nodeTime = (long) ((double) (searchParams.clockTimeMs - nodeTime * 5L) * 0.25);
                    }
                } else {
                    long slack = options.fischer3 * 1000 * 2;
                    nodeTime = Math.min(
                            slack + searchParams.clockTimeMs / 20L,
                            searchParams.clockTimeMs / 2);
                }
                break;
            default:
                nodeTime = 0;
        }
        return Math.max(nodeTime, 0L);
    }

    public int scaleBudget(int budget, long nodeRounds) {
        // The factor shrinks from 1.5 to 1 over the first ten depth increases
        budget = (int) ((1.5f - Math.min(movesPlayed, 10) / 10f / 2) * budget);
        return Math.min(budget, (int) nodeRounds);
    }

    public void resetMoveCount() {
        movesPlayed = 0;
    }

    public void setLastScore(int score) {
        lastScore = score;
    }

    public void adjustTime(SearchParams searchParams) {
        long nodeRounds;
        long currentTimeMillis = System.currentTimeMillis();
        long budget = currentTimeMillis - startTime;
        switch (searchParams.thinkMode) {
            case THINK_TIME:
                int budget1 = timeBudget(searchParams);
                scheduleStop(searchParams.thinkMode, budget1, searchParams);
                break;
            case THINK_FISCHER:
            case THINK_SCHEDULE:
                int allotted = timeBudget(searchParams);
                //If the time-i-have-to-think is cut down, also cut down budgeted time
                long cutDown = Math.min(budget / 2, allotted / 2);
                nodeRounds = (long) allotted - cutDown;
                nodeRounds = Math.max(100L, nodeRounds);
                scheduleStop(searchParams.thinkMode, nodeRounds, searchParams);
                break;

            default:
                // In search modes below, we do not alter the initially
                // planned budget
                break;

        }
    }

    public int beginSearch(SearchParams searchParams, boolean ponder) {
        // 68 is the depth returned for every mode except THINK_PLY.
        int depth = 68;

        if (ponder) {
            return 68;
        }

        switch (searchParams.thinkMode) {
            case THINK_PLY:
                depth = searchParams.maxDepth;
                break;
            case THINK_TIME: {
                if (searchParams.moveTimeMs > 0) {
                    // Use the given time limit.
                    int allottedMoveTime = timeBudget(searchParams);
                    scheduleStop(searchParams.thinkMode, allottedMoveTime, searchParams);
                } else {
                    scheduleStop(searchParams.thinkMode, 100, searchParams);
                }
            }
            break;
            case THINK_FISCHER:
            case THINK_SCHEDULE: {
                int allottedMoveTime = timeBudget(searchParams);
                scheduleStop(searchParams.thinkMode, allottedMoveTime, searchParams);
            }
            break;
            case THINK_TRAIN:
                break;
            default:
                break;
        }
        return depth;
    }

    public synchronized void cancel() {
        // Stop timer thread soon. Note that we do not wait for timer
        if (timerThread != null) {
            // The interrupted sleep ends the timer without a time check; the engine is still
            // aborted directly.
            timerThread.interrupt();
        }
        engine.abort();
    }

    /**
     * This function is called after nodeTime milliseconds after a search was started,
     * as a way to interrupt/stop the search based on time concerns.
     *
     * @param depth        number of time checks done so far for this search
     * @param searchParams info on what the engine should be doing during the search and how
     */
    protected void onTimeCheck(int depth, SearchParams searchParams) {
        // Below depth 5 the check repeats every 200 ms instead of stopping.
        if (engine.getCurrentDepth() < 5) {
            // Do not stop before reaching depth 5
            startTimerThread(searchParams.thinkMode, 200L, depth + 1, searchParams);
            return;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        long budget = searchParams.clockTimeMs - elapsed;

        // In scheduled and Fischer modes, keep searching while there is time left
        // and the score dropped by at least 100 since the previous depth.
        if (searchParams.thinkMode == ThinkMode.THINK_SCHEDULE || searchParams.thinkMode == ThinkMode.THINK_FISCHER) {
            if (searchParams.movesToGo > 5
                    && budget >= 100L && elapsed < maxMs && depth < 3) {
                int cd = engine.getCurrentDepth();
                // These two values are never written into scores; any other score is stored one past
                // the current depth.
                if (lastScore != -999999999 && lastScore != -1073741823) {
                    scores[cd + 1] = lastScore;
                    cd++;
                }

                // cd must be at least 1 here, or scores is read at index -1.
                if (scores[cd - 1] - scores[cd] >= 100) {
                    // Extend by up to half of the first budget, within the maximum time.
                    long scoreTime = Math.min(budgetMs / 2, maxMs - elapsed);
                    if (scoreTime > 0L) {
                        startTimerThread(searchParams.thinkMode, scoreTime, depth + 1, searchParams);
                        return;
                    }
                }
            }
        }

        // Tell engine to stop.
        engine.abort();
    }

    public void pauseBriefly(SearchParams searchParams) {
        BoardUtil.sleepMillis(250);
    }

    private final SearchEngine engine;

    // Thread that stops the search when its time runs out
    private Thread timerThread;

    private long startTime;
    private long budgetMs;
    private long maxMs;

    private final int[] scores;
    private int movesPlayed;
    private int lastScore;

    private final Options options;
    private final Evaluator evaluator;
}
