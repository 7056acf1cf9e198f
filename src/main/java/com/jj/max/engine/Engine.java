package com.jj.max.engine;

import com.dorvolio.max.ChessGameController;
import com.jj.max.search.Position;
import com.jj.max.search.SearchParams;

/**
 * Engine is the core interface for the engine subsystem.
 */
public interface Engine {
    /** Finds a move for the given search parameters.
     *
     * @return a move Position instance
     */
    Position findMove(SearchParams searchParams);

    /** Cleans up the engine. */
    void reset();

    /** Stops the engine. */
    void stop();

    /** Returns a move for the given search parameters. */
    Position getMoveFor(SearchParams searchParams);

    /** Returns the number of nodes searched. */
    long getNodeCount();

    /** Returns the reply the engine expects. */
    Position getExpectedMove();

    /**
     * Returns the move to ponder on.
     *
     * @return a move Position instance
     */
    Position getPonderMove();

    /**
     * Returns the search depth.
     *
     * @return search depth
     */
    int getDepth();

    /** Returns true while pondering. */
    boolean isPondering();

    /** Resets the engine for a game controller. */
    void prepare(ChessGameController gameController, int ttBits, int threads);

    /** Return the engine's move array. */
    Position[] getMoves();

    /** Returns the principal variation as text. */
    String getPvText();
}
