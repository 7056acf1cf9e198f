/*
 * Drives the engine that the started app's controller has set up, calling findMove directly with
 * parameters built by params. Each answer is checked to be legal by matching it against the
 * generator's moves from the same position. Shared static state, namely the engine, the controller
 * and the thread option, carries from test to test. threads sets the count and the @After only
 * puts the option back. The tests cover the book, each time mode, forced moves, the endgame
 * tables, pondering with stop and hit, and two threads.
 */
package com.jj.max.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;
import com.jj.max.egdb.EndgameDb;
import com.jj.max.egdb.EndgameIndexer;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.MoveTree;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine as the running app's ChessGameController sets it up (prepare(controller, ttBits,
 * threads), the book, endgame tables and weights), then findMove(SearchParams.configure(...)).
 */
public class SearchEngineTest {

    /**
     * A middle-game position with 18 pieces each.
     */
    private static final String MIDDLE_GAME = "W:W27,28,30,31,32,33,34,35,36,37,38,39,40,41,42,43,45,47:B6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,22,24,26";
    /**
     * A position with exactly one legal move, checked in oneLegalMoveAnswersAtOnce.
     */
    private static final String ONE_MOVE = "W:W28,32,33,34,35,37,38,39,40,43,44,45:B6,7,8,9,12,13,14,15,16,17,18,23";

    /** Four pieces, won for white by its tables, too far from the last capture for the search to see it. */
    private static final String WON_ENDING = "W:WK6,K17,50:BK7";

