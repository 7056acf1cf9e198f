/*
 * Reads game records in PDN into a MoveTree and writes a MoveTree back out as PDN text. Reading is
 * recursive descent over a one-token lookahead: nextChar walks the input line by line,
 * skipWhitespace drops blanks, {comments}, (variations) and records $ values in nag, and nextToken
 * turns characters into integer token codes, moving the previous token's value into lastNumber and
 * lastText. parseGames drives parseGame, which reads [Tag "value"] headers, then move pairs, then
 * a result. In strict mode each move is matched against the legal moves of the shared board and
 * appended to game, which is then copied into the caller's tree. Writing replays the tree's moves
 * on the same board, so each jump can be checked for ambiguity before it is printed.
 */
package com.jj.max.pdn;

import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.LineReader;
import com.jj.max.engine.MoveMatcher;
import com.jj.max.engine.TextFileWriter;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;
import com.jj.max.ui.LocaleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * parses and writes PDN files
 */
public class PdnParser {
    /**
     * Source of input lines; created for each parse in parseText and closed in its finally block.
     */
    private LineReader reader;


    /**
     * Buffer of 128 entries that generateAll fills with the legal moves of board, both before a
     * move is matched and before a jump is written.
     */
    private Position[] history = null;
    /**
     * first game of PDN file
     */
    private      MoveTree  gameSink;
    /**
     * Value of the current number token; nextToken moves it to lastNumber before scanning, so
     * after expect(10) the consumed number is in lastNumber.
     */
    private      int       number      = 0;
    private      int       lastNumber;
    /**
     * Text of the current string or identifier token, null for other tokens; it shifts into
     * lastText the same way.
     */
    private      String    text        = null;
    private      String    lastText;
    /**
     * Code of the lookahead token: 1 [, 2 ], 3 -, 4 x, 5 ., 6 ..., 7 string, 8 end of input, 9
     * identifier, 10 number, 11 result.
     */
    private      int       tokenType;
    /**
     * Character under the scanner: '\n' at each line end, and -1 once the reader returns no more
     * lines.
     */
    private      int       currentChar;
    /**
     * The line before currentLine, printed along with it when a move lacks - or x.
     */
    private      String    previousLine;
    private      String    currentLine;
    /**
     * Index in currentLine of the character after currentChar, so peekChar(lineOffset) looks one
     * ahead; it is length+1 once the line's '\n' has been delivered.
     */
    private      int       lineOffset;
    /**
     * Counts parsed moves; it is only reset and incremented here.
     */
    private      int       moveCount;
    /**
     * Move-pair number within the current game; only the pair where it is 1 may open with "...".
     */
    private      int       moveIndex;
    private      int       gameIndex;
    /**
     * Last $ value read by skipWhitespace, or -1000001 when none is pending; parseMoveBody hands
     * it to the move it appends and then resets it.
     */
    private      int       nag;
    /**
     * board used internally to keep track of current move in game
     */
    private final Position board        = new Position();
    /**
     * Temporary used by writeGame to apply a move without touching the position stored in the
     * node.
     */
    private final Position scratchBoard = new Position();
    /**
     * current game read / written
     */
    private       MoveTree game         = null;
    /**
     * Line count used in every error message; readLine increments it, so it is 1 once reset has
     * read the first line.
     */
    private       int      lineNumber;
    /**
     * move being appended to the current game
     */
    private final MoveNode pendingMove = new MoveNode();
    /**
     * game headers parsed so far
     */
    private final List<GameInfo> headers;

    /**
     * Generates legal moves from board into history, both for matching parsed moves and for
     * deciding how much of a jump to write.
     */
    private final com.jj.max.search.MoveGenerator moveCounter;


    public PdnParser() {
        history = BoardUtil.createMoveArray( 128 );
        headers = new ArrayList<GameInfo>();
        moveCounter = new com.jj.max.search.MoveGenerator();
    }

    /**
     * checks that tokenType is right otherwise throws a ParseException
     */
    private void expect(int tt) throws ParseException {
        if (tokenType != tt) {
            throw new ParseException(
                    "[" + LocaleUtil.translate("EXPECTED ON LINE ") + lineNumber + ": " + TokenNames.tokenName(tt) + "]"
            );
        }
        // Advancing only after a match leaves the matched token's value in lastNumber or lastText,
        // e.g. after expect(7) the string is in lastText.
        nextToken();
    }

