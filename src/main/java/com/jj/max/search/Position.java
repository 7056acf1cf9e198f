package com.jj.max.search;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.ui.LocaleUtil;

/**
 * A board position and the move that led to it, in one object. A generated move holds from, to
 * and captured; applyFrom(parent) then makes it the position after that move. Squares are board
 * indexes 0..53 (gaps at 10, 21, 32, 43); white moves towards index 0.
 */
public class Position {

    /** All squares of the board; the rest are gap or unused bits. */
    private static final long BOARD = 0x3ff7feffdffbffL;
    private static final long START_WHITE = 0x3ff7fe00000000L;
    private static final long START_BLACK = 0x1ffbffL;
    /** Rows where white and black men are crowned. */
    private static final long WHITE_CROWN = 0x1fL;
    private static final long BLACK_CROWN = 0x1fL << 49;
    private static final int[] DIRECTIONS = {-6, -5, 5, 6};

    // the board
    public long whitePieces;
    public long blackPieces;
    public long kings;
    /** +1 white to move, -1 black to move */
    public int sideToMove;
    public int whiteMen;
    public int whiteKings;
    public int blackMen;
    public int blackKings;
    public long hashKey;
    /** the position before, while the moves in between are reversible */
    public Position previous;
    public int reversibleCount;

    // the move that led here
    public int fromSquare;
    public int toSquare;
    public long captured;
    /** 0 no move, -1 pending, else the piece code of the mover: 2/4 white/black man, 6/8 white/black king */
    public int validity;
    public int score;
    public long rank;
    private long captureFrom;
    private long captureTo;

    public Position() {
    }

    public Position(boolean startPosition) {
        if (startPosition)
            resetPosition();
    }

    public Position(Position position) {
        copyFrom(position);
    }

    public final void copyFrom(Position p) {
        whitePieces = p.whitePieces;
        blackPieces = p.blackPieces;
        kings = p.kings;
        sideToMove = p.sideToMove;
        whiteMen = p.whiteMen;
        whiteKings = p.whiteKings;
        blackMen = p.blackMen;
        blackKings = p.blackKings;
        hashKey = p.hashKey;
        // Copies the reference, so both positions share one history chain for repetition checks.
        previous = p.previous;
        reversibleCount = p.reversibleCount;
        // copyMove leaves captureFrom and captureTo as they were, so a capture still in bit form
        // does not carry over.
        copyMove(p);
        score = p.score;
        rank = p.rank;
    }

    public final void copyMove(Position m) {
        fromSquare = m.fromSquare;
        toSquare = m.toSquare;
        captured = m.captured;
        validity = m.validity;
    }

    /** Back to the start position, white to move. */
    public final void resetPosition() {
        whitePieces = START_WHITE;
        blackPieces = START_BLACK;
        kings = 0L;
        sideToMove = 1;
        previous = null;
        reversibleCount = 0;
        clear();
        updateHash();
    }

    /** Clears the move part, before the board is searched. */
    public final void clear() {
        fromSquare = 0;
        toSquare = 0;
        captured = 0L;
        validity = 0;
        score = 0;
        rank = 0L;
    }

    /** This becomes parent with this move played; parent is not changed. */
    public final void applyFrom(Position parent) {
        final long fromBit = 1L << fromSquare;
        final long toBit = 1L << toSquare;
        // Whether the mover was a king, read from parent before kings is rebuilt below.
        final boolean king = (parent.kings & fromBit) != 0L;
        // Captured pieces also lose their king bit.
        kings = parent.kings & ~captured;
        if (parent.sideToMove > 0) {
            // The two XORs clear the from bit and set the to bit. When from equals to, as in a
            // capture ending on its start square, they cancel and the piece stays.
            whitePieces = parent.whitePieces ^ fromBit ^ toBit;
            blackPieces = parent.blackPieces & ~captured;
            validity = king ? 6 : 2;
        } else {
            blackPieces = parent.blackPieces ^ fromBit ^ toBit;
            whitePieces = parent.whitePieces & ~captured;
            validity = king ? 8 : 4;
        }
        // A king carries its king bit along. A man is crowned only when the move ends on its crown
        // row.
        if (king)
            kings ^= fromBit ^ toBit;
        else if ((toBit & (parent.sideToMove > 0 ? WHITE_CROWN : BLACK_CROWN)) != 0L)
            kings |= toBit;
        sideToMove = -parent.sideToMove;
        // isReversible reads the validity set above, so this must follow it. Only a king move
        // without capture keeps the chain to parent, and anything else starts a new one.
        if (isReversible()) {
            previous = parent;
            reversibleCount = parent.reversibleCount + 1;
        } else {
            previous = null;
            reversibleCount = 0;
        }
        // Runs last, once the boards and side to move are final, since it recounts pieces and
        // rehashes from them.
        updateHash();
    }