    private static ChessGameController game;
    private static SearchEngine engine;
    private static final MoveGenerator generator = new MoveGenerator();

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
        // The app's own play is stopped first, so the engine only searches when a test calls it.
        game.stopEngine();
        engine = (SearchEngine) game.getEngine();
    }

    /** As the Processors setting does it. */
    private static void threads(int count) {
        Options.getInstance().currentThreads = count;
        game.setThreadCount(count);
    }

    @After
    public void oneThread() {
        // Only the option is reset; the count given to setThreadCount stays until threads is
        // called again.
        Options.getInstance().currentThreads = 1;
    }

    private static Position position(String fen) {
        Position p = new Position();
        assertNull(p.parseFen(fen, true, 0));
        return p;
    }

    private static SearchParams params(Position p, ThinkMode mode, int thinkTime, int depth, long clock, int movesLeft, boolean ponder) {
        SearchParams sp = new SearchParams();
        // A fresh MoveTree built on the position is passed as the game history.
        sp.configure(p, mode, thinkTime, depth, clock, movesLeft, new MoveTree(p, true), ponder, null, false, false, false);
        return sp;
    }

    private static void assertLegal(Position p, Position move) {
        assertNotNull(move);
        Position[] moves = BoardUtil.createMoveArray(128);
        int n = generator.generateAll(p, moves, true);
        for (int i = 0; i < n; i++) {
            // A move counts as legal when it matches one of the generated moves.
            if (moves[i].matchesMove(move)) {
                return;
            }
        }
        throw new AssertionError("illegal move " + move + " in " + p.toFen());
    }

    private static Position searchLegal(String fen, ThinkMode mode, int thinkTime, int depth, long clock, int movesLeft) {
        Position p = position(fen);
        Position move = engine.findMove(params(p, mode, thinkTime, depth, clock, movesLeft, false));
        assertLegal(p, move);
        // The score must stay below 1000000 in size.
        assertTrue("score " + move.score, Math.abs(move.score) < 1000000);
        return move;
    }

    @Test
    public void startPositionAnswersWithBookMove() {
        engine.reset();
        Position p = new Position(true);
        // The reply is copied and used as the next position, so the book is asked a second time.
        Position reply = new Position(bookMove(p));
        // and from the book position after the first move as well
        bookMove(reply);
    }

    /** A search to depth 64 would not end in seconds, so it is aborted then; a book move comes at once. */
    private static Position bookMove(Position p) {
        // Aborts the search after five seconds if it has not ended by then.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                engine.abort();
            } catch (InterruptedException e) {
            }
        });
        watchdog.start();
        long t = System.currentTimeMillis();
        Position move = engine.findMove(params(p, ThinkMode.THINK_PLY, 0, 64, 0L, 1, false));
        // Stops the watchdog so it cannot abort a later search.
        watchdog.interrupt();
        // An answer in under five seconds means the book gave it, not the watchdog's abort.
        assertTrue(System.currentTimeMillis() - t < 5000);
        assertLegal(p, move);
        return move;
    }

    @Test
    public void middleGameSearchesInEachTimeMode() {
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_TRAIN, 0, 5, 0L, 1);
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_TRAIN, 0, 10, 0L, 1);
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_TIME, 200, 0, 0L, 1);
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_PLY, 0, 4, 0L, 1);
        // Schedule mode with a 2000 clock and 10 moves left.
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_SCHEDULE, 0, 0, 2000L, 10);
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_FISCHER, 0, 0, 1000L, 1);
        assertTrue(engine.getDepth() > 0);
    }

    @Test
    public void oneLegalMoveAnswersAtOnce() {
        Position p = position(ONE_MOVE);
        assertEquals(1, generator.generateAll(p, BoardUtil.createMoveArray(128), true));
        long t = System.currentTimeMillis();
        searchLegal(ONE_MOVE, ThinkMode.THINK_TIME, 10000, 0, 0L, 1);
        // With 10000 allowed, the single legal move must come back in under five seconds.
        assertTrue(System.currentTimeMillis() - t < 5000);
    }

    private static final EndgameIndexer indexer = new EndgameIndexer();

    @Test
    public void endingTablesReadLostWonAndDrawn() {
        // white's man on 45 is blocked by 40 and cannot take it, 34 stands behind
        Position blocked = position("W:W45:B40,34");
        assertEquals(0, generator.generateAll(blocked, BoardUtil.createMoveArray(128), true));
        // No legal move for the side to move reads as 0. This gives the scale 0 lost, 1 drawn and
        // 2 won for the side to move.
        assertEquals(0, EndgameDb.evaluate(blocked, indexer));
        // black takes 28x39, white's last piece
        assertEquals(2, EndgameDb.evaluate(position("B:W33:B28"), indexer));
        Position kings = position("W:WK1:BK50");
        assertFalse(kings.hasCapture());
        assertEquals(1, EndgameDb.evaluate(kings, indexer));
    }

    /** White king and man against a black king, white to move: each value follows from its successors. */
    @Test
    public void everyPositionOfOneTableAgreesWithItsSuccessors() {
        Position[] moves = BoardUtil.createMoveArray(128);
        // Counts the table values that were read, indexed by 0, 1 and 2.
        int[] seen = new int[3];
        for (int king = 1; king <= 50; king++) {
            // The man starts at 6, since a white man reaching 1 to 5 is crowned (7-1 gives WK1 in
            // the generator's tests).
            for (int man = 6; man <= 50; man++) {
                for (int other = 1; other <= 50; other++) {
                    if (king == man || king == other || man == other) {
                        continue;
                    }
                    Position p = new Position();
                    // Side 1 is white; pieces are 2 for a white king, 1 for a white man and -2 for
                    // a black king.
                    p.sideToMove = 1;
                    p.setPiece(BoardTables.numberToSquare[king], 2);
                    p.setPiece(BoardTables.numberToSquare[man], 1);
                    p.setPiece(BoardTables.numberToSquare[other], -2);
                    int n = generator.generateAll(p, moves, true);
                    boolean anyLost = false;
                    boolean allWon = true;
                    for (int i = 0; i < n; i++) {
                        moves[i].applyFrom(p);
                        int v = EndgameDb.evaluate(moves[i], indexer);
                        anyLost |= v == 0;
                        allWon &= v == 2;
                    }
                    // Values are for the side to move. Any successor lost for black makes this
                    // won, and all won for black makes it lost. With no moves at all, allWon stays
                    // true and the expected value is 0.
                    int expected = anyLost ? 2 : allWon ? 0 : 1;
                    int value = EndgameDb.evaluate(p, indexer);
                    assertEquals(p.toFen(), expected, value);
                    seen[value]++;
                }
            }
        }
        // Each of the three values must turn up at least once, so the loop has tested all of them.
        assertTrue(seen[0] > 0 && seen[1] > 0 && seen[2] > 0);
    }

    @Test
    public void wonEndingOfFourPiecesScoresInTheWonBand() {
        Position move = searchLegal(WON_ENDING, ThinkMode.THINK_TIME, 500, 0, 0L, 1);
        // 20000 above the material score, the band of a table's won value
        assertTrue("score " + move.score, move.score > 10000 && move.score < 100000);
    }

    private static Thread ponder(final Position p) throws InterruptedException {
        // Pondering uses THINK_TIME with no time given and the ponder flag set.
        final SearchParams sp = params(p, ThinkMode.THINK_TIME, 0, 0, 0L, 1, true);
        Thread t = new Thread(() -> engine.findMove(sp));
        t.start();
        // Polls until the engine reports pondering, or until the thread has already ended.
        while (!engine.isPondering() && t.isAlive()) {
            Thread.sleep(10);
        }
        assertTrue(engine.isPondering());
        // let the search itself start before it is stopped or hit
        Thread.sleep(200);
        return t;
    }

    @Test
    public void ponderEndsOnStop() throws InterruptedException {
        Thread t = ponder(position(MIDDLE_GAME));
        // Stop must end the pondering findMove within the join's five seconds.
        engine.stop();
        t.join(5000);
        assertFalse(t.isAlive());
        assertFalse(engine.isPondering());
    }

    @Test
    public void ponderHitGivesMove() throws InterruptedException {
        ponderHit(1);
        // two threads: pondering runs on one, the hit wakes the other
        ponderHit(2);
    }

    private void ponderHit(int threads) throws InterruptedException {
        threads(threads);
        Position p = position(MIDDLE_GAME);
        Thread t = ponder(p);
        // getMoveFor is called while the ponder search is still running, and must return a legal
        // move for the same position.
        Position move = engine.getMoveFor(params(p, ThinkMode.THINK_TIME, 200, 0, 0L, 1, false));
        assertLegal(p, move);
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void twoThreadsAnswerWithLegalMove() {
        threads(2);
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_TIME, 300, 0, 0L, 1);
        // Two threads in both time mode and depth mode, each answer checked for legality.
        searchLegal(MIDDLE_GAME, ThinkMode.THINK_PLY, 0, 7, 0L, 1);
    }
}
