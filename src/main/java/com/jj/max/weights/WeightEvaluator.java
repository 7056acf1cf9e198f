/*
 * Scores positions with a table of 16-bit weights, 91857 per stage, which initTable must load from
 * the resource weights.dat before evaluate runs. evaluate clears two running sums and has
 * addWeightTerm add weights for material, line imbalance and several board patterns whose indices
 * come from BoardUtil's countDiff helpers. It then blends the sums by the progress value from
 * BoardUtil.evaluateMasks, damps the result with scaleByRegion and signs it for the side to move.
 * scoreTableValue instead scores a lookup result of 0, 1 or 2 from material and advancement alone.
 * Both calls bump one static counter shared by every instance.
 */
package com.jj.max.weights;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Evaluator;
import com.jj.max.search.Position;

import java.io.IOException;
import java.io.InputStream;

/**
 * Evaluator that sums trained weights looked up by pattern index, kept as two stages and blended
 * by game progress in evaluate.
 */
public class WeightEvaluator implements Evaluator {

    static private final String resourceName = "weights.dat";

    static private final int NUM_LINE_TERMS = 5;
    /**
     * The stage-two weight of term i sits at i + NUM_TERMS, so the resource must supply at least 4
     * * NUM_TERMS bytes, two per weight.
     */
    static private final int NUM_TERMS = 91857;

    /**
     * The first three terms take material and line counts directly, and printStats leaves them out
     * of its statistics.
     */
    static private final int MAN_INDEX1 = 0;
    static private final int KING_INDEX1 = 1;
    static private final int LINE_INDEX1 = 2;

    static private long count = 0;

    // lines[i] is compared against lines[9 - i] in lineImbalance
    static private final long[] lines =
            {
                    BoardUtil.maskFromIndices(6, 16, 26, 36, 46),   //0
                    BoardUtil.maskFromIndices(1, 11, 21, 31, 41),
                    BoardUtil.maskFromIndices(7, 17, 27, 37, 47),
                    BoardUtil.maskFromIndices(2, 12, 22, 32, 42),
                    BoardUtil.maskFromIndices(8, 18, 28, 38, 48),
                    BoardUtil.maskFromIndices(3, 13, 23, 33, 43),
                    BoardUtil.maskFromIndices(9, 19, 29, 39, 49),
                    BoardUtil.maskFromIndices(4, 14, 24, 34, 44),
                    BoardUtil.maskFromIndices(10, 20, 30, 40, 50),
                    BoardUtil.maskFromIndices(5, 15, 25, 35, 45),   //9
            };

    /**
     * Static, and null until initTable allocates it.
     */
    static private int[] weights;

    /**
     * Filled by addWeightTerm during one evaluate call. resetSums zeroes them first, so nothing
     * carries over between calls.
     */
    private int stage2Sum;
    private int stage1Sum;

    private void resetSums() {
        stage2Sum = 0;
        stage1Sum = 0;
    }