    /** Recounts the pieces and recomputes the hash key from the boards. */
    public final void updateHash() {
        whiteMen = BoardUtil.bitCount(whitePieces & ~kings);
        whiteKings = BoardUtil.bitCount(whitePieces & kings);
        blackMen = BoardUtil.bitCount(blackPieces & ~kings);
        blackKings = BoardUtil.bitCount(blackPieces & kings);
        hashKey = ZobristHash.computeHash(this);
    }

    // move generator setters
    public final void setWhiteManMove(int from, int to, long fromBit) {
        setMove(from, to, 2);
    }

    public final void setBlackManMove(int from, int to, long fromBit) {
        setMove(from, to, 4);
    }

    public final void setWhiteKingMove(int from, int to, long fromBit) {
        setMove(from, to, 6);
    }

    public final void setBlackKingMove(int from, int to, long fromBit) {
        setMove(from, to, 8);
    }

    private void setMove(int from, int to, int pieceCode) {
        fromSquare = from;
        toSquare = to;
        captured = 0L;
        validity = pieceCode;
    }

    /** Squares stay as bits until finishCapture, once the longest captures are known. */
    public final void setCapture(int pieceCode, long fromBit, long toBit, long capturedBits) {
        validity = pieceCode;
        captureFrom = fromBit;
        captureTo = toBit;
        captured = capturedBits;
    }

    /**
     * Start, end and captured set are compared, not the route, so two paths that take the same
     * pieces count as one capture.
     */
    public final boolean isSameCapture(long fromBit, long toBit, long capturedBits) {
        return captureFrom == fromBit && captureTo == toBit && captured == capturedBits;
    }

    public final void finishCapture() {
        // Each bit field holds one square, so its lowest set bit is that square.
        fromSquare = BoardUtil.lowestBitIndex(captureFrom);
        toSquare = BoardUtil.lowestBitIndex(captureTo);
    }

    public final boolean isCapture() {
        return captured != 0L;
    }

    /** A king move without capture. */
    public final boolean isReversible() {
        // A validity above 4 means piece code 6 or 8, a king. Codes 0 and -1 are never reversible.
        return validity > 4 && captured == 0L;
    }

    /** 12-bit move number: from, then to shifted by 6. */
    public final int getMove() {
        // Squares 0..53 fit in 6 bits. For example, from 31 to 26 gives 31 | 26 << 6 = 1695.
        return fromSquare | toSquare << 6;
    }

    /**
     * getMove() in the low 12 bits, the captured squares above them. Captured pieces are never on
     * the edge, so bits 6..47 are enough and the key fits in 54 bits.
     */
    public final long getMoveKey() {
        return getMove() | (captured >>> 6) << 12;
    }

    /** Sets the move of key if it can be played from parent; the position itself is not applied. */
    public final boolean trySetMove(Position parent, long key) {
        final int from = (int) (key & 63L);
        final int to = (int) (key >> 6 & 63L);
        // Undoes the shift of getMoveKey, putting the captured bits back at 6..47.
        final long capturedBits = (key >>> 12) << 6;
        final long own = parent.sideToMove > 0 ? parent.whitePieces : parent.blackPieces;
        final long other = parent.sideToMove > 0 ? parent.blackPieces : parent.whitePieces;
        // Rejects squares past 53, a from square without an own piece, and captured bits not on
        // opponent pieces.
        if (from > 53 || to > 53 || (own & 1L << from) == 0L || (capturedBits & ~other) != 0L)
            return false;
        // A move that ends where it starts must capture. Any other must end on an empty square.
        if (from == to ? capturedBits == 0L : ((own | other) & 1L << to) != 0L)
            return false;
        fromSquare = from;
        toSquare = to;
        captured = capturedBits;
        // For example, a black king gives 6 + 2 = 8 and a white man 2 + 0 = 2.
        validity = ((parent.kings & 1L << from) != 0L ? 6 : 2) + (parent.sideToMove > 0 ? 0 : 2);
        return true;
    }

    public final boolean matchesMove(Position m) {
        return fromSquare == m.fromSquare && toSquare == m.toSquare && captured == m.captured;
    }

    public final boolean isSamePosition(Position p) {
        return whitePieces == p.whitePieces && blackPieces == p.blackPieces && kings == p.kings
                && sideToMove == p.sideToMove;
    }

    /** True when the position occurred times times, counting this one, with the same side to move. */
    public final boolean isRepetition(int times) {
        int count = 1;
        Position p = previous;
        // Only even steps back are compared, since only those have the same side to move. For
        // example, reversibleCount 4 checks the positions 2 and 4 plies back.
        for (int i = 1; p != null && i <= reversibleCount; i++, p = p.previous) {
            if ((i & 1) == 0 && p.hashKey == hashKey)
                count++;
        }
        return count >= times;
    }

