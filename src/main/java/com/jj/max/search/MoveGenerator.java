/*
 * Fills a caller-supplied array of Position slots with the moves of a position and returns how
 * many were written. Captures come first: kings through genSlidingMoves and the recursive
 * searchRay, men through genTwoStepMoves and the recursive genChainMoves. Every capture found goes
 * through addIfNotDominated, which keeps only the longest. Plain moves are added only when no
 * capture exists and the caller asks for them. The four fields are reset by each generate call and
 * shared by every helper, so an instance serves one generation at a time.
 */
package com.jj.max.search;

import com.jj.max.engine.BoardUtil;

public final class MoveGenerator
{

    /**
     * The caller's array; its slots are overwritten in place, so it must have room for every move
     * found.
     */
    private Position moveList[];
    private int moveCount;
    /**
     * The offset passed to generate; moves of this call occupy firstIndex up to moveCount - 1.
     */
    private int firstIndex;
    /**
     * Number of pieces taken by the longest capture kept so far, 0 until one is recorded.
     */
    private int maxDepth;

    public MoveGenerator()
    {
    }

    // Only captures of the greatest length are kept; a longer one drops those found before it.
    private void addIfNotDominated(int currentIndex, long path, int length, long currentBit, long destBit)
    {
        // Example: with maxDepth 2, a length-1 capture returns here, while a length-3 one sets
        // maxDepth to 3 and empties the list by rewinding moveCount to firstIndex.
        if (maxDepth > length)
            return;
        if (maxDepth < length)
        {
            maxDepth = length;
            moveCount = firstIndex;
        }
        // Only captures longer than this threshold are checked for duplicates: 1 for the king
        // searches (indices 6 and 8) and 3 for the man searches (2 and 4).
        int reducedThreshold = 1;
        if (currentIndex < 5)
            reducedThreshold = 3;
        if (length > reducedThreshold)
        {
            for (int i = moveCount - 1; i >= firstIndex; i--)
                if (moveList[i].isSameCapture(currentBit, destBit, path))
                    return;

        }
        // The slot gets the index, the source bit, the landing bit and the captured set; path here
        // holds the captured pieces, not a route.
        moveList[moveCount++].setCapture(currentIndex, currentBit, destBit, path);
    }

    /**
     * generate calls this only after all captures are in, so captures dropped by a longer one are
     * never finished.
     */
    private void finalizeMoves()
    {
        for (int i = firstIndex; i < moveCount; i++)
            moveList[i].finishCapture();

    }

    /**
     * For each king and each of four directions, adds a move to every square it can slide to until
     * the first non-empty one; destPosition follows as an index, e.g. from 20 downward by 6: 14,
     * 8, and so on.
     */
    private void genBlackKingMoves(long pieceBits, long emptyBits)
    {
        long bit;
        for (; pieceBits != 0L; pieceBits ^= bit)
        {
            bit = BoardUtil.lowestBit(pieceBits);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            int destPosition = currentIndex - 6;
            for (long destBit = bit >> 6; (destBit & emptyBits) != 0L; destBit >>= 6)
            {
                moveList[moveCount++].setBlackKingMove(currentIndex, destPosition, bit);
                destPosition -= 6;
            }

            destPosition = currentIndex - 5;
            for (long destBit = bit >> 5; (destBit & emptyBits) != 0L; destBit >>= 5)
            {
                moveList[moveCount++].setBlackKingMove(currentIndex, destPosition, bit);
                destPosition -= 5;
            }

            destPosition = currentIndex + 5;
            for (long destBit = bit << 5; (destBit & emptyBits) != 0L; destBit <<= 5)
            {
                moveList[moveCount++].setBlackKingMove(currentIndex, destPosition, bit);
                destPosition += 5;
            }

            destPosition = currentIndex + 6;
            for (long destBit = bit << 6; (destBit & emptyBits) != 0L; destBit <<= 6)
            {
                moveList[moveCount++].setBlackKingMove(currentIndex, destPosition, bit);
                destPosition += 6;
            }

        }

    }

