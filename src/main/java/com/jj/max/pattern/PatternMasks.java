/*
 * Lets PatternEvaluator.patternHelp decide, man by man, whether to award its bonus. The table
 * holds one mask per square index 0 to 26, and isPatternClear tests a board of opposing pieces
 * against that mask.
 */
package com.jj.max.pattern;

import com.jj.max.engine.BoardUtil;

public class PatternMasks {

    // squares that must be free of the opponent for the pattern on each square
    private static final long[] patternSquares = {
            0,   //0
            0,
            0,
            0,
            0,
            BoardUtil.maskFromIndices(1),        //5
            BoardUtil.maskFromIndices(1, 2, 11, 12),
            BoardUtil.maskFromIndices(2, 3, 12, 13),
            BoardUtil.maskFromIndices(3, 4, 13, 14),
            BoardUtil.maskFromIndices(4, 5, 14, 15),
            0,
            BoardUtil.maskFromIndices(1, 2, 6, 7, 16, 17),      //11
            BoardUtil.maskFromIndices(1, 2, 3, 7, 8, 11, 13, 17, 18),
            BoardUtil.maskFromIndices(2, 3, 4, 8, 9, 12, 14, 18, 19),
            BoardUtil.maskFromIndices(3, 4, 5, 9, 10, 13, 15, 19, 20),
            BoardUtil.maskFromIndices(4, 5, 9, 10, 14),
            BoardUtil.maskFromIndices(1, 2, 6, 7, 11, 17),
            BoardUtil.maskFromIndices(1, 2, 6, 7, 8, 11, 12, 16, 18, 21, 22),
            BoardUtil.maskFromIndices(1, 2, 3, 4, 7, 8, 9, 12, 13, 17, 19, 22, 23),
            BoardUtil.maskFromIndices(3, 4, 5, 9, 10, 13, 14, 18, 20, 23, 24),
            BoardUtil.maskFromIndices(3, 4, 5, 9, 10, 14, 15, 19, 24, 25),
            0,
            BoardUtil.maskFromIndices(1, 2, 6, 7, 8, 11, 12, 16, 17, 26, 27),
            BoardUtil.maskFromIndices(1, 2, 3, 4, 6, 7, 8, 9, 11, 12, 13, 17, 18, 21, 23, 27, 28),
            BoardUtil.maskFromIndices(1, 2, 3, 4, 5, 7, 8, 9, 10, 12, 13, 14, 18, 19, 22, 24, 28, 29),
            BoardUtil.maskFromIndices(3, 4, 5, 8, 9, 10, 13, 14, 15, 19, 20, 23, 25, 29, 30),
            BoardUtil.maskFromIndices(3, 4, 5, 9, 10, 14, 15, 19, 20, 24),
    };


    /**
     * True when obstacleBoard shares no bit with the mask for position. Indices 0 to 4, 10 and 21
     * hold empty masks, so they pass on any board. An index above 26 throws
     * ArrayIndexOutOfBoundsException, which patternHelp avoids by masking its men to the low 27
     * bits.
     */
    public static boolean isPatternClear(int position, long obstacleBoard) {

        long square_pdn = patternSquares[position];

        return (obstacleBoard & square_pdn) == 0;
    }
}
