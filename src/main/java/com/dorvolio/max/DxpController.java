/*
 * Plays games against another program by exchanging text messages through Codename One Storage
 * files. In master mode (1) it writes .master and reads .slave, in slave mode (2) the other way
 * round, and mode 0 means stopped. startAsMaster or startAsSlave starts a background listener that
 * polls for the incoming file, handles game control messages and turns move messages into moves
 * posted to the UI thread. sendMove and startNewGame write the outgoing file. side holds the
 * engine's colour and flips with each new game.
 */
package com.dorvolio.max;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.LineReader;
import com.jj.max.engine.MoveMatcher;
import com.jj.max.engine.Options;
import com.jj.max.engine.TextFileWriter;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;
import com.jj.max.ui.BoardPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DxpController {

    private final Options settings;
    final ChessGameController app;
    final Position position;
    private final MoveTree game;
    /**
     * volatile because the listener thread polls it; setting it to 0 ends that loop at its next
     * check.
     */
    private volatile int mode;
    /**
     * Counts finished games; it names the saved file and the round, and its parity decides who
     * starts the next game.
     */
    private int gameNumber;
    /**
     * Engine colour: 1 plays white, -1 black.
     */
    int side;
    final BoardPanel gui;

    public DxpController(ChessGameController app, BoardPanel gui, MoveTree game, Position position) {
        mode = 0;
        gameNumber = 0;
        side = 0;
        settings = Options.getInstance();
        this.app = app;
        this.gui = gui;
        this.game = game;
        this.position = position;
    }

    /**
     * Resets the board, the game and the engine for a new game with the engine on side, positive
     * meaning white; the player names follow side.
     */
    final void setupGame(int side) {
        app.stopSearch();
        position.resetPosition();
        game.clear();
        game.updateInfo(settings);
        app.getEngine().stop();
        GameInfo info = game.getInfo();
        if (side > 0) {
            info.white = "Maximus";
            info.black = "Player";
        }
        else {
            info.white = "Player";
            info.black = "Maximus";
        }
        position.updateHash();
        // Set up at once when already on the UI thread, so that the engine's first move, which the
        // caller queues next, finds the new position on the board; otherwise scheduled onto it.
        if (com.codename1.ui.CN.isEdt()) {
            GameSetupTask.create(this, info).run();
        }
        else {
            com.codename1.ui.CN.callSerially(GameSetupTask.create(this, info));
        }
    }

    /**
     * Polls for messages from the other side, which arrive as the file .slave (master mode) or .master (slave mode).
     */
    private void listen() {
        String fileName = null;
        MoveGenerator generator = new MoveGenerator();
        Position[] moves = BoardUtil.createMoveArray(128);
        MoveNode node = new MoveNode();
        // The mode is read once here to set the engine's colour: a master plays white and a slave
        // black.
        int startMode = mode;
        side = (startMode == 1) ? 1 : -1;
        if (startMode == 1) {
            GameInfo info = game.getInfo();
            info.white = "Maximus";
            info.black = "Player";
            gui.setPlayerNames("Maximus", "Player");
        }
        System.out.println("Start DXP listener");
        while (mode != 0) {
            // Polls every 250 ms.
            BoardUtil.sleepMillis(250L);
            if (mode == 1) {
                fileName = ".slave";
            }
            else {
                fileName = ".master";
            }
            com.codename1.io.Storage channel = com.codename1.io.Storage.getInstance();
            // The file is read and then deleted, so each message is handled once; only its first
            // line is used.
            if (channel.exists(fileName)) {
                LineReader reader = new LineReader(fileName);
                try {
                    String line = reader.readLine();
                    reader.close();
                    channel.deleteStorageFile(fileName);
                    if (line == null) {
                        continue;
                    }
                    System.out.println("dxpProcessMoves>" + line + "<");
                    // A new game is set up on the board before the next message is read.
                    if ("E01".equals(line)) {
                        com.codename1.ui.CN.callSeriallyAndWait(EndGameTask.create(this));
                        continue;
                    }
                    if ("GAMEREQZ".equals(line)) {
                        com.codename1.ui.CN.callSeriallyAndWait(SlaveStartTask.create(this));
                        continue;
                    }
                    if ("GAMEREQW".equals(line)) {
                        com.codename1.ui.CN.callSeriallyAndWait(MasterStartTask.create(this));
                        continue;
                    }
                    // All moves from the current position are generated so that the parsed squares
                    // can be matched to one of them, capture chains included.
                    final int count = generator.generateAll(position, moves, true);
                    List<Integer> numbers = parseMove(line);
                    if (numbers == null) {
                        com.codename1.ui.CN.log("*** DXP: unable to parse numbers");
                        continue;
                    }
                    final Position matched = MoveMatcher.findByChain(position, moves, count, numbers);
                    if (matched == null) {
                        com.codename1.ui.CN.log("*** DXP: unable to match move " + line);
                        continue;
                    }
                    System.out.println("dxpProcessMoves parsed move " + matched);
                    // The node is filled with the move from the current position and posted
                    // without waiting; the listener goes back to polling.
                    node.update(position, matched);
                    com.codename1.ui.CN.callSerially(ApplyMoveTask.create(this, node));
                }
                catch (IOException ex) {
                    // When reading fails before the delete, the file stays and is read again at
                    // the next poll.
                    com.codename1.ui.CN.log("I/O exception reading " + fileName);
                }
            }
        }
        System.out.println("DXP listener stopped");
    }

    /**
     * Writes msg to the outgoing file for the current mode: .master when master, .slave otherwise.
     */
    private void sendMessage(String msg) {
        String fileName = null;
        if (mode == 1) {
            fileName = ".master";
        }
        else {
            fileName = ".slave";
        }
        TextFileWriter writer = TextFileWriter.open(fileName, false);
        // If the file cannot be opened, the message is dropped after logging.
        if (writer == null) {
            System.err.println("dxpSendMsg: unable to create file " + fileName);
            return;
        }
        writer.write(msg);
        writer.close();
        System.out.println("dxpSendMsg: sent msg '" + msg + "'");
    }

    /**
     * Run on the UI thread to let the engine make its move.
     */
    static void startComputerMove(DxpController controller) {
        controller.app.computerMove();
    }

    /**
     * Shows the reset position and the player names on the board.
     */
    static void applyGameSetup(DxpController controller, GameInfo info) {
        controller.gui.setPosition(controller.position);
        controller.gui.setPlayerNames(info.white, info.black);
        // The notation screen is built from the game, cleared in setupGame, each time it opens.
        controller.gui.setInfoText("");
        System.gc();
    }

    /**
     * Ends the current game after E01 arrives, passing result code 2 when the engine played white
     * and 0 otherwise.
     */
    static void finishGame(DxpController controller) {
        controller.startNewGame(controller.side > 0 ? 2 : 0);
    }

    /**
     * Handles GAMEREQZ: the engine takes black and the board is reset; no engine move is queued,
     * so it waits for the other side's move.
     */
    static void beginSlaveGame(DxpController controller) {
        controller.side = -1;
        controller.setupGame(-1);
    }

    /**
     * Turns a move such as 32-28 or 26x17x8 into board squares through numberToSquare, in the
     * order given. A '-' takes precedence over 'x', so a mixed text fails to parse. Null means no
     * separator, fewer than two numbers, or a number that does not parse or falls outside the
     * table.
     */
    private List<Integer> parseMove(String moveText) {
        String[] chunks = null;
        List<Integer> nums = new ArrayList<Integer>();
        if (BoardUtil.containsChar(moveText, '-')) {
            chunks = BoardUtil.splitString(moveText, '-');
        }
        else if (BoardUtil.containsChar(moveText, 'x')) {
            chunks = BoardUtil.splitString(moveText, 'x');
        }
        else {
            System.err.println("*** parseNumbers: error, not a legal move: " + moveText);
            return null;
        }
        if (chunks.length < 2) {
            System.err.println("*** parseNumbers: error, not a legal move: " + moveText);
            return null;
        }
        try {
            for (String chunk : chunks) {
                int n = Integer.parseInt(chunk);
                // A number outside the table is rejected as a bad number, like one that does not
                // parse.
                nums.add(BoardTables.numberToSquare[n]);
            }
            return nums;
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            com.codename1.io.Log.p("*** parseNumbers: Number format exception");
            return null;
        }
    }

    /**
     * Runs listen on its own thread so the polling never blocks the UI; the thread ends when mode
     * returns to 0.
     */
    private void startListener() {
        new Thread() {
            @Override
            public void run() {
                listen();
            }
        }.start();
    }

    /**
     * Records the result (a code for resultFromCode) and the round, saves the game as
     * <number>.pdn, flips the engine's colour and resets the board. After game 1 it sends
     * GAMEREQW; after game 2 it sends GAMEREQZ and queues an engine move, and so on alternately.
     */
    public void startNewGame(int result) {
        ++gameNumber;
        GameInfo info = game.getInfo();
        info.result = BoardUtil.resultFromCode(result);
        info.round = "" + gameNumber;
        app.saveGameAs(Integer.toString(gameNumber) + ".pdn");
        side = -side;
        com.codename1.ui.CN.callSerially(ClearEvaluationTask.create(app));
        setupGame(side);
        // (gameNumber + 1) % 2 != 0 holds for even game numbers.
        if ((gameNumber + 1) % 2 != 0) {
            sendMessage("GAMEREQZ");
            com.codename1.ui.CN.callSerially(StartComputerTask.create(this));
        }
        else {
            sendMessage("GAMEREQW");
        }
    }

    /**
     * With a null node, slave mode sends E01 to end the game, while master and stopped modes send
     * nothing. Otherwise squares become numbers through squareToNumber: a plain move as from-to, a
     * capture as from, then count - 1 squares from values, then to, joined by x. Example: count 2
     * with values[0] at number 17, from 26 and to 8 gives 26x17x8.
     */
    public void sendMove(MoveNode node) {
        String msg = null;
        if (node == null) {
            if (mode == 1) {
                return;
            }
            if (mode == 2) {
                msg = "E01";
            }
        }
        else {
            Position moveToBeSent = node.position;
            if (moveToBeSent == null || mode == 0) {
                System.err.println("dxpSendMove: not sending null move (or stopped)");
                return;
            }
            if (node.count == 0) {
                int[] squareToNumber = BoardTables.squareToNumber;
                msg = squareToNumber[moveToBeSent.fromSquare] + "-" + squareToNumber[moveToBeSent.toSquare];
            }
            else {
                StringBuilder buf = new StringBuilder();
                buf.append(BoardTables.squareToNumber[moveToBeSent.fromSquare]);
                for (int i = 0; i < node.count - 1; ++i) {
                    buf.append("x");
                    buf.append(BoardTables.squareToNumber[node.values[i]]);
                }
                buf.append("x").append(BoardTables.squareToNumber[moveToBeSent.toSquare]);
                msg = buf.toString();
            }
        }
        if (msg != null) {
            sendMessage(msg);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Acts only from the stopped state: the engine moves first as white, then listening starts.
     */
    public void startAsMaster() {
        if (mode != 0) {
            return;
        }
        mode = 1;
        app.computerMove();
        startListener();
    }

    /**
     * Setting 0 stops the listener; setting another value does not start one.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Acts only from the stopped state: starts listening and waits for the master's first move.
     */
    public void startAsSlave() {
        if (mode != 0) {
            return;
        }
        mode = 2;
        startListener();
    }
}