    /**
     * Same damping as PatternEvaluator's copy but with no depth gate. Example: -800 with black on
     * 3 pieces against a white king meets the mirrored first test and becomes -40. Division
     * truncates toward zero, so -10 / 4 is -2.
     */
    private static int scaleByRegion(
            int numMenO, int numKingsO, int numMenX, int numKingsX, int evAdj) {

        if (evAdj > 0) {
            if (numMenO + numKingsO <= 3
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
     * On failure it logs and returns false, yet the freshly allocated array stays in place, zero
     * wherever nothing was read.
     */
    static public final boolean initTable() {

        com.codename1.ui.CN.log("init Max eval");

        weights = new int[2 * NUM_TERMS];

        if (!readWeights(false)) {
            com.codename1.ui.CN.log("fatal error: unable to load Max eval table");
            return false;
        }
        return true;
    }


    static private boolean readWeights(boolean dumpFlag) {
        // Each weight is two bytes, high byte first, cast to short: bytes 0xFF and 0x38 give
        // 0xFF38, read as -200. An IOException or a null buffer leaves ret false.
        InputStream inputStream = com.codename1.ui.Display.getInstance().getResourceAsStream(WeightEvaluator.class, "/" + WeightEvaluator.resourceName);

        boolean ret = false;

        if (inputStream != null) {
            try {

                byte buffer[] = com.codename1.io.Util.readInputStream(inputStream);
                if (buffer != null) {

                    for (int i = 0; i < weights.length; i++) {
                        int b1 = BoardUtil.unsignedByte(buffer[i * 2 + 0]);
                        //assuming a short will be ok (e.g., no big #s)
                        weights[i] = (short) ((b1 << 8) | BoardUtil.unsignedByte(buffer[i * 2 + 1]));
                    }
                    if (dumpFlag) {
                        printWeights(3);
                        printStats();
                    }

                    System.gc(); //clean up done with buffers

                    ret = true;
                } else com.codename1.ui.CN.log(WeightEvaluator.resourceName + ": NO bytes read!!!");
                inputStream.close();
            } catch (IOException e) {
                com.codename1.ui.CN.log(WeightEvaluator.resourceName + ": IO exception reading weights");
            }
        } else {
            com.codename1.ui.CN.log(WeightEvaluator.resourceName + ": input stream is null!");
        }

        return ret;
    }

    static private void printWeights(int numMobilityTerms) {

        for (int i = 0; i < numMobilityTerms; i++) {
            System.out.println(i + "\t" + weights[i] + "\t" + weights[NUM_TERMS + i]);
        }
    }

    /**
     * Skips the first three terms and divides each weight by 10. For both stages it reports the
     * man and king weights, the minimum and maximum (both starting at 0), the mean absolute value
     * over all remaining terms and over the nonzero ones, and the nonzero count.
     */
    static private void printStats()
    {
        long tot1 = 0, tot2 = 0;
        int min1=0, max1 = 0;
        int min2=0, max2=0;
        int count = 0;
        int nonZeroCount1 = 0, nonZeroCount2 = 0;

        for (int i = 0; i < NUM_TERMS; i++) {
            if (i >= 3) {
                int v1 = weights[i] / 10;
                int v2 = weights[NUM_TERMS + i] / 10;
                tot1 += Math.abs(v1);
                tot2 += Math.abs(v2);
                if (v1 < min1) min1 = v1;
                if (v1 > max1) max1 = v1;
                if (v2 < min2) min2 = v2;
                if (v2 > max2) max2 = v2;
                count++;
                if (weights[i] != 0) nonZeroCount1++;
                if (weights[NUM_TERMS + i] != 0) nonZeroCount2++;
            }
        }

        int avg1 = (int) (tot1 / count);
        int avg2 = (int) (tot2 / count);
        int avgnz1 = (int) (tot1 / nonZeroCount1);
        int avgnz2 = (int) (tot2 / nonZeroCount2);

        System.out.println("Max 4x4 pattern weights");
        System.out.println(
                "stage 1 man " + weights[MAN_INDEX1]
                        + " king " + weights[KING_INDEX1]
                        + " min " + min1 + " max " + max1
                        + " avg " + avg1
                        + " avg.nz " + avgnz1
                        + " # " + nonZeroCount1);
        System.out.println(
                "stage 2 man " + weights[NUM_TERMS + MAN_INDEX1]
                        + " king " + weights[NUM_TERMS + KING_INDEX1]
                        + " min " + min2 + " max " + max2
                        + " avg " + avg2
                        + " avg.nz " + avgnz2
                        + " # " + nonZeroCount2);
    }


    @Override
    public void clear() {
        count = 0;
    }

    /**
     * Scores material at 100 per man and 333 per king, plus advancement. A white man on square
     * number 13 adds (50 - 13) / 5 = 7, and a black man on 38 subtracts (38 - 1) / 5 = 7. After
     * the side-to-move flip, a score of 350 yields -19650 for 0, 3 for 1 and 20350 for 2. Any
     * other value prints a message and returns 0.
     */
    @Override
    public int scoreTableValue(Position position, int tableValue) {
        count++;

        int numMenO = position.whiteMen;
        int numKingsO = position.whiteKings;

        int score = (numMenO - position.blackMen) * 100 + (numKingsO - position.blackKings) * 333;
        int bonus = 0;
        int cutoff = 20000;

        // reward men of both sides for how far they have advanced
        int advance = 0;
        for (long men = position.whitePieces & ~position.kings; men != 0; men = BoardUtil.clearLowestBit(men)) {
            advance += (50 - BoardTables.squareToNumber[BoardUtil.lowestBitIndex(men)]) / 5;
        }
        for (long men = position.blackPieces & ~position.kings; men != 0; men = BoardUtil.clearLowestBit(men)) {
            advance -= (BoardTables.squareToNumber[BoardUtil.lowestBitIndex(men)] - 1) / 5;
        }
        score += advance;

        if (position.sideToMove < 0)
            score = -score;

        switch (tableValue) {
            case 0:
                bonus = score - cutoff;
                break;
            case 1:
                bonus = score / 100;
                break;
            case 2:
                bonus = score + cutoff;
                break;
            default:
                System.err.println("db value " + tableValue);
                break;
        }
        return bonus;
    }

    @Override
    public int materialScore(Position position) {
        // White minus black at 1000 per man and 3333 per king, not made relative to the side to
        // move.
        return (position.whiteMen - position.blackMen) * 1000 + (position.whiteKings - position.blackKings) * 3333;
    }

    @Override
    public int evaluate(Position position) {
        count++;

        int numMenO = position.whiteMen;
        int numKingsO = position.whiteKings;
        int numMenX = position.blackMen;
        int numKingsX = position.blackKings;

        resetSums();

        addWeightTerm(MAN_INDEX1, numMenO - numMenX);
        addWeightTerm(KING_INDEX1, numKingsO - numKingsX);
        // n is positive when black's pieces are more lopsided across the paired lines than
        // white's.
        addWeightTerm(LINE_INDEX1, lineImbalance(position.whitePieces) - lineImbalance(position.blackPieces));

        long O = position.whitePieces & ~position.kings; //men
        long X = position.blackPieces & ~position.kings;

        // Each white pattern is read at a low index and its black counterpart at a mirrored one.
        // Block pairs sum to 36 and the diagonals pair 0 with 22, so both sides index the same
        // weight blocks.
        int blockO0 = BoardUtil.countDiffLowBlack(0, O, X);
        int blockX0 = BoardUtil.countDiffLowWhite(36, O, X);
        int blockO1 = BoardUtil.countDiffLowBlack(1, O, X);
        int blockX1 = BoardUtil.countDiffLowWhite(35, O, X);
        int blockO2 = BoardUtil.countDiffLowBlack(2, O, X);
        int blockX2 = BoardUtil.countDiffLowWhite(34, O, X);
        int blockO3 = BoardUtil.countDiffLowBlack(3, O, X);
        int blockX3 = BoardUtil.countDiffLowWhite(33, O, X);
        int blockO11 = BoardUtil.countDiffLowBlack(11, O, X);
        int blockX11 = BoardUtil.countDiffLowWhite(25, O, X);
        int blockO12 = BoardUtil.countDiffLowBlack(12, O, X);
        int blockX12 = BoardUtil.countDiffLowWhite(24, O, X);
        int blockO13 = BoardUtil.countDiffLowBlack(13, O, X);
        int blockX13 = BoardUtil.countDiffLowWhite(23, O, X);
        int blockO14 = BoardUtil.countDiffLowBlack(14, O, X);
        int blockX14 = BoardUtil.countDiffLowWhite(22, O, X);
        int diagonalO = BoardUtil.countDiffHighBlack(0, O, X);
        int diagonalX = BoardUtil.countDiffHighWhite(22, O, X);
        int antiDiagonalO = BoardUtil.countDiffHighBlackY(0, O, X);
        int antiDiagonalX = BoardUtil.countDiffHighWhiteY(22, O, X);

        // every pattern has its own block of weights: O's index counts up from the base, X's counts down
        addWeightTerm(blockO0 + 3283, 1);
        // n = -1 makes black's weights count against white in both stage sums; for example,
        // blockX0 = 5 reads term 3278.
        addWeightTerm(3283 - blockX0, -1);
        addWeightTerm(blockO1 + 9844, 1);
        addWeightTerm(9844 - blockX1, -1);
        addWeightTerm(blockO2 + 16405, 1);
        addWeightTerm(16405 - blockX2, -1);
        addWeightTerm(blockO3 + 22966, 1);
        addWeightTerm(22966 - blockX3, -1);
        addWeightTerm(blockO11 + 29527, 1);
        addWeightTerm(29527 - blockX11, -1);
        addWeightTerm(blockO12 + 36088, 1);
        addWeightTerm(36088 - blockX12, -1);
        addWeightTerm(blockO13 + 42649, 1);
        addWeightTerm(42649 - blockX13, -1);
        addWeightTerm(blockO14 + 49210, 1);
        addWeightTerm(49210 - blockX14, -1);
        addWeightTerm(diagonalO + 62332, 1);
        addWeightTerm(62332 - diagonalX, -1);
        addWeightTerm(antiDiagonalO + 82015, 1);
        addWeightTerm(82015 - antiDiagonalX, -1);

        // blend the two stages by game progress
        int stage = BoardUtil.evaluateMasks(position);
        // stage1Sum is weighted by stage and stage2Sum by 300 - stage, then divided by 3000 with
        // rounding. With stage 150 and sums of 200 and 400: (30000 + 60000) / 3000 = 30, returned
        // as 300 or -300.
        int score = scaleByRegion(numMenO, numKingsO, numMenX, numKingsX,
                BoardUtil.divRound(stage1Sum * stage + stage2Sum * (300 - stage), 3000));

        return (position.sideToMove < 0 ? -score : score) * 10;
    }

    @Override
    public long getNodes() {
        // Counts evaluate and scoreTableValue calls since the last clear.
        return count;
    }

    static private int lineImbalance(long men) {

        int factor = 5;
        int val = 0;

        for (int i = 0; i < NUM_LINE_TERMS; i++, factor--) {
            int d = BoardUtil.bitCount(lines[i] & men) - BoardUtil.bitCount(lines[9 - i] & men);
            val += d * factor;
        }

        val = Math.abs(val) * -2;

        return val;
    }

    /**
     * termIndex must lie in 0 to NUM_TERMS - 1. Its stage-two twin is termIndex + NUM_TERMS, and
     * both weights are scaled by n.
     */
    private void addWeightTerm(int termIndex, int n)
    {
        stage1Sum += weights[termIndex] * n;
        stage2Sum += weights[termIndex + NUM_TERMS] * n;
    }

}