    private void resetCounters() {
        moveCount = 0;
        moveIndex = 0;
    }

    /**
     * Clears the line state, loads the first line and primes currentChar so nextToken has a
     * character to start from; reader must already be set.
     */
    private void reset() throws ParseException {
        currentLine = null;
        previousLine = null;
        lineNumber = 0;
        lineOffset = 0;
        readLine();
        nextChar();
    }

    /**
     * Parses only the first game of the text into game and copies it into gameSink on success. It
     * returns "OK", "ERROR" when the input holds no game, or the ParseException message, which is
     * also logged together with the whole input text.
     */
    private String parseText(String text, ArrayList<MoveTree> games) {
        boolean res;
        try {
            reader = new LineReader(text);
            res = parseGames(1);
            if (res) {
                gameSink.copyFrom(game);
                return "OK";
            } else {
                return "ERROR";
            }
        } catch (ParseException pe) {
            com.codename1.ui.CN.log("ParseMoveException in file " + text + ":");
            com.codename1.ui.CN.log(pe.message);
            return pe.message;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }


    /**
     * Delivers each character of currentLine, then one '\n', then reads the next line and recurses
     * for its first character, so the line "ab" gives 'a', 'b', '\n'. A null line means end of
     * input: it keeps giving -1 without reading further.
     */
    private void nextChar() throws ParseException {
        if (currentLine == null) {
            currentChar = -1;
        } else if (lineOffset < currentLine.length()) {
            currentChar = currentLine.charAt(lineOffset++);
        } else if (lineOffset == currentLine.length()) {
            currentChar = '\n';
            lineOffset++;
        } else {
            readLine();
            lineOffset = 0;
            nextChar();
        }
    }

    /**
     * Called after peekChar has already confirmed the characters being skipped.
     */
    private void skipChars(int n) throws ParseException {
        for (int i = 0; i < n; i++) {
            nextChar();
        }
    }


    /**
     * Keeps the old line in previousLine for error output; an IOException becomes a ParseException
     * carrying the line number.
     */
    private void readLine() throws ParseException {
        try {
            previousLine = currentLine;
            currentLine = reader.readLine();
            lineNumber++;
        } catch (IOException x) {
            throw new ParseException("[" + LocaleUtil.translate("IOEXCEPTION READING LINE ") + lineNumber + "]");
        }
    }

    /**
     * Reads one token into tokenType, number and text, after skipping blanks, comments, variations
     * and $ values.
     */
    private void nextToken() throws ParseException {
        skipWhitespace();
        lastNumber = number;
        lastText = text;
        number = 0;
        text = null;
        switch (currentChar) {
            // End of input. A NUL character (case 0) also ends the token stream, but it is not
            // consumed.
            case -1:
                tokenType = 8;
                nextChar();
                break;
            case 0:
                tokenType = 8;
                break;
            case '[':
                tokenType = 1;
                nextChar();
                break;
            case ']':
                tokenType = 2;
                nextChar();
                break;
            case '-':
                tokenType = 3;
                nextChar();
                break;
            case 'x':
                tokenType = 4;
                nextChar();
                break;
            case '.':
                // peekChar(lineOffset) is the character after this dot, so "..." needs both
                // following characters to be dots; skipChars(3) then consumes all three.
                if ((peekChar(lineOffset) == '.') && (peekChar(lineOffset + 1) == '.')) {
                    tokenType = 6;
                    skipChars(3);
                } else {
                    tokenType = 5;
                    nextChar();
                }
                break;
            // A string runs to its closing quote on the same line, and a backslash makes the next
            // character literal, so \" is kept as a quote. Reaching a line end or the end of input
            // first is an error.
            case '"': {
                nextChar();
                StringBuilder sb = new StringBuilder();
                while ((currentChar != '"') && (currentChar != '\n') && (currentChar != -1)) {
                    if (currentChar == '\\') {
                        nextChar(); // allows for quote characters in strings
                    }
                    if ((currentChar == '\n') || (currentChar == -1)) {
                        break;
                    }
                    sb.append((char) currentChar);
                    nextChar();
                }
                if (currentChar != '"') {
                    throw new ParseException(
                            "[" + LocaleUtil.translate("DOUBLE QUOTE EXPECTED LINE ") + lineNumber + "]"
                    );
                }
                nextChar();
                text = sb.toString();
                tokenType = 7;
                break;
            }
            case '*':
                tokenType = 11;
                nextChar();
                break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9': {
                StringBuilder sb = new StringBuilder();
                // Collects the whole run of digits; a run too long for an int fails parseInt and
                // is reported.
                while (BoardUtil.isDigit(currentChar)) {
                    sb.append((char) currentChar);
                    nextChar();
                }
                try {
                    number = Integer.parseInt(sb.toString());
                } catch (NumberFormatException nfe) {
                    throw new ParseException(
                            "[" + LocaleUtil.translate("NOT A VALID NUMBER LINE ") + lineNumber + "]"
                    );
                }
                // Results are recognised by their leading number. After 0, only -1 or -2 may
                // follow, and the check that no digit comes next makes "0-12" throw instead of
                // matching. For "0-1", currentChar is '-' and peekChar(lineOffset) is '1', and
                // skipChars(2) consumes both.
                if (number == 0) {
                    if ((currentChar == '-') && (peekChar(lineOffset) == '1') &&
                        !BoardUtil.isDigit(peekChar(lineOffset + 1))) {
                        skipChars(2);
                        tokenType = 11;
                    } else if ((currentChar == '-') && (peekChar(lineOffset) == '2') &&
                               !BoardUtil.isDigit(peekChar(lineOffset + 1))) {
                        skipChars(2);
                        tokenType = 11;
                    } else {
                        throw new ParseException(
                                "[" + LocaleUtil.translate("INVALID SYMBOL STARTING WITH 0 ON LINE ") + lineNumber + "]"
                        );
                    }
                } else if (number == 1) {
                    if ((currentChar == '-') && (peekChar(lineOffset) == '0') &&
                        !BoardUtil.isDigit(peekChar(lineOffset + 1))) {
                        skipChars(2);
                        tokenType = 11;
                    } else if ((currentChar == '-') && (peekChar(lineOffset) == '1') &&
                               !BoardUtil.isDigit(peekChar(lineOffset + 1))) {
                        skipChars(2);
                        tokenType = 11;
                    } else if ((currentChar == '/') && (peekChar(lineOffset) == '2') &&
                               (peekChar(lineOffset + 1) == '-') && (peekChar(lineOffset + 2) == '1') &&
                               (peekChar(lineOffset + 3) == '/') && (peekChar(lineOffset + 4) == '2')) { // 1/2-1/2
                        skipChars(6);
                        tokenType = 11;
                    } else {
                        tokenType = 10;
                    }
                } else if (number == 2) {
                    if ((currentChar == '-') && (peekChar(lineOffset) == '0') &&
                        !BoardUtil.isDigit(peekChar(lineOffset + 1))) {
                        skipChars(2);
                        tokenType = 11;
                    } else {
                        tokenType = 10;
                    }
                } else {
                    tokenType = 10;
                }
                break;
            }
            default:
                // A lowercase 'x' is taken by its own case first, so it never starts an
                // identifier.
                if (BoardUtil.isAsciiLetter(currentChar)) {
                    StringBuilder sb = new StringBuilder();
                    while (BoardUtil.isAsciiLetter(currentChar)) {
                        sb.append((char) currentChar);
                        nextChar();
                    }
                    text = sb.toString();
                    tokenType = 9;
                } else {
                    // Any other character is dropped and scanning restarts; the recursion depth
                    // grows with each run of unknown characters. The previous number and text are
                    // put back first, so the restart shifts them into lastNumber and lastText again.
                    nextChar();
                    number = lastNumber;
                    text = lastText;
                    nextToken();
                }
                break;
        }
    }