    /**
     * Black men step to higher indices: a man on i goes to i + 6 or i + 5 when that square is
     * empty, found for all men at once by shifting the empty set and masking with the men.
     */
    private void genBlackManMoves(long greaterBits, long emptyBits)
    {
        long destBits0 = greaterBits & (emptyBits >> 6);
        long bit;
        for (; destBits0 != 0L; destBits0 ^= bit)
        {
            bit = BoardUtil.lowestBit(destBits0);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            moveList[moveCount++].setBlackManMove(currentIndex, currentIndex + 6, bit);
        }

        long destBits1 = greaterBits & (emptyBits >> 5);
        for (; destBits1 != 0L; destBits1 ^= bit)
        {
            bit = BoardUtil.lowestBit(destBits1);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            moveList[moveCount++].setBlackManMove(currentIndex, currentIndex + 5, bit);
        }

    }

    /**
     * The king's own square is added to emptyBits so its rays may pass through or end on the
     * square it left.
     */
    private void genSlidingMoves(int currentIndex, long slideBits, long pieceBits, long emptyBits)
    {
        long bit;
        for (; slideBits != 0L; slideBits ^= bit)
        {
            bit = BoardUtil.lowestBit(slideBits);
            searchRay(currentIndex, bit, bit, pieceBits, emptyBits ^ bit, 0L, 0);
        }

    }

    /**
     * Recursive king capture search from currentBit: path stays the starting bit, destBits
     * collects captured pieces and length counts them. In each direction it slides over empty
     * squares to the first occupied one; if that is an uncaptured enemy, each empty square beyond
     * is tried as a landing square and searched further. A capture is recorded at a landing square
     * only when the deeper call added nothing. Returns true when moveCount grew during this call.
     */
    private boolean searchRay(int currentIndex, long path, long currentBit, long pieceBits, long emptyBits, long destBits, int length)
    {
        int prevMoveCount = moveCount;
        int currentSquare = BoardUtil.lowestBitIndex(currentBit);
        AttackTables tables = AttackTables.tables[currentSquare];
        // Quick rejection: the precomputed ray must hold an enemy not yet captured before any
        // sliding is done.
        if ((tables.shiftUp6Mask & pieceBits & ~destBits) != 0L)
        {
            long bit;
            for (bit = currentBit; (bit & emptyBits) != 0L; bit >>= 6);
            // Captured pieces stay out of emptyBits, so a ray reaching one stops; it can be
            // neither jumped again nor passed.
            if ((bit & pieceBits) != 0L && (bit & destBits) == 0L)
            {
                for (long destBit = bit >> 6; (destBit & emptyBits) != 0L; destBit >>= 6)
                    if (!searchRay(currentIndex, path, destBit, pieceBits, emptyBits, destBits | bit, length + 1))
                        addIfNotDominated(currentIndex, destBits | bit, length + 1, path, destBit);

            }
        }
        if ((tables.shiftDown5Mask & pieceBits & ~destBits) != 0L)
        {
            long bit;
            for (bit = currentBit; (bit & emptyBits) != 0L; bit >>= 5);
            if ((bit & pieceBits) != 0L && (bit & destBits) == 0L)
            {
                for (long destBit = bit >> 5; (destBit & emptyBits) != 0L; destBit >>= 5)
                    if (!searchRay(currentIndex, path, destBit, pieceBits, emptyBits, destBits | bit, length + 1))
                        addIfNotDominated(currentIndex, destBits | bit, length + 1, path, destBit);

            }
        }
        if ((tables.shiftUp5Mask & pieceBits & ~destBits) != 0L)
        {
            long bit;
            for (bit = currentBit; (bit & emptyBits) != 0L; bit <<= 5);
            if ((bit & pieceBits) != 0L && (bit & destBits) == 0L)
            {
                for (long destBit = bit << 5; (destBit & emptyBits) != 0L; destBit <<= 5)
                    if (!searchRay(currentIndex, path, destBit, pieceBits, emptyBits, destBits | bit, length + 1))
                        addIfNotDominated(currentIndex, destBits | bit, length + 1, path, destBit);

            }
        }
        if ((tables.shiftDown6Mask & pieceBits & ~destBits) != 0L)
        {
            long bit;
            for (bit = currentBit; (bit & emptyBits) != 0L; bit <<= 6);
            if ((bit & pieceBits) != 0L && (bit & destBits) == 0L)
            {
                for (long destBit = bit << 6; (destBit & emptyBits) != 0L; destBit <<= 6)
                    if (!searchRay(currentIndex, path, destBit, pieceBits, emptyBits, destBits | bit, length + 1))
                        addIfNotDominated(currentIndex, destBits | bit, length + 1, path, destBit);

            }
        }
        return moveCount > prevMoveCount;
    }

