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

    /** Returns the hash. */
    long getHash();

    /** Returns the last move. */
    Position getLastMove();

    /**
     * Returns the best move.
     *
     * @return a move Position instance
     */
    Position getBestMove();

    /**
     * Returns the search depth.
     *
     * @return search depth
     */
    int getDepth();

    /** Returns true if searching. */
    boolean isThinking();

    /** Resets the engine for a game controller. */
    void playMove(ChessGameController gameController, int m1, int m2);

    /** Return the engine's move array. */
    Position[] getMoves();

    /** Returns the engine's name. */
    String getName();
}