    /**
     * Reads one game: headers, then move pairs, then the result token. In strict mode moves are
     * checked and stored in game, and a FEN header sets its start; otherwise only the syntax is
     * read. ok starts true and changes only through the check on moveIndex.
     */
    private boolean parseGame(boolean strict) throws ParseException {
        boolean ok = true;
        boolean fromSetup = false;

        // Each game gets a fresh tree and a reset board; -1000001 marks that no $ value is
        // pending.
        game = new MoveTree( new Position(true), false);
        board.resetPosition();
        nag = -1000001;
        GameInfo gi = game.getInfo();
        // Each header is '[' identifier string ']', and tags not listed are read and ignored. The
        // Event value goes into timeControl and Site into platform.
        while (tokenType == 1) { // [ Event "Western States Open" ]
            nextToken();
            expect(9);
            String tag = lastText;
            expect(7);
            if ("Event".equalsIgnoreCase(tag)) {
                gi.timeControl = lastText.trim();
            } else if ("Site".equalsIgnoreCase(tag)) {
                gi.platform = lastText.trim();
            } else if ("Date".equalsIgnoreCase(tag)) {
                gi.date = lastText.trim();
            } else if ("Round".equalsIgnoreCase(tag)) {
                gi.round = lastText.trim();
            } else if ("White".equalsIgnoreCase(tag)) {
                gi.white = lastText.trim();
            } else if ("Black".equalsIgnoreCase(tag)) {
                gi.black = lastText.trim();
            } else if ("WhiteTime".equalsIgnoreCase(tag)) {
                gi.whiteTime = lastText.trim();
            } else if ("BlackTime".equalsIgnoreCase(tag)) {
                gi.blackTime = lastText.trim();
            } else if ("Result".equalsIgnoreCase(tag)) {
                gi.result = lastText.trim();
            } else if ("FEN".equalsIgnoreCase(tag)) {
                // parseFen returns an error text or null. board takes the setup in any mode, but
                // only strict mode makes it the start of game.
                String err = board.parseFen(lastText.trim(), strict, lineNumber);
                if (err != null) {
                    throw new ParseException(err);
                }
                if (strict) {
                    game.setStart(board, false);
                }
                fromSetup = true;
            }
            expect(2);
        }
        // A copy of the header fields is kept for every game read, strict or not.
        GameInfo gi2 = new GameInfo(gi);
        headers.add(gi2);

        moveIndex = 0;
        // Move pairs continue while the lookahead is a number; the pre-increment makes first true
        // only for the first call.
        while (tokenType == 10) {
            parseMovePair(++moveIndex == 1, strict);
        }
        if (moveIndex < 0) {
            ok = fromSetup;
        }
        // A game must end with a result token: *, 1-0, 0-1, 1-1, 0-2, 2-0 or 1/2-1/2.
        expect(11); // 1-0
        // The $ value still pending after the last move, or -1000001, is passed to setBound with
        // the tree's current index.
        if (strict) {
            game.setBound(game.getIndex(), 0, nag);
        }
        return ok;
    }

