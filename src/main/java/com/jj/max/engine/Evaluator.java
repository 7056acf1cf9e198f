package com.jj.max.engine;

import com.jj.max.search.Position;

/**
 * Evaluator defines the interface that engine evaluators follow.
 */
public interface Evaluator {
    /** Counts the moves of a position. */
    int countMoves(Position sourceBoard);

    /** Evaluates a position for a color. */
    int evaluateMove(Position sourceBoard, int color);

    /** Score a move. */
    int scoreMove(Position move);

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
