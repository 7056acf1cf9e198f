/*
 * Holds the settings for one search as plain public fields: position, think mode, time and depth
 * limits, game record, pondering and output flags. SearchEngine reads them and fills in some
 * itself. configure sets every field at once, setFlags sets only the three output flags, and the
 * two factories give the presets for internal searches.
 */
package com.jj.max.search;

import com.jj.max.engine.Options;
import com.jj.max.game.MoveTree;

public class SearchParams
{
    public Position position;
    public ThinkMode thinkMode;
    public int moveTimeMs;
    public int maxDepth;
    public long clockTimeMs;
    public int movesToGo;
    public MoveTree game;
    public boolean ponder;
    /**
     * Opponent move expected while pondering; null leaves SearchEngine's hint marked invalid.
     */
    public Position expectedMove;
    public boolean printOutput;
    public boolean showStats;
    public boolean logOutput;

    /**
     * Preset for internal shallow searches, with depth taken from Options.shallowSearchDepth. The
     * output flags are left false by default and set later through setFlags.
     */
    public static SearchParams createFromOptions()
    {
        final SearchParams p = new SearchParams();
        p.thinkMode = ThinkMode.THINK_PLY;
        p.maxDepth = Options.getInstance().shallowSearchDepth;
        p.ponder = false;
        p.expectedMove = null;
        return p;
    }

    /**
     * Preset for the single-move search. maxDepth stays 0 here; SearchEngine sets it, the game and
     * the position before each use.
     */
    public static SearchParams createDefault()
    {
        final SearchParams p = new SearchParams();
        p.thinkMode = ThinkMode.THINK_PLY;
        p.ponder = false;
        p.expectedMove = null;
        p.printOutput = false;
        p.showStats = false;
        p.logOutput = false;
        return p;
    }

    /**
     * Overwrites every field, so one object can be reused from search to search.
     */
    public void configure(final Position position, final ThinkMode thinkMode, final int moveTimeMs, final int maxDepth, final long clockTimeMs, final int movesToGo, final MoveTree game, final boolean ponder, final Position expectedMove, final boolean printOutput, final boolean showStats, final boolean logOutput) {
        this.position = position;
        this.thinkMode = thinkMode;
        this.moveTimeMs = moveTimeMs;
        this.maxDepth = maxDepth;
        this.clockTimeMs = clockTimeMs;
        this.movesToGo = movesToGo;
        this.game = game;
        this.ponder = ponder;
        this.expectedMove = expectedMove;
        this.printOutput = printOutput;
        this.showStats = showStats;
        this.logOutput = logOutput;
    }

    public void setFlags(final boolean printOutput, final boolean showStats, final boolean logOutput) {
        this.printOutput = printOutput;
        this.showStats = showStats;
        this.logOutput = logOutput;
    }
}