    /**
     * Reads "N." and then one or two moves, where "..." may stand in for the first move only in
     * the first pair. For "1. ... 22-18", the dots are skipped and 22-18 is read as the pair's
     * only move.
     */
    private void parseMovePair(boolean first, boolean create) throws ParseException {
        expect(10); // 1
        expect(5); // .
        if (tokenType == 6) {
            if (!first) {
                throw new ParseException("[" + LocaleUtil.translate("... NOT ALLOWED AT LINE ") + lineNumber + "]");
            }
            nextToken();
        } else if (tokenType == 10) {
            parseMove(create);
        } else {
            throw new ParseException("[" + LocaleUtil.translate("MOVE OR ... EXPECTED AT LINE ") + lineNumber + "]");
        }
        // A number here is either the second move's start square or a repeated move number written
        // "N...". It is consumed first, and the token after it decides which; in "1. 11-15 23-19",
        // 23 is consumed and passed to parseMoveBody as the start square.
        if (tokenType == 10) {
            expect(10);
            if (tokenType == 6) {
                nextToken();
                parseMove(create);
            } else {
                parseMoveBody(create, lastNumber);
            }
        }
    }

    /**
     * parse games from PDN text
     *
     * @param gameNum 1 = get first game, 2 = second game
     */
    private boolean parseGames(int gameNum) throws ParseException {
        // reset must run before nextToken, which needs currentChar primed; this nextToken loads
        // the first lookahead for parseGame.
        reset();
        resetCounters();
        nextToken();
        gameIndex = 0;
        // Games before gameNum are read non-strictly only to get past them; just the requested one
        // builds game. A game whose parse returns false is logged and the loop goes on.
        while (tokenType != 8 && gameIndex < gameNum) {
            gameIndex++;
            boolean strict = gameNum == gameIndex;
            if (!parseGame(strict)) {
                System.out.println("PDN: error in game " + gameIndex);
            }
        }
        // False when the input ends before the requested game, e.g. empty text with gameNum 1.
        return gameIndex == gameNum;
    }

