package com.jj.max.engine;

import com.jj.max.game.MoveNode;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;

import java.util.List;

/**
 * MoveMatcher finds the single move that matches clicked squares.
 * All finders return the shared resultMove instance.
 */
public class MoveMatcher {
    /** Buffer for generated moves. */
    private static final Position[] allMoves =
            BoardUtil.createMoveArray(128);

    /** Move generator for generating moves. */
    private static final MoveGenerator tempBoard = new MoveGenerator();

    /** The shared move returned by the finders. */
    private static final Position resultMove = new Position();

    /** Holds the jump points of a move. */
    private static final MoveNode pathTracker = new MoveNode();

    /** True if p, jumpPoint and n lie on one diagonal, with jumpPoint between p and n. */
    private static boolean isDiagonalTriple(int p, int jumpPoint, int n) {
        int dr3, dr4, dr5, dr6, dr7, dr8;

        // Columns come from squareCoords % 10 and rows from / 10. Equal absolute row and column
        // steps mean the squares are on a diagonal.
        dr3 = BoardTables.squareCoords[n] % 10 - BoardTables.squareCoords[p] % 10;
        dr4 = BoardTables.squareCoords[n] / 10 - BoardTables.squareCoords[p] / 10;
        dr5 = BoardTables.squareCoords[jumpPoint] % 10 - BoardTables.squareCoords[p] % 10;
        dr6 = BoardTables.squareCoords[jumpPoint] / 10 - BoardTables.squareCoords[p] / 10;
        dr7 = BoardTables.squareCoords[n] % 10 - BoardTables.squareCoords[jumpPoint] % 10;
        dr8 = BoardTables.squareCoords[n] / 10 - BoardTables.squareCoords[jumpPoint] / 10;

        // The jump point must lie strictly between p and n in the same direction. For example,
        // with p at 23, jump at 34 and n at 45, the steps are 1,1 then 1,1, and the total step is
        // 2,2.
        return (Math.abs(dr3) == Math.abs(dr4)) && (Math.abs(dr5) == Math.abs(dr6)) &&
                (Math.abs(dr7) == Math.abs(dr8)) && (dr7 * dr5 > 0) && (dr8 * dr6 > 0) &&
                (Math.abs(dr3) > Math.abs(dr5)) && (Math.abs(dr4) > Math.abs(dr6));
    }

    /** Validates a move chain for a move.
     *
     * @param tempMove the move to check
     * @param chainNodes to validate chain moves
     * @return true if chain is valid for move
     */
    private static boolean isValidChain(Position sourceBoard, Position tempMove, List<com.codename1.ui.geom.Point> chainNodes) {
        int num, jumpPoint;
        com.codename1.ui.geom.Point start, end;

        // A plain step has no chain to check, so it always passes.
        if (!tempMove.isCapture())                   // only jumps
            return true;

        // Only start and end were clicked, so no intermediate landings are checked.
        if (chainNodes.size() == 2)
            return true;

        start = chainNodes.get(0);

        pathTracker.update(sourceBoard, tempMove);

        // number of jump points
        num = tempMove.isCapture() ? BoardUtil.bitCount(tempMove.captured) : 0;
        // A chain with fewer nodes than the captures plus one does not fit the move.
        if (chainNodes.size() < num + 1)
            return false;

        for (int j = 0; j < num; j++) {
            end = chainNodes.get(j + 1);         // landing
            jumpPoint = pathTracker.moves[j];                                        // jump point
            if (!isDiagonalTriple(BoardUtil.getTableValue(start), jumpPoint,
                    BoardUtil.getTableValue(end)))                    // all 3 on a diag?
                return false;
            start = end;
        }
        return true;
    }

    /** True if a move of moves starts on square sq. */
    public static boolean containsSquare(Position[] moves, int count, com.codename1.ui.geom.Point sq) {
        int i;
        for (i = 0; i < count; i++) {
            if (moves[i].fromSquare == BoardUtil.getTableValue(sq))
                return true;
        }
        return false;
    }

    /** Find a move by start and end point and its jumped squares.
     * Returns null unless exactly one generated move matches.
     */
    public static Position findMatchingMove(Position sourceBoard, int index1, int index2,
                                    List<Integer> hops, boolean isJump) {
        int n, i, count;
        Position found = null;
        Position move;

        // An empty start square cannot begin a move, so no moves are generated.
        if (sourceBoard.pieceAt(BoardTables.numberToSquare[index1]) == 0)
            return null;

        // Moves are generated into the shared buffer, which the next call overwrites.
        n = tempBoard.generateAll(sourceBoard, allMoves, true);

        for (count = 0, i = 0; i < n; i++) {
            move = allMoves[i];
            if (matchesPath(move, index1, index2, hops)) {
                count++;
                found = move;
            }
        }

        // Zero or several matches both return null, so an ambiguous input never picks a move.
        if (count == 1) {
            if (isJump) {
                System.out.print("matched move: ");
                found.print();
            }

            // The caller receives the shared resultMove, which the next find call overwrites.
            resultMove.copyFrom(found);
            return resultMove;
        }

        System.out.println("*** no match found !? n=" + count + " in:");
        tempBoard.printMoves();

        return null;
    }

