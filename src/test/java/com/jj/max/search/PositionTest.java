/*
 * Tests Position's FEN reader and writer and its repetition check. Every FEN that is read is
 * written back and must give the same text, an equal position and the same hash. Each malformed
 * FEN must give an error that carries the line number passed in, and must leave the board as it
 * was. The repetition test plays king moves one by one through a local helper that builds each
 * child from its from and to squares.
 */
package com.jj.max.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jj.max.engine.BoardTables;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FEN reading and writing, and repetitions. Needs a display for Codename One (run under
 * xvfb-run): the error messages are localized.
 */
public class PositionTest {

    @BeforeClass
    public static void setUp() {
        com.codename1.ui.Display.init(null);
    }

    @Test
    public void fenRoundTrip() {
        String[] fens = {
                new Position(true).toFen(),
                "B:W18,K27,31,50:BK1,5,12,K44",
                "W:W:B45",
        };
        for (String fen : fens) {
            Position p = new Position();
            assertNull(p.parseFen(fen, true, 1));
            assertEquals(fen, p.toFen());
            Position q = new Position();
            assertNull(q.parseFen(p.toFen(), true, 1));
            assertTrue(q.isSamePosition(p));
            // Equal positions must also share a hash key, not only compare equal.
            assertEquals(p.hashKey, q.hashKey);
        }
        // ranges and lower case, as other programs write them
        Position p = new Position();
        // "31-50" and "1-20" name whole ranges, and a lower-case side letter and a trailing dot
        // are accepted.
        assertNull(p.parseFen("w:W31-50:B1-20.", true, 1));
        assertTrue(p.isStandardStart());
    }

    @Test
    public void malformedFenGivesItsErrorMessage() {
        // Each bad FEN is read with line number 7, and its message must contain that 7.
        String[] bad = {"", "X:W31:B1", "W:W31:Q1", "W:W51:B1", "W:W0", "W:Wx1", "W:W20-10", "W:W31:B31"};
        for (String fen : bad) {
            Position p = new Position(true);
            String error = p.parseFen(fen, true, 7);
            assertNotNull(fen, error);
            assertTrue(error, error.contains("7"));
            assertTrue("board unchanged by " + fen, p.isStandardStart());
        }
        // not strict: only checked, the board stays as it was
        Position p = new Position(true);
        // With strict false the FEN is only checked; the board is not set from it even though it
        // is valid.
        assertNull(p.parseFen("B:W28:B19", false, 1));
        assertTrue(p.isStandardStart());
    }

    @Test
    public void repetitionCountsOnlyReversibleKingMoves() {
        Position p = new Position();
        assertNull(p.parseFen("W:WK47,35:BK4,16", true, 1));
        // The two kings shuttle back and forth. After move 4 the start position has come back
        // once, and after move 8 twice.
        int[][] moves = {{47, 42}, {4, 9}, {42, 47}, {9, 4}, {47, 42}, {4, 9}, {42, 47}, {9, 4}};
        Position current = p;
        for (int i = 0; i < moves.length; i++) {
            current = play(current, moves[i][0], moves[i][1]);
            // Move i + 1 is played here, so isRepetition(2) holds from the fourth move (i = 3) and
            // isRepetition(3) from the eighth (i = 7).
            assertEquals("after move " + (i + 1), i >= 3, current.isRepetition(2));
            assertEquals("after move " + (i + 1), i >= 7, current.isRepetition(3));
        }
        // a man move is not reversible and ends the chain
        current = play(current, 35, 30);
        // The man move 35-30 resets the count of reversible moves, so earlier positions no longer
        // count.
        assertEquals(0, current.reversibleCount);
        assertFalse(current.isRepetition(2));
    }

    /**
     * Builds a move from square numbers alone, turned into internal squares through
     * numberToSquare, and applies it to its parent.
     */
    private static Position play(Position parent, int from, int to) {
        Position child = new Position();
        child.fromSquare = BoardTables.numberToSquare[from];
        child.toSquare = BoardTables.numberToSquare[to];
        child.applyFrom(parent);
        return child;
    }
}
