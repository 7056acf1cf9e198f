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
        // 1 << shift fits an int only below 32; larger shifts use a long shift and are capped at
        // 62, so 1L << 62 is the largest amount added.
        if (shift < 32)
            counts[mask] += (long) (1 << shift);
        else
        {
            if (shift > 62)
                shift = 62;
            // -2147483648L << (shift - 31) equals -(1L << shift). For shift 32 it adds -2^32.
            counts[mask] += -2147483648L << shift - 31;
        }
    }

}
