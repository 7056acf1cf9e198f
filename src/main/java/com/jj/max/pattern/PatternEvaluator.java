/*
 * Scores a position of men and kings through the Evaluator interface. scorePositionD sums
 * white-minus-black material (1000 per man, 3333 per king), a frontier term from per-square
 * tables, a space term that patternHelp builds with PatternMasks, and BoardUtil.nextRandomDigit().
 * scaleByRegion may damp that sum before sideToMove signs it. Options.getInstance().fixedDepth
 * picks the tables and gates both the space term and the damping. The static count, bumped by
 * evaluate, is shared by every instance; clear resets it and getNodes reads it.
 */
package com.jj.max.pattern;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Evaluator;
import com.jj.max.engine.Options;
import com.jj.max.search.Position;

public class PatternEvaluator implements Evaluator {

    /**
     * When true, evaluate passes the score through scaleByRegion.
     */
    private static final boolean WITH_ADJUSTMENT = true;

    static private long count = 0;

    /**
     * Per-square weights by bit index, 54 entries like frontierScores. patternScoreFrontier takes
     * tempTable1 below depth 4 and tempTable2 from depth 4 on, and each only when more than 10
     * pieces remain.
     */
    private static final int[] tempTable1 = new int[]
            {0,0,0,0,0,5,4,4,4,4,
            0,4,3,3,3,5,5,3,2,2,
            4,0,4,2,1,3,5,5,3,1,
            2,4,0,4,2,2,3,5,5,3,
            3,3,4,0,4,4,4,4,5,5,
            5,5,5,5,
            };

    private static final int[] tempTable2 =
            {0,0,0,0,0,3,-5,-5,-5,-5,
            0,-5,-5,-5,-5,0,0,-5,-5,-5,
            -5,0,-4,-5,-3,-3,3,3,8,9,
            0,5,0,4,8,5,0,0,5,7,
            8,4,5,0,0,6,4,0,5,0,
            6,7,5,0
            };


    @Override
    public void clear() {
        count = 0;
    }


    /**
     * Damps the leading side's score when the other side holds kings; O is white and X is black as
     * scorePositionD passes them. Example at depth 7 or more: 4000 with white on 1 man and 1 king
     * against a black king meets the first test and becomes 4000 / 20 = 200. Scores of 0 or less
     * take the mirrored branch.
     */
    private static int scaleByRegion(
            int numMenO, int numKingsO, int numMenX, int numKingsX, int evAdj) {

        if (Options.getInstance().fixedDepth < 7) return evAdj;

        if (evAdj > 0) {
            if (numMenO + numKingsO <= 3                    //Defend against king move
                    && numKingsX > 0)
                evAdj /= 20;
            else if (numKingsX > 1)
                evAdj /= 4;
            else if (numKingsX == 1)
                if (numKingsO == 1) evAdj /= 2;
        }
        else {
            if (numMenX + numKingsX <= 3
                    && numKingsO > 0)
                evAdj /= 20;
            else if (numKingsO > 1)
                evAdj /= 4;
            else if (numKingsO == 1)
                if (numKingsX == 1) evAdj /= 2;
        }
        return evAdj;
    }


    /**
     * Adds a bonus for each man of pXO on squares 0 to 26 whose PatternMasks entry holds none of
     * pXX. A squareDistance of 11 earns 2333, and each step below that costs 5% of it: distance 9
     * gives (90 * 2333) / 100 = 2099 after integer division.
     */
    private static int patternHelp(long pXO, long pXX) {

        int value = 0;

        // only squares covered by PatternMasks
        long x2 = pXO & 0x7ffffffL;
        while (x2 != 0) {
            long bit = BoardUtil.lowestBit(x2);

            int n = BoardUtil.lowestBitIndex(bit);

            int n2 = BoardTables.squareDistance[n];

            if (PatternMasks.isPatternClear(n, pXX)) {
                value = value + ((100 - ((11 - n2) * 5)) * 2333) / 100;
            }

            x2 ^= bit;
        }
        return value;
    }

