package com.jj.max.search;

/**
 * Plain holder for search statistics.
 */
public class SearchCounters
{
    public int moveCount;
    public int depth;
    public int selDepth;
    public long nodeCount;
}