    /**
     * Returns the square one step beyond the neighbour destBit in the same direction from path;
     * e.g. if destBit is path >> 5, the result is path >> 10. A neighbour failing the first three
     * tests is taken to lie at path << 6.
     */
    private long stepBetween(long path, long destBit)
    {
        if (destBit == path >> 5)
            return destBit >> 5;
        if (destBit == path >> 6)
            return destBit >> 6;
        if (destBit == path << 5)
            return destBit << 5;
        else
            return destBit << 6;
    }

    /**
     * Finds every man's first capture, forward and backward. generate passes men, enemy pieces and
     * empty squares in that order, so here greaterBits holds the men, emptyBits the enemy pieces
     * and pieceBits the empty squares.
     */
    private void genTwoStepMoves(int currentIndex, long greaterBits, long emptyBits, long pieceBits)
    {
        // A man on bit b qualifies when b >> 5 holds an enemy and b >> 10 is empty; destBit is the
        // enemy taken and destBits the landing square.
        long srcBits0 = (pieceBits << 5 & emptyBits) << 5 & greaterBits;
        long bit;
        for (; srcBits0 != 0L; srcBits0 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits0);
            long destBit = bit >> 5;
            long destBits = destBit >> 5;
            addIfNotDominated(currentIndex, destBit, 1, bit, destBits);
            // The man's source square joins the empty set because it has left it; the first
            // captured enemy starts the captured set.
            genChainMoves(currentIndex, bit, destBits, emptyBits, pieceBits ^ bit, destBit, 1);
        }

