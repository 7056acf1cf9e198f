package com.jj.max.search;

public final class Histogram
{

    public final long counts[] = new long[4096];

    public Histogram()
    {
    }

    public final void clear()
    {
        for (int i = 0; i < counts.length; i++)
            counts[i] = 0L;

    }

    public final void addBit(int mask, int shift)
    {
        // 1 << shift is a positive int only below 31; larger shifts use a long shift and are
        // capped at 62, so 1L << 62 is the largest amount added.
        if (shift < 31)
            counts[mask] += (long) (1 << shift);
        else
        {
            if (shift > 62)
                shift = 62;
            counts[mask] += 1L << shift;
        }
    }

}
