/*
 * Builds, for each index 0 to 53, four ray masks: the bits reached by repeatedly shifting that
 * index's bit right by 6, right by 5, left by 5 and left by 6. Each ray stops at the first bit
 * outside the fixed constant mask. initTables must run before MoveGenerator.searchRay reads the
 * masks.
 */
package com.jj.max.search;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;

public final class AttackTables
{

    public static final AttackTables tables[] = new AttackTables[54];
    public long shiftDown6Mask;
    public long shiftUp5Mask;
    public long shiftDown5Mask;
    public long shiftUp6Mask;

    public static void initTables()
    {
        for (int i = 0; i < 54; i++)
            tables[i] = new AttackTables(i);
    }

    private AttackTables(int currentIndex)
    {
        shiftDown6Mask = 0L;
        shiftUp5Mask = 0L;
        shiftDown5Mask = 0L;
        shiftUp6Mask = 0L;
        // Separator indices keep all four masks zero.
        if (BoardUtil.isSeparator(currentIndex))
            return;
        long currentBit = BoardTables.bitMasks[currentIndex];
        long bit = currentBit >> 6;
        // shiftUp6Mask gets the right-by-6 ray and shiftDown5Mask the right-by-5 one; the bit > 0
        // test ends a ray shifted off the low end.
        for (; bit > 0L && (bit & 0x3ff7feffdffbffL) == bit; bit >>= 6)
            shiftUp6Mask ^= bit;

        bit = currentBit >> 5;
        for (; bit > 0L && (bit & 0x3ff7feffdffbffL) == bit; bit >>= 5)
            shiftDown5Mask ^= bit;

        for (bit = currentBit << 5; (bit & 0x3ff7feffdffbffL) == bit; bit <<= 5)
            shiftUp5Mask ^= bit;

        for (bit = currentBit << 6; (bit & 0x3ff7feffdffbffL) == bit; bit <<= 6)
            shiftDown6Mask ^= bit;

    }
}