    private void parseMove(boolean strict) throws ParseException {
        parseMoveBody(strict, -1);
    }

    /**
     * Collects the move's squares, converted to internal squares: '-' takes exactly one more, and
     * each 'x' adds one, so 11x18x25 gives three entries. moveNumber is the start square when the
     * caller has already consumed it, and -1 otherwise. Only strict mode fills numbers and matches
     * and appends the move.
     */
    private void parseMoveBody(boolean strict, int moveNumber) throws ParseException {
        // The $ value pending before this move belongs to it; resetting nag keeps it from being
        // attached to a later move as well.
        int nag2 = nag;
        nag = -1000001;
        List<Integer> numbers = new ArrayList<Integer>();
        if (moveNumber != -1) {
            if (strict) {
                numbers.add(new Integer(squareOf(moveNumber)));
            }
        } else {
            expect(10);
            if (strict) {
                numbers.add(new Integer(squareOf(lastNumber)));
            }
        }
        boolean jumps = false;
        if (tokenType == 3) { // non-jump, exactly two values
            nextToken();
            expect(10);
            if (strict) {
                numbers.add(new Integer(squareOf(lastNumber)));
            }
        } else if (tokenType == 4) { // jump, one or more values
            while (tokenType == 4) {
                nextToken();
                expect(10);
                if (strict) {
                    numbers.add(new Integer(squareOf(lastNumber)));
                }
            }
            jumps = true;
        } else {
            System.out.println(previousLine);
            System.out.println(currentLine);
            throw new ParseException("[" + LocaleUtil.translate("- OR x EXPECTED AT LINE ") + lineNumber + "]");
        }
        moveCount++;
        if (strict) {
            // The internal square chain is matched against the generated moves first. If that
            // finds nothing, findMatchingMove is tried with the board numbers: the first, the
            // second and the rest. If both fail, the board is dumped and the move is rebuilt in
            // PDN form for the error.
            int count = moveCounter.generateAll(board, history, true);
            Position m = MoveMatcher.findByChain(board, history, count, numbers);
            if (m == null) {
                int num1 = BoardTables.squareToNumber[numbers.get( 0 )];
                int num2 = BoardTables.squareToNumber[numbers.get(1)];
                List<Integer> rest = new ArrayList<Integer>();
                for (int i = 2; i < numbers.size(); i++) {
                    rest.add(
                            new Integer(
                                    BoardTables.squareToNumber[numbers.get(i)]
                            )
                    );
                }
                m = MoveMatcher.findMatchingMove(board, num1, num2, rest, false);
                if (m == null) {
                    board.dump();
                    StringBuilder sb = new StringBuilder();
                    sb.append(BoardTables.squareToNumber[numbers.get( 0 )]);
                    for (int i = 1; i < numbers.size(); i++) {
                        sb.append(jumps ? 'x' : '-');
                        sb.append(BoardTables.squareToNumber[numbers.get(i)]);
                    }
                    throw new ParseException(
                            "[" + LocaleUtil.translate("INVALID MOVE ON LINE ") + lineNumber + ": " + sb.toString() + "]"
                    );
                }
            }
            // The found move is applied to board, recorded in the reused pendingMove and appended
            // with its $ value; board is then reloaded from the tree's last node.
            m.applyFrom(board);
            pendingMove.update(board, m);
            game.append(pendingMove, 0, nag2);
            board.copyFrom(game.getLast().position);
        }
    }

    /**
     * Maps a board number to an internal square through numberToSquare. It rejects a number
     * outside that table, or one whose entry is negative or outside squareToNumber, which keeps
     * the later reverse lookups in range.
     */
    private int squareOf(int squareNumber) throws ParseException {
        if ((squareNumber >= 0) && (squareNumber < BoardTables.numberToSquare.length)) {
            int square = BoardTables.numberToSquare[squareNumber];
            if ((square >= 0) && (square < BoardTables.squareToNumber.length)) {
                return square;
            }
        }
        throw new ParseException(
                "[" + LocaleUtil.translate("INVALID MOVE ON LINE ") + lineNumber + ": " + squareNumber + "]"
        );
    }

