/*
 * Saves games with PdnParser and parses them back into a second MoveTree. Moves, per-node values,
 * positions, header tags, clock times and the current index must all match. The helper play builds
 * a game move by move from legal moves chosen by their PDN text. moves and header turn a tree into
 * strings that can be compared. Other tests write malformed text to a file and check the exact
 * error string the parser returns.
 */
package com.jj.max.pdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessClock;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.TextFileWriter;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Games saved with PdnParser into the app's storage and read back. The clock times come from the
 * running app's clock, so the app is started (AppHarness, under xvfb-run).
 */
public class PdnParserTest {

    /**
     * The app's running clock; the saved white and black times are read from it.
     */
    private static ChessClock clock;

    @BeforeClass
    public static void setUp() throws Exception {
        clock = AppHarness.start().getTimer();
    }

    /** Plays the moves given in PDN notation the way PdnParser reads them into a game. */
    private static void play(MoveTree game, String... moves) {
        // The same generator, list and node are reused for every move, and the board is refreshed
        // from the tree after each append.
        MoveGenerator generator = new MoveGenerator();
        Position[] list = BoardUtil.createMoveArray(128);
        Position board = new Position(game.getLast().position);
        MoveNode node = new MoveNode();
        for (String move : moves) {
            int n = generator.generateAll(board, list, true);
            Position m = null;
            for (int i = 0; i < n; i++) {
                // A move is chosen only by its PDN text among the legal moves; an unknown text
                // fails the assertion with that text.
                if (list[i].toMoveString().equals(move))
                    m = list[i];
            }
            assertTrue(move, m != null);
            m.applyFrom(board);
            node.update(board, m);
            game.append(node, 0, -1000001);
            // The board is reloaded from the node the tree now holds, so the next move is
            // generated from exactly what was stored.
            board.copyFrom(game.getLast().position);
        }
    }

    /**
     * Starts at node 1, as node 0 is the start position. Each line holds the move, its stored
     * values and the FEN after it.
     */
    private static String moves(MoveTree game) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < game.size(); i++) {
            MoveNode node = game.getNode(i);
            sb.append(node.position.toMoveString()).append(Arrays.toString(Arrays.copyOf(node.values, node.count)))
                    .append(' ').append(node.position.toFen()).append('\n');
        }
        return sb.toString();
    }

    private static String header(GameInfo info) {
        return info.timeControl + "|" + info.platform + "|" + info.date + "|" + info.round + "|" + info.white + "|"
                + info.black + "|" + info.result + "|" + info.whiteTime + "|" + info.blackTime;
    }

    @Test
    public void savedGameReadsBackWithItsMovesHeaderAndClockTimes() {
        MoveTree game = new MoveTree(new Position(true), false);
        GameInfo info = game.getInfo();
        info.timeControl = "Club match";
        info.platform = "Test";
        info.date = "2022.03.12";
        info.round = "3";
        info.white = "Maximus";
        info.black = "Player";
        info.result = "2-0";
        // 21x23 takes two pieces, through 32
        play(game, "32-28", "19-23", "28x19", "14x23", "33-28", "23x32", "37x28", "16-21", "31-27", "21x23",
                "34-29", "23x34", "39x30");
        // The clock is stopped so that the times set next are the ones saved, not times that keep
        // running.
        clock.stop();
        // Side 1 is white and -1 is black, as the expected header puts 0:04:10 before 1:02:03.
        clock.setTimeFromText(1, "0:04:10");
        clock.setTimeFromText(-1, "1:02:03");

        // one parser, as the app has: reading into another tree leaves the saved one as it was
        PdnParser parser = new PdnParser();
        assertTrue(parser.saveGame(game, "h1-test.pdn"));
        MoveTree read = new MoveTree(new Position(true), false);
        assertEquals("OK", parser.parse(read, "h1-test.pdn"));

        assertEquals(moves(game), moves(read));
        assertEquals("Club match|Test|2022.03.12|3|Maximus|Player|2-0|0:04:10|1:02:03", header(read.getInfo()));
        assertEquals(header(read.getInfo()), header(game.getInfo()));
        // After parsing, the read game's index is on its last node.
        assertEquals(game.size() - 1, read.getIndex());
    }

    @Test
    public void gameFromASetupPositionWithBlackToMoveKeepsItsStart() {
        Position start = new Position();
        start.parseFen("B:W22,33,44,47:B3,17", true, 1);
        MoveTree game = new MoveTree(new Position(true), false);
        // The game starts from the setup position with black to move, so the file must carry that
        // start and not the standard one.
        game.setStart(start, false);
        // 17x50 takes three pieces, through 28 and 39, and crowns
        play(game, "17x50", "47-41", "50-28");
        assertTrue(new PdnParser().saveGame(game, "h1-setup.pdn"));
        MoveTree read = new MoveTree(new Position(true), false);
        assertEquals("OK", new PdnParser().parse(read, "h1-setup.pdn"));
        // The read game must know it comes from a setup, and its first node must hold the same
        // FEN.
        assertTrue(read.isFromSetup());
        assertEquals(start.toFen(), read.getFirst().position.toFen());
        assertEquals(moves(game), moves(read));
    }

    @Test
    public void malformedFilesGiveTheirErrors() {
        // Each error names the line it was found on and, for a move, the text that failed.
        assertEquals("[INVALID MOVE ON LINE 2: 99]", parseText("[Event \"x\"]\n1. 32-28 19-99 *\n"));
        assertEquals("[INVALID MOVE ON LINE 1: 32-26]", parseText("1. 32-26 *\n"));
        assertEquals("[DOUBLE QUOTE EXPECTED LINE 1]", parseText("[Event \"x]\n1. 32-28 *\n"));
        assertTrue(parseText("[FEN \"W:W31:Q5\"]\n*\n").startsWith("[INVALID FEN ON LINE 1"));
        // A file that does not exist gives the plain "ERROR" result rather than a bracketed
        // message.
        assertEquals("ERROR", new PdnParser().parse(new MoveTree(new Position(true), false), "h1-missing.pdn"));
        // the files are read in 5120-byte chunks: a line that ends at a chunk's edge is still one line
        for (int tagLength : new int[] {5108, 5107}) {
            String tag = "[Site \"" + "s".repeat(tagLength - 9) + "\"]";
            assertEquals("[INVALID MOVE ON LINE 3: 99]", parseText("[Event \"x\"]\n" + tag + "\n1. 32-28 19-99 *\n"));
        }
    }

    @Test
    public void movesFollowedByAnnotationMarksRead() {
        // The marks "!" and "?!" right after a move must not stop that move from being read.
        assertEquals("OK", parseText("1. 32-28! 19-23?! 2. 28x19 *\n"));
    }

    private static String parseText(String text) {
        TextFileWriter writer = TextFileWriter.open("h1-bad.pdn", false);
        writer.write(text);
        writer.close();
        return new PdnParser().parse(new MoveTree(new Position(true), false), "h1-bad.pdn");
    }
}
