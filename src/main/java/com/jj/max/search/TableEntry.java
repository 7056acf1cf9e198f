package com.jj.max.search;

/**
 * One entry read from the transposition table.
 */
public class TableEntry
{
    /**
     * Plain mutable holder with public fields; callers fill and read it directly, and nothing
     * validates the values.
     */
    public int depth;
    public int score;
    public int boundType;
    public long move;
}
