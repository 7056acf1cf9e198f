/*
 * Drives one user move and the engine's reply through the controller, waits until storage holds
 * both in the saved text, then clears the game and restores it to compare. Node 0 of the game is
 * the start position, so the first move is at index 1.
 */
package com.dorvolio.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jj.max.engine.BoardUtil;
import com.jj.max.game.MoveNode;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/** The game in play is saved as _current.pdn after each move and read back as at the next start. */
public class CurrentGameTest {
    /**
     * Reads the whole stored file as one string, because the \A delimiter matches only at the
     * start of input, so next() returns everything. An IOException becomes an AssertionError, so
     * the waitFor lambdas need no checked exceptions. An empty file would make next() throw
     * instead.
     */
    private static String saved() {
        try (InputStream in = com.codename1.io.Storage.getInstance().createInputStream("_current.pdn")) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachMoveIsSavedAndTheGameComesBackAtTheNextStart() throws Exception {
        ChessGameController game = AppHarness.start();
        AppHarness.onEdt(() -> game.loadFromText("*"));
        // Generates every legal move from the starting position into a 128-slot array and picks
        // 32-28. Here n is how many slots generateAll filled.
        Position[] moves = BoardUtil.createMoveArray(128);
        int n = new MoveGenerator().generateAll(game.getBoard(), moves, true);
        MoveNode move = new MoveNode();
        for (int i = 0; i < n; i++) {
            if (moves[i].toMoveString().equals("32-28")) {
                move.update(game.getBoard(), moves[i]);
            }
        }
        // the user's move, as the board's taps end in it, then the engine's reply
        com.codename1.ui.CN.callSerially(() -> game.userMove(move, false));
        // A size of 3 is the start node, the user's move and the engine's reply.
        AppHarness.waitFor(() -> game.getGame().size() == 3, 30000);
        String reply = game.getGame().getNode(2).position.toMoveString();
        // Saving may trail the move, so this polls until the file shows the numbered user move and
        // the reply surrounded by spaces.
        AppHarness.waitFor(() -> saved().contains("1. 32-28 ") && saved().contains(" " + reply + " "), 10000);
        String fen = game.getBoard().toFen();

        // Clearing first means the size and position checks below can only pass if restoreLastGame
        // rebuilt the game from storage.
        AppHarness.onEdt(() -> {
            game.getGame().clear();
            assertTrue(game.restoreLastGame());
        });
        assertEquals(3, game.getGame().size());
        assertEquals("32-28", game.getGame().getNode(1).position.toMoveString());
        assertEquals(fen, game.getBoard().toFen());
    }
}