    private static int spaceScore(Position position) {

        int value = Options.getInstance().fixedDepth;

        if (value < 6) return 0;

        return spacetry(position);
    }

    /**
     * black2 scores the white men against all black pieces, and white2 scores the black men once
     * both boards are mirrored. A guard that finds no men to scan skips the call and leaves its
     * term at 0.
     */
    private static int spacetry(Position position) {

        int black2 = 0;
        int white2 = 0;

        long pXOL = position.whitePieces & ~position.kings;
        if ((pXOL & 0x7ffffffL) != 0)
            black2 = patternHelp(pXOL, position.blackPieces);

        // X is mirrored so that the same masks apply
        long pXXL = position.blackPieces & ~position.kings;
        if ((pXXL & 0x3ffffff8000000L) != 0)
            white2 = patternHelp(BoardUtil.reverseBits(pXXL << 10), BoardUtil.reverseBits(position.whitePieces << 10));

        return black2 - white2;
    }


    private static int scorePositionD(Position position, boolean doAdjustment) {
        int score = (((position.whiteMen - position.blackMen) * 1000) + ((position.whiteKings - position.blackKings) * 3333 ));

        int space = spaceScore(position);

        score = score + patternScoreFrontier(position) + space + BoardUtil.nextRandomDigit();

        if (doAdjustment) {
            score = scaleByRegion(
                    position.whiteMen, position.whiteKings, position.blackMen, position.blackKings,
                    score);
        }

        // With sideToMove at -1, a white lead of 1333 comes back as -1333, so the score is
        // returned from the mover's view.
        return position.sideToMove * score;
    }


    private static int sumScore(long bit, int[] values) {
        int temp = 0;

        for (; bit != 0; bit = BoardUtil.clearLowestBit(bit)) {
            temp += values[BoardUtil.lowestBitIndex(bit)];
        }
        return temp;
    }

    private static final int[] frontierScores = new int[]
            {
                    0, 0, 0, 0, 0, 9, 9, 9, 9, 9,
                    0, 8, 8, 8, 8, 8, 7, 7, 7, 7,
                    7, 0, 6, 6, 6, 6, 6, 5, 5, 5,
                    5, 5, 0, 4, 4, 4, 4, 4, 3, 3,
                    3, 3, 3, 0, 2, 2, 2, 2, 2, 1,
                    1, 1, 1, 1
            };


    /**
     * frontierScores serves whenever 10 or fewer pieces remain, whatever the depth. If the white
     * men's entries sum to 12 and the mirrored black men's to 9, the result is (12 - 9) * 10 = 30.
     */
    private static int patternScoreFrontier(Position position) {

        int[] tableValues;

        if (Options.getInstance().fixedDepth < 4) {

            if (position.countPieces() > 10)
                tableValues = tempTable1;
            else
                tableValues = frontierScores;

        } else if (position.countPieces() > 10)
            tableValues = tempTable2;
        else
            tableValues = frontierScores;

        long bit = position.whitePieces & ~position.kings; //men
        long bit2 = BoardUtil.reverseBitsShifted(position.blackPieces & ~position.kings);

        return (sumScore(bit, tableValues) - sumScore(bit2, tableValues)) * 10;
    }


    @Override
    public int evaluate(Position position)
    {
        count++;

        return scorePositionD(position, WITH_ADJUSTMENT);
    }

    @Override
    public int materialScore(Position position) {
        int score = 0;

        score += (position.whiteMen - position.blackMen) * 1000;
        score += (position.whiteKings - position.blackKings) * 3333;

        return score;
    }

    @Override
    public int scoreTableValue(Position p, int tableValue) {
        // Always 0, whatever table value is passed.
        return 0;
    }

    @Override
    public long getNodes() {
        return count;
    }
}