    public final int countPieces() {
        return whiteMen + whiteKings + blackMen + blackKings;
    }

    private static long step(long bit, int direction) {
        return direction > 0 ? bit << direction : bit >>> -direction;
    }

    /** The side to move has a capture, which it must play. */
    public final boolean hasCapture() {
        final long own = sideToMove > 0 ? whitePieces : blackPieces;
        final long other = sideToMove > 0 ? blackPieces : whitePieces;
        // Masked by BOARD, so a shift onto a gap or unused bit never counts as an empty target.
        final long empty = ~(whitePieces | blackPieces) & BOARD;
        final long men = own & ~kings;
        for (int d : DIRECTIONS) {
            // Men capture in all four directions: an opponent piece one step away and an empty
            // square one step past it, tested for all men at once.
            if ((step(step(men, d) & other, d) & empty) != 0L)
                return true;
        }
        // k & -k isolates the lowest king and k &= k - 1 drops it, one king per pass.
        for (long k = own & kings; k != 0L; k &= k - 1) {
            for (int d : DIRECTIONS) {
                long bit = step(k & -k, d);
                // A king slides over any number of empty squares, then needs an opponent piece
                // with an empty square right behind it.
                while ((bit & empty) != 0L)
                    bit = step(bit, d);
                if ((bit & other) != 0L && (step(bit, d) & empty) != 0L)
                    return true;
            }
        }
        return false;
    }

    /** The side to move has a legal move. */
    public final boolean hasLegalMove() {
        final long empty = ~(whitePieces | blackPieces) & BOARD;
        final long own = sideToMove > 0 ? whitePieces : blackPieces;
        final long men = own & ~kings;
        final long k = own & kings;
        // Men step forward only, white to lower indexes and black to higher. Kings step both ways.
        final long manSteps = sideToMove > 0 ? men >>> 5 | men >>> 6 : men << 5 | men << 6;
        // hasCapture covers positions where every simple step is blocked but a capture exists.
        return ((manSteps | k >>> 5 | k >>> 6 | k << 5 | k << 6) & empty) != 0L || hasCapture();
    }

    /** 0 empty, 1/-1 white/black man, 2/-2 white/black king. */
    public final int pieceAt(int square) {
        final long bit = 1L << square;
        final int piece = (kings & bit) != 0L ? 2 : 1;
        if ((whitePieces & bit) != 0L)
            return piece;
        if ((blackPieces & bit) != 0L)
            return -piece;
        return 0;
    }

    public final void setPiece(int square, int piece) {
        final long bit = 1L << square;
        // The square is cleared in all three sets first, so piece 0 empties it and no bit stays in
        // two colours.
        whitePieces &= ~bit;
        blackPieces &= ~bit;
        kings &= ~bit;
        if (piece > 0)
            whitePieces |= bit;
        if (piece < 0)
            blackPieces |= bit;
        if (piece == 2 || piece == -2)
            kings |= bit;
        updateHash();
    }

    /** Fills board[file][rank] with the piece codes of pieceAt. */
    public final void fillBoard(int[][] board) {
        // codes[0] stays unset, since squares run 1..50. pieceAt + 2 maps -2..2 onto 'Z', 'z',
        // 'e', 'w', 'W'.
        final char[] codes = new char[51];
        for (int sq = 1; sq <= 50; sq++)
            codes[sq] = "ZzewW".charAt(pieceAt(BoardTables.numberToSquare[sq]) + 2);
        BoardUtil.fillBoardFromCodes(board, codes);
    }

    /** Empties the board, as the setup screen's empty-board button asks; the side to move stays. */
    public final void clearBoard() {
        whitePieces = 0L;
        blackPieces = 0L;
        kings = 0L;
        updateHash();
    }

    /** Crowns the men that stand on their last row. */
    public final void normalize() {
        // Men already on their last row become kings. Kings elsewhere are not touched.
        kings |= (whitePieces & WHITE_CROWN) | (blackPieces & BLACK_CROWN);
        updateHash();
    }

    public final boolean isValid() {
        // Checks bit sets only: no shared squares, nothing off the board, no king bit on an empty
        // square, no uncrowned man on its crown row, and at most 20 pieces a side. The side to
        // move is not checked.
        return (whitePieces & blackPieces) == 0L && ((whitePieces | blackPieces) & ~BOARD) == 0L
                && (kings & ~(whitePieces | blackPieces)) == 0L
                && (whitePieces & ~kings & WHITE_CROWN) == 0L && (blackPieces & ~kings & BLACK_CROWN) == 0L
                && BoardUtil.bitCount(whitePieces) <= 20 && BoardUtil.bitCount(blackPieces) <= 20;
    }