    /** True if the move has the given start, end and jumped squares. */
    private static boolean matchesPath(Position found, int m1, int m2, List<Integer> hops) {
        final int sqCount = hops.size();
        final int mt1 = BoardTables.numberToSquare[m1];
        final int mt2 = BoardTables.numberToSquare[m2];
        // The captures bit count must equal the number of hops, so a move with extra or fewer
        // captures is rejected.
        final int m3 = found.isCapture() ? BoardUtil.bitCount(found.captured) : 0;

        if (mt1 != found.fromSquare || mt2 != found.toSquare || sqCount != m3)
            return false;

        // no jumps to compare
        if (sqCount == 0)
            return true;

        // check for all the jumps
        return matchesBits(found.captured, hops);
    }

    /** True if the squares of hops give exactly the bits of j. */
    private static boolean matchesBits(long j, List<Integer> hops) {
        long mask = 0;

        for (int i : hops) {
            // Hop indexes are converted to squares before their bits are set. Duplicate hops
            // collapse into one bit.
            mask |= BoardTables.bitMasks[BoardTables.numberToSquare[i]];
        }

        return mask == j;
    }

    /** Retrieve a move from a list of moves.
     *
     * @param moves to get moves from
     * @param count to consider
     * @param chainNodes the node chain
     * @return a found move instance
     */
    public static Position findByEndpoints(Position sourceBoard, Position[] moves, int count,
                                List<com.codename1.ui.geom.Point> chainNodes) {
        final int n1, n2;
        int hits = 0;
        Position found = null;
        Position move;

        // At least a start and an end node are needed.
        if (chainNodes.size() < 2)
            return null;

        n1 = BoardUtil.getTableValue(chainNodes.get(0));
        n2 = BoardUtil.getTableValue(chainNodes.get(chainNodes.size() - 1));

        for (int i = 0; i < count; i++) {
            move = moves[i];

            if (move.fromSquare == n1 && move.toSquare == n2 && isValidChain(sourceBoard, move, chainNodes)) {
                found = move;
                hits++;
            }
        }

        // only a single match is accepted
        if (hits == 1) {
            resultMove.copyFrom(found);
            return resultMove;
        }

        return null;
    }

    /** Finds the single move that starts on a given square.
     *
     * @param moves to use
     * @param count to use
     * @param sq the start square
     * @return a Position, or null
     */
    public static Position findByStartSquare(Position[] moves, int count, com.codename1.ui.geom.Point sq) {
        int i;
        int hits = 0;
        Position found = null;
        Position move;

        for (i = 0; i < count; i++) {
            move = moves[i];
            if (move.fromSquare == BoardUtil.getTableValue(sq)) {
                found = move;
                hits++;
            }
        }

        // only a single match is accepted
        if (hits == 1) {
            resultMove.copyFrom(found);
            return resultMove;
        }

        return null;
    }

    /** Find a move by its end square, if present. Only 1 can be the end!
     *
     * @param moves to use
     * @param count to use
     * @param sq the end square
     * @return a Position, or null
     */
    public static Position findByEndSquare(Position[] moves, int count, com.codename1.ui.geom.Point sq) {
        int i;
        int hits = 0;
        Position found = null;
        Position move;

        for (i = 0; i < count; i++) {
            move = moves[i];
            if (move.toSquare == BoardUtil.getTableValue(sq)) {
                found = move;
                hits++;
            }
        }

        // only a single match is accepted
        if (hits == 1) {
            resultMove.copyFrom(found);
            return resultMove;
        }

        return null;
    }

    /**
     * Validates a move chain for a move.
     *
     * @param tempMove the move to check
     * @param chainNodes to validate chain moves
     * @return true if chain is valid for move
     */
    private static boolean isChainValid(Position sourceBoard, Position tempMove, List<Integer> chainNodes) {
        int num, start, jumpPoint, end;

        if (!tempMove.isCapture())                   // only jumps
            return true;

        if (tempMove.isCapture())
            num = BoardUtil.bitCount(tempMove.captured);
        else
            num = 0;

        if (chainNodes.size() == 2)
            return true;

        // Unlike isValidChain, the node count must match the captures plus one, except for the
        // two-node case above.
        if (chainNodes.size() != num + 1)
            return false;

        start = chainNodes.get(0);
        pathTracker.update(sourceBoard, tempMove);

        for (int j = 0; j < num; j++) {
            try {
                end = chainNodes.get(j + 1);            // landing
                jumpPoint = pathTracker.moves[j];                                        // jump point
                // Here the chain holds square indexes directly, with no node lookup.
                if (!isDiagonalTriple(start, jumpPoint, end))                    // all 3 on a diag?
                    return false;
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
            start = end;
        }
        return true;
    }

    /** Retrieve a move from a list of moves.
     *
     * @param moves to get moves from
     * @param count to consider
     * @param chainNodes the node chain
     * @return a found move instance
     */
    public static Position findByChain(Position sourceBoard, Position[] moves, int count, List<Integer> chainNodes) {
        final int n1, n2;
        int hits = 0;
        Position found = null;
        Position move;

        if (chainNodes.size() < 2)
            return null;

        n1 = chainNodes.get(0);
        n2 = chainNodes.get(chainNodes.size() - 1);

        for (int i = 0; i < count; i++) {
            move = moves[i];

            // Both endpoints must match, and longer chains must also follow the jump path.
            if (move.fromSquare == n1 && move.toSquare == n2 && isChainValid(sourceBoard, move, chainNodes)) {
                found = move;
                hits++;
            }
        }

        // only a single match is accepted
        if (hits == 1) {
            resultMove.copyFrom(found);
            return resultMove;
        }

        return null;
    }
}
