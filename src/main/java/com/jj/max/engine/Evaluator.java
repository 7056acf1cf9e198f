package com.jj.max.engine;

import com.jj.max.search.Position;

/**
 * Evaluator defines the interface that engine evaluators follow.
 */
public interface Evaluator {
    /** Material balance, a man counting 1000 and a king 3333. */
    int materialScore(Position sourceBoard);

    /** Scores a position from its endgame-table value: 0 lost, 1 drawn, 2 won. */
    int scoreTableValue(Position sourceBoard, int tableValue);

    /** Evaluates a position. */
    int evaluate(Position move);

    /** Returns the node count. */
    long getNodes();

    /** Clears the evaluator. */
    void clear();

    /** Clears cached scores; the evaluators keep none. */
    default void clearCaches() {
    }

    /** Sets the root position of a search; the evaluators do not use it. */
    default void setRootPosition(Position position) {
    }
}
