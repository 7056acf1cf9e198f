package com.dorvolio.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.jj.max.engine.LineReader;
import com.jj.max.engine.Options;
import com.jj.max.engine.TextFileWriter;
import com.jj.max.search.Position;

/** The test plays the other app: it reads what this app writes to storage and writes the answers. */
public class DxpControllerTest {
    private final com.codename1.io.Storage storage = com.codename1.io.Storage.getInstance();

    /** Master (hidden menu item): this app opens with White and answers the other side's move. */
    @Test
    public void masterPlaysThroughStorage() throws Exception {
        ChessGameController game = start();
        AppHarness.onEdt(game::onMenuMaster);
        // This app's first move arrives in .master; receive deletes the file so the next message
        // can be awaited.
        String first = receive(".master");
        assertEquals(first, game.getGame().getNode(1).position.toMoveString());
        String reply = game.rootMoves[0].toMoveString();
        send(".slave", reply);
        receive(".master");
        assertEquals(reply, game.getGame().getNode(2).position.toMoveString());
        // Four nodes: the start, this app's move, the reply and this app's answer to it.
        assertEquals(4, game.getGame().size());
    }

    /** Slave (hidden menu item): this app waits, answers the master's move, then opens the next game. */
    @Test
    public void slaveAnswersTheMaster() throws Exception {
        ChessGameController game = start();
        AppHarness.onEdt(game::startDxpSlave);
        // a square number off the board is skipped, and the listener reads on
        send(".master", "32-99");
        // The bad move must be consumed, meaning its file is deleted, before the valid move is
        // sent.
        AppHarness.waitFor(() -> !storage.exists(".master"), 10000);
        send(".master", "32-28");
        String reply = receive(".slave");
        assertEquals("32-28", game.getGame().getNode(1).position.toMoveString());
        assertEquals(reply, game.getGame().getNode(2).position.toMoveString());
        // the master asks this side to open the next game
        send(".master", "GAMEREQW");
        String opening = receive(".slave");
        // Size 2 means a new game was set up holding only the opening move.
        assertEquals(2, game.getGame().size());
        assertEquals(opening, game.getGame().getNode(1).position.toMoveString());
    }

    /** A decided game is saved, the evaluation cleared and a new game set up and asked for. */
    @Test
    public void masterStartsTheNextGameWhenDecided() throws Exception {
        ChessGameController game = start();
        AppHarness.onEdt(() -> game.loadFromText("[FEN \"W:W33,38:B23\"]\n*"));
        // A nonzero evaluation here lets the test see that starting the next game resets it to 0.
        game.evaluation = 20000;
        AppHarness.onEdt(game::onMenuMaster);
        assertEquals("GAMEREQW", receive(".master"));
        assertEquals(0, game.evaluation);
        assertEquals(new Position(true).toFen(), game.getBoard().toFen());
        assertTrue(game.listSavedGames().contains("1.pdn"));
    }

    @After
    public void stop() {
        ChessGameController.getInstance().stopEngine();
    }

    private ChessGameController start() throws Exception {
        ChessGameController game = AppHarness.start();
        Options.getInstance().thinkTime = 100;
        // Waits until no animation is running before the new game is set up.
        AppHarness.waitFor(() -> !game.getView().getAnimationManager().isAnimating(), 10000);
        AppHarness.onEdt(() -> game.setupNewGame(-1));
        return game;
    }

    private String receive(String name) throws Exception {
        AppHarness.waitFor(() -> storage.exists(name), 20000);
        LineReader reader = new LineReader(name);
        String line = reader.readLine();
        reader.close();
        // Deleting the file means the next wait on the same name sees only a new message.
        storage.deleteStorageFile(name);
        return line;
    }

    private static void send(String name, String msg) {
        TextFileWriter writer = TextFileWriter.open(name, false);
        writer.write(msg);
        writer.close();
    }
}