    public final boolean isStandardStart() {
        return whitePieces == START_WHITE && blackPieces == START_BLACK && kings == 0L && sideToMove > 0;
    }

    /** PDN FEN, e.g. "W:W31,32,K45:B1,2": side to move, then the white and the black pieces. */
    public final String toFen() {
        final StringBuilder sb = new StringBuilder(sideToMove > 0 ? "W" : "B");
        // Runs white then black. Multiplying by color makes the listed side's pieces positive.
        // Squares are always written one by one, never as ranges.
        for (int color = 1; color >= -1; color -= 2) {
            sb.append(color > 0 ? ":W" : ":B");
            String separator = "";
            for (int sq = 1; sq <= 50; sq++) {
                final int piece = pieceAt(BoardTables.numberToSquare[sq]) * color;
                if (piece > 0) {
                    sb.append(separator).append(piece == 2 ? "K" : "").append(sq);
                    separator = ",";
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads a PDN FEN; squares may be given as ranges ("31-50"). Returns null, or the error
     * message. Only when strict is the position set.
     */
    public final String parseFen(String fen, boolean strict, int line) {
        // Built up front, so every failure returns the same message.
        final String error = "[" + LocaleUtil.translate("INVALID FEN ON LINE ") + line + ": " + fen + "]";
        final String[] fields = BoardUtil.splitString(fen.trim(), ':');
        if (fields == null || !fields[0].trim().equalsIgnoreCase("W") && !fields[0].trim().equalsIgnoreCase("B"))
            return error;
        final long[] pieces = new long[2];
        long kingBits = 0L;
        for (int f = 1; f < fields.length; f++) {
            String field = fields[f].trim();
            // A trailing full stop is dropped, as in "B1,2.".
            if (field.endsWith("."))
                field = field.substring(0, field.length() - 1);
            if (field.length() == 0 || "WwBb".indexOf(field.charAt(0)) < 0)
                return error;
            // pieces[0] is white and pieces[1] black. Repeated fields of one colour are merged.
            final int color = "Ww".indexOf(field.charAt(0)) >= 0 ? 0 : 1;
            final String[] items = BoardUtil.splitString(field.substring(1), ',');
            for (int i = 0; items != null && i < items.length; i++) {
                String item = items[i].trim();
                final boolean king = item.startsWith("K") || item.startsWith("k");
                if (king)
                    item = item.substring(1);
                final int dash = item.indexOf('-');
                // A 0 here, as for text that is not a number, fails the first < 1 check below.
                final int first = BoardUtil.parseIntOrZero(dash < 0 ? item : item.substring(0, dash));
                final int last = dash < 0 ? first : BoardUtil.parseIntOrZero(item.substring(dash + 1));
                // For example, "31-50" sets twenty squares, while "50-31" is rejected.
                if (first < 1 || last > 50 || first > last)
                    return error;
                for (int sq = first; sq <= last; sq++) {
                    final long bit = BoardTables.bitMasks[BoardTables.numberToSquare[sq]];
                    pieces[color] |= bit;
                    if (king)
                        kingBits |= bit;
                }
            }
        }
        // A square given to both colours rejects the whole FEN.
        if ((pieces[0] & pieces[1]) != 0L)
            return error;
        if (strict) {
            whitePieces = pieces[0];
            blackPieces = pieces[1];
            kings = kingBits;
            sideToMove = fields[0].trim().equalsIgnoreCase("W") ? 1 : -1;
            previous = null;
            reversibleCount = 0;
            clear();
            updateHash();
        }
        return null;
    }

    /** The board as a PDN FEN tag, for a diagram. */
    public final String toPgnString() {
        return "[FEN \"" + toFen() + "\"]";
    }

    /** The move in PDN notation, e.g. "32-28" or "19x28". */
    public final String toMoveString() {
        // Only start and end are shown, so a capture of several pieces still prints as a single
        // step.
        return BoardTables.squareToNumber[fromSquare] + (isCapture() ? "x" : "-") + BoardTables.squareToNumber[toSquare];
    }

    @Override
    public String toString() {
        return toMoveString();
    }

    public final void print() {
        System.out.println(toString());
    }

    /** Prints the board: w/z men, W/Z kings, '.' empty. */
    public final void dump() {
        final StringBuilder sb = new StringBuilder();
        // Walks the 10 by 10 board row by row. A negative index prints as a space.
        for (int coord = 0; coord < 100; coord++) {
            final int square = BoardTables.numberToIndex[coord];
            sb.append(square < 0 ? ' ' : "Zz.wW".charAt(pieceAt(square) + 2));
            if (coord % 10 == 9)
                sb.append('\n');
        }
        System.out.print(sb.toString());
        System.out.println(toFen());
    }
}