    /**
     * Returns the character at an index of currentLine, or -1 past either end; called with
     * lineOffset, it gives the character after currentChar.
     */
    private int peekChar(int lineOffset) {
        if ((lineOffset >= 0) && (lineOffset < currentLine.length())) {
            return currentLine.charAt(lineOffset);
        } else {
            return -1;
        }
    }


    /** A backslash goes before each quote and backslash, as the tag reader expects. */
    private static String escape(String value) {
        // Backslashes are doubled first, so the backslash added before a quote is not doubled
        // again; a"b becomes a\"b.
        return com.codename1.util.StringUtil.replaceAll(com.codename1.util.StringUtil.replaceAll(value, "\\", "\\\\"), "\"", "\\\"");
    }

    /**
     * Writes game as PDN: headers, an optional FEN, then moves numbered in pairs, five pairs per
     * line, and a closing '*'. The time fields are first overwritten in the game info from the
     * controller's clock.
     */
    private void writeGame(TextFileWriter writer) {
        GameInfo info = game.getInfo();

        ChessClock clock = ChessGameController.getInstance().getTimer();
        info.whiteTime = BoardUtil.formatDuration(clock.getTime(1));
        info.blackTime = BoardUtil.formatDuration(clock.getTime(-1));

        writer.newLine();
        writer.writeLine("[Event \"" + escape(info.timeControl) + "\"]");
        writer.writeLine("[Site \"" + escape(info.platform) + "\"]");
        writer.writeLine("[Date \"" + escape(info.date) + "\"]");
        writer.writeLine("[Round \"" + escape(info.round) + "\"]");
        writer.writeLine("[White \"" + escape(info.white) + "\"]");
        writer.writeLine("[Black \"" + escape(info.black) + "\"]");
        writer.writeLine("[WhiteTime \"" + info.whiteTime + "\"]");
        writer.writeLine("[BlackTime \"" + info.blackTime + "\"]");
        writer.writeLine("[Result \"" + BoardUtil.normalizeResult(info.result) + "\"]");
        // board is replayed from the first position because the jump check below needs the
        // position before each move.
        board.copyFrom(game.getFirst().position);
        int blackSeq = 0;
        if (game.isFromSetup()) {
            String fen = board.toFen();
            writer.writeLine("[FEN \"" + fen + "\"]");
            // A FEN starting with B or b gives the second side the first move; blackSeq then
            // shifts the count so the first number is followed by "...".
            if (fen.startsWith("B") || fen.startsWith("b")) {
                blackSeq = 1;
            }
        }
        // -1000001 means there is no $ value; the value at index 0 is written before the first
        // move.
        int bound = game.getBounds()[0];
        if (bound != -1000001) {
            writer.write("$" + bound + " ");
        }

        if (game.size() > 1) {
            int count = 1;
            // i counts half-moves from 1 and count indexes the tree nodes. An odd i opens move
            // number i/2+1, e.g. i=3 gives "2.", and a new line starts before 1., 6., 11. and so
            // on.
            for (int i = 1; i < game.size() + blackSeq; i++) {
                MoveNode mn = game.getNode(count);
                Position ph = mn.position;
                if ((i % 2) == 1) {
                    int mnum = (i / 2 + 1);
                    if ((mnum - 1) % 5 == 0) {
                        writer.newLine();
                    }
                    writer.write(mnum + ".");
                    writer.write(" ");
                    // From a setup with the second side to move, "1. ..." is written and i is
                    // advanced, so the first node becomes the second half of pair 1.
                    if (i == 1 && blackSeq != 0) {
                        writer.write("...");
                        writer.write(" ");
                        i++;
                    }
                }
                // A node with count 0 is a plain step, written from-to.
                if (mn.count == 0) {
                    writer.write(
                            BoardTables.squareToNumber[ph.fromSquare] + "-" +
                            BoardTables.squareToNumber[ph.toSquare]
                    );
                } else {
                    // When generateAll finds more than one legal move, the jump is written with
                    // its intermediate squares from values, as 11x18x25. With a single legal move
                    // only the start and end are written, as 11x25.
                    boolean multiExec =
                            moveCounter.generateAll(board, history, true) !=
                            1;
                    StringBuilder sb = new StringBuilder();
                    {
                        sb.append(BoardTables.squareToNumber[ph.fromSquare]);
                        if (multiExec) { // add intermediate squares if needed
                            for (
                                    int j = 0;
                                    j < mn.count - 1;
                                    j++
                                    ) {
                                sb.append("x" + BoardTables.squareToNumber[mn.values[j]]);
                            }
                        }
                        sb.append("x" + BoardTables.squareToNumber[ph.toSquare]);
                    }
                    writer.write(sb.toString());
                }
                writer.write(" ");
                bound = game.getBounds()[count];
                if (bound != -1000001) {
                    writer.write("$" + bound + " ");
                }
                // The move is applied through scratchBoard and copied back, so board holds the
                // position before the next move when that move's jump is checked.
                scratchBoard.copyMove(ph);
                scratchBoard.applyFrom(board);
                board.copyFrom(scratchBoard);
                count++;
            }
        }
        writer.newLine();
        // The move text always ends with '*', whatever the Result header says.
        writer.writeLine("*");
        writer.newLine();
        writer.flush();
    }

