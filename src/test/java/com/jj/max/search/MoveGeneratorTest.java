package com.jj.max.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jj.max.engine.BoardUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of MoveGenerator and Position.applyFrom on positions set up from a FEN.
 * Needs a display for Codename One (run under xvfb-run): BoardUtil looks up a native interface.
 */
public class MoveGeneratorTest {

    private final MoveGenerator generator = new MoveGenerator();
    /**
     * Reused by every call. generateAll fills it from index 0 and returns how many moves it wrote.
     */
    private final Position[] moves = BoardUtil.createMoveArray(128);

    @BeforeClass
    public static void setUp() {
        com.codename1.ui.Display.init(null);
        AttackTables.initTables();
    }

    private static Position board(String fen) {
        Position p = new Position();
        // parseFen returns null on success and an error message otherwise.
        assertNull(p.parseFen(fen, true, 1));
        return p;
    }

    /** The legal moves in PDN notation, each followed by the FEN of the position after it. */
    private String play(String fen) {
        Position p = board(fen);
        int n = generator.generateAll(p, moves, true);
        String[] result = new String[n];
        for (int i = 0; i < n; i++) {
            // applyFrom works out each move's resulting board from the parent, so toFen gives the
            // position after the move.
            moves[i].applyFrom(p);
            result[i] = moves[i] + " " + moves[i].toFen();
        }
        // Sorted so the generator's order does not matter. As strings, 46-5 sorts after 46-41.
        Arrays.sort(result);
        return String.join(" | ", result);
    }

    @Test
    public void menMoveForwardOnly() {
        // White men move toward lower numbers and black men toward higher ones.
        assertEquals("33-28 B:W28:B3 | 33-29 B:W29:B3", play("W:W33:B3"));
        assertEquals("3-8 W:W33:B8 | 3-9 W:W33:B9", play("B:W33:B3"));
        // 46 is on the edge, so 41 is its only forward square.
        assertEquals("46-41 B:W41:B", play("W:W46"));
    }

    @Test
    public void menCaptureForwardAndBackward() {
        assertEquals("28x39 B:W39:B", play("W:W28:B33"));
        // The black man on 12 takes backward, over 7 or over 8.
        assertEquals("12x1 W:W8:B1 | 12x3 W:W7:B3", play("B:W7,8:B12"));
    }

    @Test
    public void captureIsCompulsory() {
        // The quiet moves of the man on 45 are not offered, because a capture exists.
        assertEquals("28x17 B:W17,45:B1", play("W:W28,45:B1,22"));
    }

    @Test
    public void kingsMoveAndCaptureOverDistance() {
        assertEquals("46-10 B:WK10:B | 46-14 B:WK14:B | 46-19 B:WK19:B | 46-23 B:WK23:B | 46-28 B:WK28:B"
                + " | 46-32 B:WK32:B | 46-37 B:WK37:B | 46-41 B:WK41:B | 46-5 B:WK5:B", play("W:WK46"));
        // After jumping 28, the king may stop on any empty square further along the diagonal.
        assertEquals("46x10 B:WK10:B | 46x14 B:WK14:B | 46x19 B:WK19:B | 46x23 B:WK23:B | 46x5 B:WK5:B",
                play("W:WK46:B28"));
        // after 32 the king must land on 23, the only square from which it takes 18 too
        assertEquals("46x1 B:WK1:B | 46x12 B:WK12:B | 46x7 B:WK7:B", play("W:WK46:B32,18"));
    }

    @Test
    public void theCaptureTakingMostPiecesIsCompulsory() {
        // 32x21 takes one piece, 32x12 takes 28 and 18
        assertEquals("32x12 B:W12:B27", play("W:W32:B27,18,28"));
    }

    @Test
    public void capturedPiecesLeaveTheBoardAfterTheMove() {
        // the man goes round and back to 28; a piece already jumped stays on the board until the
        // move ends, so it cannot be jumped again
        Position p = board("W:W28:B22,12,13,23");
        assertEquals(1, generator.generateAll(p, moves, true));
        moves[0].applyFrom(p);
        // The capture ends where it began, so the from and to squares are both 28.
        assertEquals("28x28 B:W28:B", moves[0] + " " + moves[0].toFen());
        // captured holds one bit per piece taken: four pieces, four bits.
        assertEquals(4, BoardUtil.bitCount(moves[0].captured));
        assertEquals(0, moves[0].blackMen);
    }

    @Test
    public void aManBecomesKingOnlyWhenTheMoveEndsOnTheLastRow() {
        assertEquals("7-1 B:WK1:B40 | 7-2 B:WK2:B40", play("W:W7:B40"));
        assertEquals("13x4 B:WK4:B", play("W:W13:B9"));
        // passing over square 4 during the capture does not crown the man
        assertEquals("13x15 B:W15:B", play("W:W13:B9,10"));
        // Black men crown on 46 to 50.
        assertEquals("44-49 W:W1:BK49 | 44-50 W:W1:BK50", play("B:W1:B44"));
    }

    @Test
    public void startPositionMoveCountsMatchTheKnownNumbers() {
        // The number of move sequences four plies deep from the start position.
        assertEquals(4265, perft(new Position(true), 4));
    }

    @Test
    public void sideToMovePredicates() {
        assertTrue(board("W:W28:B33").hasCapture());
        // The man on 28 cannot take 23, because 19 behind it is occupied.
        assertFalse(board("W:W28:B23,19").hasCapture());
        assertTrue(board("W:WK46:B19").hasCapture());
        assertTrue(board("W:W46").hasLegalMove());
        // 41 blocks the man and the king, and 37 behind 41 blocks the capture.
        assertFalse(board("W:W46:B41,37").hasLegalMove());
        assertFalse(board("W:WK46:B41,37").hasLegalMove());
    }

    private long perft(Position p, int depth) {
        // Each level has its own array, because the deeper calls would otherwise overwrite list[i]
        // while this loop still reads it.
        Position[] list = BoardUtil.createMoveArray(128);
        int n = generator.generateAll(p, list, true);
        // At the last ply the moves are counted, not applied.
        if (depth == 1)
            return n;
        long total = 0;
        for (int i = 0; i < n; i++) {
            list[i].applyFrom(p);
            total += perft(list[i], depth - 1);
        }
        return total;
    }
}