        long srcBits1 = (pieceBits << 6 & emptyBits) << 6 & greaterBits;
        for (; srcBits1 != 0L; srcBits1 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits1);
            long destBit = bit >> 6;
            long destBits = destBit >> 6;
            addIfNotDominated(currentIndex, destBit, 1, bit, destBits);
            genChainMoves(currentIndex, bit, destBits, emptyBits, pieceBits ^ bit, destBit, 1);
        }

        long srcBits2 = (pieceBits >> 6 & emptyBits) >> 6 & greaterBits;
        for (; srcBits2 != 0L; srcBits2 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits2);
            long destBit = bit << 6;
            long destBits = destBit << 6;
            addIfNotDominated(currentIndex, destBit, 1, bit, destBits);
            genChainMoves(currentIndex, bit, destBits, emptyBits, pieceBits ^ bit, destBit, 1);
        }

        long srcBits3 = (pieceBits >> 5 & emptyBits) >> 5 & greaterBits;
        for (; srcBits3 != 0L; srcBits3 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits3);
            long destBit = bit << 5;
            long destBits = destBit << 5;
            addIfNotDominated(currentIndex, destBit, 1, bit, destBits);
            genChainMoves(currentIndex, bit, destBits, emptyBits, pieceBits ^ bit, destBit, 1);
        }

    }

    /**
     * Extends a man's capture from landing square currentBit; emptyBits carries enemy pieces and
     * pieceBits empty squares, as passed from genTwoStepMoves. Each uncaptured neighbouring enemy
     * with an empty square beyond gives a capture one longer, which is recorded and extended
     * recursively.
     */
    private void genChainMoves(int currentIndex, long path, long currentBit, long emptyBits, long pieceBits, long destBits, int length)
    {
        // 6147 * bit >> 6 gives the four neighbours of the bit (shifts of 5 and 6 both ways)
        long srcBits = 6147L * currentBit >> 6 & emptyBits & ~destBits;
        long bit;
        for (; srcBits != 0L; srcBits ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits);
            long destBit = stepBetween(currentBit, bit);
            if ((destBit & pieceBits) != 0L)
            {
                // bit was masked out of destBits above, so the XOR adds it to the captured set.
                long destBits2 = destBits ^ bit;
                addIfNotDominated(currentIndex, destBits2, length + 1, path, destBit);
                genChainMoves(currentIndex, path, destBit, emptyBits, pieceBits, destBits2, length + 1);
            }
        }

    }

    private void genWhiteKingMoves(long pieceBits, long emptyBits)
    {
        long bit;
        for (; pieceBits != 0L; pieceBits ^= bit)
        {
            bit = BoardUtil.lowestBit(pieceBits);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            int destPosition = currentIndex - 6;
            for (long destBit = bit >> 6; (destBit & emptyBits) != 0L; destBit >>= 6)
            {
                moveList[moveCount++].setWhiteKingMove(currentIndex, destPosition, bit);
                destPosition -= 6;
            }

            destPosition = currentIndex - 5;
            for (long destBit = bit >> 5; (destBit & emptyBits) != 0L; destBit >>= 5)
            {
                moveList[moveCount++].setWhiteKingMove(currentIndex, destPosition, bit);
                destPosition -= 5;
            }

            destPosition = currentIndex + 5;
            for (long destBit = bit << 5; (destBit & emptyBits) != 0L; destBit <<= 5)
            {
                moveList[moveCount++].setWhiteKingMove(currentIndex, destPosition, bit);
                destPosition += 5;
            }

            destPosition = currentIndex + 6;
            for (long destBit = bit << 6; (destBit & emptyBits) != 0L; destBit <<= 6)
            {
                moveList[moveCount++].setWhiteKingMove(currentIndex, destPosition, bit);
                destPosition += 6;
            }

        }

    }

    /**
     * White men step to lower indices: a man on i goes to i - 6 or i - 5 when that square is
     * empty.
     */
    private void genWhiteManMoves(long lesserBits, long emptyBits)
    {
        long srcBits0 = lesserBits & emptyBits << 6;
        long bit;
        for (; srcBits0 != 0L; srcBits0 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits0);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            moveList[moveCount++].setWhiteManMove(currentIndex, currentIndex - 6, bit);
        }

        long srcBits1 = lesserBits & emptyBits << 5;
        for (; srcBits1 != 0L; srcBits1 ^= bit)
        {
            bit = BoardUtil.lowestBit(srcBits1);
            int currentIndex = BoardUtil.lowestBitIndex(bit);
            moveList[moveCount++].setWhiteManMove(currentIndex, currentIndex - 5, bit);
        }

    }

    /**
     * A positive sideToMove selects white. The numbers 6, 2, 8 and 4 given to the capture helpers
     * are stored with each capture and set the duplicate threshold in addIfNotDominated.
     */
    public final int generate(Position position, Position moveList[], int offset, boolean includeNonCaptures)
    {
        this.moveList = moveList;
        moveCount = offset;
        firstIndex = offset;
        maxDepth = 0;
        if (position.sideToMove > 0)
        {
            long enemyBits = position.blackPieces;
            long ownBits = position.whitePieces;
            long kingBits = ownBits & position.kings;
            long menBits = ownBits & ~kingBits;
            // A square counts as empty only if it holds no piece and lies outside the fixed
            // constant mask, so masked squares are never entered or crossed.
            long emptyBits = ~(enemyBits | ownBits | 0xffc0080100200400L);
            genSlidingMoves(6, kingBits, enemyBits, emptyBits);
            genTwoStepMoves(2, menBits, enemyBits, emptyBits);
            // Captures are mandatory: plain moves are generated only when no capture exists and
            // includeNonCaptures is set. When captures are kept, finalizeMoves runs on them.
            if (moveCount > offset || !includeNonCaptures)
            {
                finalizeMoves();
            } else
            {
                genWhiteKingMoves(kingBits, emptyBits);
                genWhiteManMoves(menBits, emptyBits);
            }
        } else
        {
            long enemyBits = position.whitePieces;
            long ownBits = position.blackPieces;
            long kingBits = ownBits & position.kings;
            long menBits = ownBits & ~kingBits;
            long emptyBits = ~(enemyBits | ownBits | 0xffc0080100200400L);
            genSlidingMoves(8, kingBits, enemyBits, emptyBits);
            genTwoStepMoves(4, menBits, enemyBits, emptyBits);
            if (moveCount > offset || !includeNonCaptures)
            {
                finalizeMoves();
            } else
            {
                genBlackKingMoves(kingBits, emptyBits);
                genBlackManMoves(menBits, emptyBits);
            }
        }
        return moveCount - offset;
    }

    public final int generateAll(Position position, Position moveList[], boolean includeNonCaptures)
    {
        return generate(position, moveList, 0, includeNonCaptures);
    }

    /**
     * Prints the moves of the last generate call, then a count such as "1 move" or "3 moves".
     */
    public void printMoves()
    {
        System.out.println("generated moves");
        int count = moveCount - firstIndex;
        BoardUtil.printMoves(count, moveList, firstIndex);
        System.out.println((new StringBuilder()).append(count).append(" move").append(count != 1 ? "s" : "").toString());
    }
}