    /**
     * game is set only for the write and cleared after it.
     */
    private void exportGame(MoveTree tree, TextFileWriter writer) {
        game = tree;
        writeGame(writer);
        game = null;
    }


    /**
     * Called with currentChar on '('. It skips to the matching ')' and recurses into nested ones,
     * so "(a (b) c)" is skipped whole; the end of input ends the skip without error.
     */
    private void skipParentheses() throws ParseException {
        nextChar();
        while ((currentChar != -1) && (currentChar != ')')) {
            if (currentChar == '(') {
                skipParentheses();
            } else {
                nextChar();
            }
        }
        if (currentChar != -1) {
            nextChar();
        }
    }

    /**
     * skips blanks, comments and variations; a "$" value is kept in nag
     */
    private void skipWhitespace() throws ParseException {
        // Blanks are space, tab, CR, newline and code 160, the non-breaking space. A {comment}
        // runs to the next '}' with no nesting, and an unclosed one runs to the end of input.
        while (true) {
            if ((currentChar == -1) ||
                ((currentChar != ' ') && (currentChar != '\t') && (currentChar != '\n') && (currentChar != '{') &&
                 (currentChar != '(') && (currentChar != '$') && (currentChar != '\r') && (currentChar != 160))) {
                return;
            }
            if (currentChar == '{') {
                nextChar();
                while ((currentChar != -1) && (currentChar != '}')) {
                    nextChar();
                }
                if (currentChar != -1) {
                    nextChar();
                }
            } else if (currentChar == '(') {
                skipParentheses();
            } else if (currentChar == '$') {
                nextChar();
                StringBuilder sb = new StringBuilder();
                if ((currentChar != -1) && ((currentChar == '-') || (currentChar == '+'))) {
                    sb.append((char) currentChar);
                    nextChar();
                }
                while ((currentChar != -1) && (currentChar >= '0') && (currentChar <= '9')) {
                    sb.append((char) currentChar);
                    nextChar();
                }
                try {
                    nag = Integer.parseInt(sb.toString());
                } catch (NumberFormatException nfe) {
                    nag = -1000001;
                }
            } else {
                nextChar();
            }
        }
    }

    /**
     * Parses the first game of pdnText into tree and returns "OK", "ERROR" or an error message;
     * tree is only written when the parse succeeds.
     */
    public String parse(MoveTree tree, String pdnText) {
        gameSink = tree;
        // game is only ever this parser's own tree: a save does not keep the caller's.
        if (game != null) {
            game.reset(true);
        }
        ArrayList<MoveTree> games = null;
        return parseText(pdnText, games);
    }

    /**
     * Writes tree to fileName through exportGame; it returns false only when the file cannot be
     * opened.
     */
    public boolean saveGame(MoveTree tree, String fileName) {
        gameSink = tree;
        TextFileWriter writer = TextFileWriter.open(fileName, false);
        if (writer == null) {
            return false;
        }
        exportGame(gameSink, writer);
        writer.close();
        return true;
    }

    /**
     * The message is kept in its own field, which parseText reads and returns; the Exception
     * itself is built without a message.
     */
    private class ParseException extends Exception {
        String message;

        ParseException(String message) {
            this.message = message;
        }
    }
}
