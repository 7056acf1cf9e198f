/*
 * Static helpers for a draughts-style engine whose 50 playable squares are held as bits of 64-bit
 * masks. One group does bit arithmetic: lowest-bit index, population count, bit reversal, and
 * gathering scattered bits into small table indexes. initTables fills four lookup tables that the
 * countDiff methods read, so initTables must run before any countDiff call, or those arrays are
 * still null. Other methods size endgame-database slices from binomial lookups, draw numbers from
 * a two-seed generator kept in shared static fields, sort move arrays in place, format and parse
 * text, and send messages through Codename One or a native mail sender.
 */
package com.jj.max.engine;

import com.codename1.io.Storage;
import com.codename1.io.Util;
import com.codename1.util.StringUtil;

import com.dorvolio.max.MailSender;
import com.jj.max.egdb.BinomialTable;
import com.jj.max.search.Position;
import com.jj.max.ui.UiUtil;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BoardUtil {

    /**
     * Looked up once when the class loads; it may be null where no native implementation exists,
     * which sendNative checks before each use.
     */
    private static final MailSender nativeMessenger = com.codename1.system.NativeLookup.create(MailSender.class);
    /**
     * The four tables below stay null until initTables runs; the low pair has 256 entries and the
     * high pair 512.
     */
    private static int[] lowTableWhite;
    private static int[] lowTableBlack;
    private static int[] highTableWhite;
    private static int[] highTableBlack;

    /**
     * Seed B starts at a fixed value, while seed A takes the low 32 bits of the clock, so the
     * random sequence changes from run to run.
     */
    private static int rngSeedB = 12345;
    private static int rngSeedA = (int) System.currentTimeMillis();

    // Square masks of the ten board rows, five squares each
    private static final long[] rowMasks = {maskFromIndices(1, 2, 3, 4, 5), maskFromIndices(6, 7, 8, 9, 10),
            maskFromIndices(11, 12, 13, 14, 15), maskFromIndices(16, 17, 18, 19, 20),
            maskFromIndices(21, 22, 23, 24, 25), maskFromIndices(26, 27, 28, 29, 30),
            maskFromIndices(31, 32, 33, 34, 35), maskFromIndices(36, 37, 38, 39, 40),
            maskFromIndices(41, 42, 43, 44, 45), maskFromIndices(46, 47, 48, 49, 50)};

    // Lookup table for the folded multiply in lowestBitIndex
    private static final int[] bitIndexTable = {63, 30, 3, 32, 59, 14, 11, 33, 60, 24, 50, 9, 55, 19, 21, 34, 61, 29,
            2, 53, 51, 23, 41, 18, 56, 28, 1, 43, 46, 27, 0, 35, 62, 31, 58, 4, 5, 49, 54, 6, 15, 52, 12, 40, 7, 42,
            45, 16, 25, 57, 48, 13, 10, 39, 8, 44, 20, 47, 38, 22, 17, 37, 36, 26};

    /**
     * Returns the whole Storage entry decoded with the platform default charset, or null when the
     * entry does not exist. On IOException it returns the exception message instead of the
     * contents, so the result can be either kind of text.
     */
    private static String decodeStringResource(String resourceName) {
        try {
            Storage cryptoManager = Storage.getInstance();
            if (cryptoManager.exists(resourceName)) {
                return new String(Util.readInputStream(cryptoManager.createInputStream(resourceName)));
            }
        } catch (IOException e) {
            return e.getMessage();
        }
        return null;
    }

    /**
     * The first argument is used as a shift count. Both patterns are shifted, gathered to 8 bits
     * and looked up, and the result is new minus old. Example: if the gathered index goes from 0
     * to 1, the result is lowTableWhite[1] - lowTableWhite[0] = 2187 - 0 = 2187.
     */
    public static final int countDiffLowWhite(int mask, long oldBits, long newBits) {
        return lowTableWhite[bitsToSquareW(newBits >> mask)] - lowTableWhite[bitsToSquareW(oldBits >> mask)];
    }

    public static final int countDiffLowBlack(int mask, long oldBits, long newBits) {
        return lowTableBlack[bitsToSquareW(newBits >> mask)] - lowTableBlack[bitsToSquareW(oldBits >> mask)];
    }

    /**
     * Same difference as the low variants, but gathered to 9 bits by bitsToSquareX and looked up
     * in the 512-entry high tables.
     */
    public static final int countDiffHighWhite(int mask, long oldBits, long newBits) {
        return highTableWhite[bitsToSquareX(newBits >> mask)] - highTableWhite[bitsToSquareX(oldBits >> mask)];
    }

    public static final int countDiffHighBlack(int mask, long oldBits, long newBits) {
        return highTableBlack[bitsToSquareX(newBits >> mask)] - highTableBlack[bitsToSquareX(oldBits >> mask)];
    }

    /**
     * Reads the same high tables as countDiffHighWhite but gathers the bits with the bitsToSquareY
     * layout.
     */
    public static final int countDiffHighWhiteY(int mask, long oldBits, long newBits) {
        return highTableWhite[bitsToSquareY(newBits >> mask)] - highTableWhite[bitsToSquareY(oldBits >> mask)];
    }

    public static final int countDiffHighBlackY(int mask, long oldBits, long newBits) {
        return highTableBlack[bitsToSquareY(newBits >> mask)] - highTableBlack[bitsToSquareY(oldBits >> mask)];
    }

    // Multiply-with-carry generator on two 16-bit seeds
    public static int nextRandom() {
        // Each seed becomes its high 16 bits plus its low 16 bits times its own multiplier. The
        // two seeds are then combined with int wraparound.
        rngSeedA = (rngSeedA >> 16) + ((rngSeedA & 65535) * 36969);
        rngSeedB = (rngSeedB >> 16) + ((rngSeedB & 65535) * 18000);
        return (rngSeedA << 16) + rngSeedB;
    }

    public static int nextRandomDigit() {
        // Java's % keeps the sign of the dividend, so results range from -9 to 9.
        return nextRandom() % 10;
    }

    /**
     * Each table entry is a base-3 number with digit 1 at every set bit of the index. The white
     * tables number the digits in reverse order and the black tables in forward order. Example:
     * index 5 has bits 0 and 2, so lowTableWhite[5] = 3^7 + 3^5 = 2430 and lowTableBlack[5] = 3^0
     * + 3^2 = 10.
     */
    public static void initTables() {
        com.codename1.ui.CN.log("init static util");
        lowTableWhite = new int[256];
        lowTableBlack = new int[256];
        for (int code = 0; code < lowTableWhite.length; code++) {
            int countLowWhite = 0;
            int countLowBlack = 0;
            // Each pass reads the lowest set bit and then clears it, so every set bit is counted
            // exactly once and the loop ends at zero.
            for (int v = code; v != 0; v = (int) clearLowestBit(v)) {
                int idx = lowestBitIndex((long) v);
                countLowWhite += power(3, 7 - idx);
                countLowBlack += power(3, idx);
            }
            lowTableWhite[code] = countLowWhite;
            lowTableBlack[code] = countLowBlack;
        }
        highTableWhite = new int[512];
        highTableBlack = new int[512];
        for (int code2 = 0; code2 < highTableWhite.length; code2++) {
            int countHighWhite = 0;
            int countHighBlack = 0;
            for (int v2 = code2; v2 != 0; v2 = (int) clearLowestBit(v2)) {
                int idx2 = lowestBitIndex((long) v2);
                // The high tables use 9 bits, so the reversed weight is 3^(8 - i). The largest
                // single weight is 3^8 = 6561, well within int.
                countHighWhite += power(3, 8 - idx2);
                countHighBlack += power(3, idx2);
            }
            highTableWhite[code2] = countHighWhite;
            highTableBlack[code2] = countHighBlack;
        }
    }

    /**
     * Insertion sort in descending score over moves[0 .. nMoves-1]. Because it stops on >=, equal
     * scores keep their order, so the sort is stable; nMoves of 0 or 1 leaves the array unchanged.
     */
    public static void sortByValueP(Position[] moves, int nMoves) {
        for (int i = 1; i < nMoves; i++) {
            int pos = i;
            while (pos > 0) {
                Position cur = moves[pos];
                Position prev = moves[pos - 1];
                if (prev.score >= cur.score) {
                    break;
                }
                moves[pos - 1] = cur;
                moves[pos] = prev;
                pos--;
            }
        }
    }

    /**
     * Same stable descending insertion sort, keyed on rank and limited to moves2[first ..
     * first+size-1]; entries outside that range are not touched.
     */
    public static void sortByRank(Position[] moves2, int first, int size) {
        for (int i = first + 1; i < first + size; i++) {
            int pos = i;
            while (pos > first) {
                Position cur = moves2[pos];
                Position prev = moves2[pos - 1];
                if (prev.rank >= cur.rank) {
                    break;
                }
                moves2[pos - 1] = cur;
                moves2[pos] = prev;
                pos--;
            }
        }
    }

    public static boolean isOddSquare(int x, int y) {
        return !isEvenSquare(x, y);
    }

    public static boolean isEvenSquare(int x, int y) {
        return (x + y) % 2 == 0;
    }

    public static void logMemory() {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        // The "diff" figure is used bytes (total minus free) divided by 1000.
        com.codename1.ui.CN.log("Free memory (bytes) " + freeMemory + " Total used " + totalMemory + " diff "
                + ((totalMemory - freeMemory) / 1000) + " k");
    }

    public static void sendLog() {
        // The body is whatever decodeStringResource returns for that entry, which is null when the
        // entry is absent.
        sendMessage("", "Maximus", decodeStringResource("CN1Log__$"), "text/plain");
    }

    /**
     * Same plain-text path and title as sendLog, with the body taken from the call below.
     */
    public static void sendBuildInfo() {
        sendMessage("", "Maximus", c.a.a.a.a_2.a(), "text/plain");
    }

    /**
     * Writes board as its quotient by 512 followed by three base-8 digits, then appends infoKey.
     * This is the inverse layout of squareIndex. Example: 1234 gives 2, 3, 2, 2 and so "2322" +
     * infoKey, since 2*512 + 3*64 + 2*8 + 2 = 1234.
     */
    public static String formatPositionKey(int board, String infoKey) {
        return "" + (board / 512) + ((board / 64) % 8) + ((board / 8) % 8) + (board % 8) + infoKey;
    }

    /**
     * ORs the bit of each square number, after mapping it through numberToSquare. Repeated numbers
     * change nothing, and no arguments give 0. rowMasks calls this during class initialisation.
     */
    public static long maskFromIndices(int... moves) {
        long mask = 0;
        for (int aMove : moves) {
            mask |= BoardTables.bitMasks[BoardTables.numberToSquare[aMove]];
        }
        return mask;
    }

    public static void sendMessage(String saveFileName2, String title2, String content, String contentType) {
        // The native path is only taken on Android for HTML content, and only when CN.isSimulator() is
        // false. Every other case goes through the generic message call.
        if (UiUtil.isAndroid() && contentType.equals("text/html") && !com.codename1.ui.CN.isSimulator()) {
            sendNative(saveFileName2, title2, content);
            return;
        }
        // In this generic path, saveFileName2 becomes the third argument of CN.sendMessage. In the
        // native path it is passed on as the sender.
        com.codename1.messaging.Message message = new com.codename1.messaging.Message(content);
        message.setMimeType(contentType);
        com.codename1.ui.CN.sendMessage(title2, message, saveFileName2);
    }

    /**
     * Every slot gets a fresh Position, so callers can write fields without null checks; num 0
     * gives an empty array.
     */
    public static Position[] createMoveArray(int num) {
        Position[] moves = new Position[num];
        for (int i = 0; i < num; i++) {
            moves[i] = new Position();
        }
        return moves;
    }

    /**
     * null and unparsable text both give 0, so a result of 0 does not tell them apart from "0".
     */
    public static int parseIntOrZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts the three one-point results to two-point notation. Any other string, including
     * results already in two-point form, is returned unchanged.
     */
    public static String normalizeResult(String result) {
        if ("1-0".equals(result)) {
            return "2-0";
        }
        if ("0-1".equals(result)) {
            return "0-2";
        }
        if ("1/2-1/2".equals(result)) {
            return "1-1";
        }
        return result;
    }

    public static double nextFraction() {
        // For any random value except Integer.MIN_VALUE, this keeps the last three decimal digits
        // and so gives a multiple of 0.001 between 0 and 0.999.
        return (double) (Math.abs(nextRandom()) % 1000) / 1000.0;
    }

    public static int getTableValue(com.codename1.ui.geom.Point square) {
        // The point is flattened row by row with width 10, so (3, 2) reads entry 23 of
        // numberToIndex.
        return BoardTables.numberToIndex[square.getX() + (square.getY() * 10)];
    }

    public static void printMoves(int count, Position[] moves, int offset) {
        for (int i = offset; i < count + offset; i++) {
            PrintStream printStream = System.out;
            // Numbers the printed lines from offset + 1, not from 1.
            printStream.println((i + 1) + ": " + moves[i].toString());
        }
    }

    /**
     * Undoes encodeBase64's "/"-to-"-" swap before decoding. The result is "" when the decoder
     * returns null and null when an IOException occurs.
     */
    public static String decodeBase64(String base64) {
        try {
            String normalized = StringUtil.replaceAll(base64, "-", "/");
            byte[] decoded = com.codename1.util.Base64.decode(normalized.getBytes("UTF-8"));
            if (decoded == null) {
                com.codename1.ui.CN.log("String '" + normalized + "' not recognized as Base64 encoded");
                return "";
            }
            return new String(decoded, "UTF-8");
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
            return null;
        }
    }

    // Index of the lowest set bit via a folded multiply and table lookup
    public static int lowestBitIndex(long v) {
        // v ^ (v - 1) sets every bit up to and including the lowest set bit. The upper half is
        // then folded into an int, and the top 6 bits of the product pick the table entry.
        // Example: v = 8 gives i = 15, and 15 * 2015959759 wraps to 174625313, whose top bits are
        // 2, so the result is bitIndexTable[2] = 3. v = 0 gives i = 0 and so 63.
        int i = (int) ((v ^ (v - 1)) ^ ((v ^ (v - 1)) >>> 32));
        return bitIndexTable[(i * 2015959759) >>> 26];
    }

    private static void sendNative(String sender, String title2, String htmlContent) {
        MailSender nm = nativeMessenger;
        // With no native sender or no platform support, only an error is logged and nothing is
        // sent.
        if (nm == null || !nm.isSupported()) {
            com.codename1.ui.CN.log("error: android native message not supported");
            return;
        }
        com.codename1.ui.CN.log("android: send native message");
        nm.sendHtmlMail(sender, title2, htmlContent);
    }

    public static final long reverseBitsShifted(long value) {
        // After the shift, bit i of value ends up at bit 53 - i. Bits 54 to 63 of value are
        // shifted out before the reversal.
        return reverseBits(value << 10);
    }

    /**
     * Only men count; kings are removed from both sides. White men are weighted by their row index
     * y and black men by 9 - y, and the two totals are added, not subtracted. Example: a white man
     * in row 9 and a black man in row 0 each add 9.
     */
    public static int evaluateMasks(Position p) {
        long pieces = p.whitePieces;
        long kings = p.kings;
        long men = pieces & (~kings);
        long opponentPieces = p.blackPieces & (~kings);
        int score = 0;
        for (int y = 0; y < 10; y++) {
            long mask = rowMasks[y];
            score += bitCount(men & mask) * y;
            score += bitCount(mask & opponentPieces) * (9 - y);
        }
        return score;
    }

    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is kept for the caller to see.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Linear scan; the first match returns at once.
     */
    public static boolean containsChar(String text, char ch) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for null or empty input; otherwise it returns at least one token. Adjacent or
     * trailing delimiters produce empty tokens: "a,,b," gives "a", "", "b", "".
     */
    public static String[] splitString(String aString, char delimiter) {
        if (aString == null || aString.length() == 0) {
            return null;
        }
        List<String> tokens = new ArrayList<>();
        int startPos = 0;
        for (int pos = 0; pos < aString.length(); pos++) {
            if (aString.charAt(pos) == delimiter) {
                tokens.add(aString.substring(startPos, pos));
                startPos = pos + 1;
            }
        }
        tokens.add(aString.substring(startPos, aString.length()));
        String[] retVal = new String[tokens.size()];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = tokens.get(i);
        }
        return retVal;
    }

    public static String encodeBase64(String raw) {
        try {
            // Replaces "/" with "-" in the Base64 text; decodeBase64 reverses this.
            return StringUtil.replaceAll(com.codename1.util.Base64.encode(raw.getBytes("UTF-8")), "/", "-");
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
            return null;
        }
    }

    public static double elapsedSeconds(long startTime2) {
        long now = System.currentTimeMillis();
        long diff = now - startTime2;
        // A zero or negative interval is clamped to 1 ms, so the result is always at least 0.001
        // and can safely be used as a divisor.
        if (diff <= 0) {
            diff = 1;
        }
        return ((double) diff) / 1000.0d;
    }

    public static final long countPositions(int kings1, int kings2, int men1, int men2) {
        // The same total as computeSize, with tracing off.
        return computeSize(kings1, kings2, men1, men2, false);
    }

    /**
     * Checks, in order, that the from square holds a piece of the side to move, that the to square
     * is empty or the move is a capture ending on its own start square, and that each captured bit
     * belongs to the opponent. It prints the first failure found and returns false.
     */
    public static boolean validateMove(Position p, Position m) {
        int piece = p.pieceAt(m.fromSquare);
        if (piece == 0) {
            System.out.println("*** test board+move: empty from square, move = " + m);
            return false;
        }
        int color = Integer.signum(piece);
        if (color != p.sideToMove) {
            System.out.println("*** test board+move: wrong piece color from square, move = " + m);
            return false;
        }
        int toPiece = p.pieceAt(m.toSquare);
        if (toPiece == 0 || (m.isCapture() && m.fromSquare == m.toSquare)) {
            if (m.isCapture()) {
                // A positive side to move captures from blackPieces; otherwise the captures must
                // lie within whitePieces.
                if (p.sideToMove > 0) {
                    if ((m.captured & p.blackPieces) != m.captured) {
                        System.out.println("*** test board+move: capture black pieces error, move = " + m);
                        return false;
                    }
                } else if ((m.captured & p.whitePieces) != m.captured) {
                    System.out.println("*** test board+move: capture white pieces error, move = " + m);
                    return false;
                }
            }
            return true;
        }
        System.out.println("*** test board+move: to square not empty and no capture to from square, move = " + m);
        return false;
    }

    public static final long partSize(int kings1, int kings2, int men1, int men2, int edgeMen) {
        // Multiplies five lookups, one for each group of pieces placed: edgeMen among 5, the other
        // men2 among 40, men1 among the 45 minus those, then kings2 and kings1 among the squares
        // still empty. The first index shrinks as each group is placed.
        return BinomialTable.binomial[5][edgeMen] * BinomialTable.binomial[40][men2 - edgeMen] * BinomialTable.binomial[45 - (men2 - edgeMen)][men1] * BinomialTable.binomial[(50 - men1) - men2][kings2] * BinomialTable.binomial[((50 - kings2) - men1) - men2][kings1];
    }

    public static String formatDuration(long millis) {
        long millis2 = millis < 0 ? 0 : millis;
        // Adding 500 rounds to the nearest second. Example: 3725400 ms gives 3725 s, which is 1 h,
        // 2 min and 5 s, so "1:02:05". Negative input shows as 0:00:00, and outputs longer than 8
        // characters lose their trailing characters.
        long temp = (millis2 + 500) / 1000;
        long hours2 = temp / 3600;
        long temp2 = temp - (hours2 * 3600);
        long min = temp2 / 60;
        long sec = temp2 - (60 * min);
        String s = Long.toString(hours2) + ":" + (min < 10 ? "0" : "") + Long.toString(min) + ":" + (sec >= 10 ? "" : "0") + Long.toString(sec);
        if (s.length() > 8) {
            return s.substring(0, 8);
        }
        return s;
    }

    public static final long computeSize(int kings1, int kings2, int men1, int men2, boolean trace) {
        long checkSum = 0;
        // edgeMen runs from 0 to min(men2, 5), and each split's partSize is added, so men2 = 0
        // adds exactly one part.
        for (int edgeMen = 0; edgeMen <= Math.min(men2, 5); edgeMen++) {
            long itemSize = partSize(kings1, kings2, men1, men2, edgeMen);
            if (trace) {
                System.out.println("part f=" + edgeMen + " size " + itemSize);
            }
            checkSum += itemSize;
        }
        if (trace) {
            System.out.println("total size " + checkSum);
        }
        return checkSum;
    }

    public static String currentDateString() {
        Calendar cal = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, hence the +1,
        // and the result has the form year.mm.dd.
        int year = cal.get(1);
        int month = 1 + cal.get(2);
        int day = cal.get(5);
        return "" + year + "." + (month < 10 ? "0" : "") + month + "." + (day < 10 ? "0" : "") + day;
    }

    public static int divRound(int divident, int divisor) {
        // Rounds half away from zero for a positive divisor: 7/2 gives (7+1)/2 = 4, and -7/2 gives
        // (-7-1)/2 = -4.
        int offset = divisor / 2;
        return (divident > 0 ? divident + offset : divident - offset) / divisor;
    }

    public static String formatScore(int v) {
        // The last digit is dropped, and the rest is shown as units and hundredths. Example: 12345
        // becomes 1234 and so "12.34", and -5 becomes "-0.00". Values beyond ±1000000 give "X".
        if (v < -1000000 || v > 1000000) {
            return "X";
        }
        int signum = signum(v);
        int temp = Math.abs(v) / 10;
        int mainPart = temp / 100;
        int secondPart = temp % 100;
        return "" + (signum < 0 ? "-" : "") + mainPart + "." + (secondPart < 10 ? "0" : "") + secondPart;
    }

    /**
     * Accepts both notations and "*"; any other input, including null, gives "?".
     */
    public static String mapResultCode(String resultCode) {
        if ("1-0".equals(resultCode)) {
            return "2-0";
        }
        if ("2-0".equals(resultCode)) {
            return "2-0";
        }
        if ("1/2-1/2".equals(resultCode)) {
            return "1-1";
        }
        if ("1-1".equals(resultCode)) {
            return "1-1";
        }
        if ("0-1".equals(resultCode)) {
            return "0-2";
        }
        if ("0-2".equals(resultCode)) {
            return "0-2";
        }
        if ("*".equals(resultCode)) {
            return "*";
        }
        return "?";
    }

    public static void pause(int ms) {
        // On the EDT, invokeAndBlock lets the UI keep handling events while the task sleeps. Any
        // other thread sleeps directly.
        if (com.codename1.ui.CN.isEdt()) {
            com.codename1.ui.CN.invokeAndBlock(SleepTask.create(ms));
        } else {
            sleepMillis((long) ms);
        }
    }

    public static final boolean isEndgameDbPosition(Position p) {
        int mc = p.countPieces();
        // Requires 2 to egdbMaxPieces pieces, no capture for the side to move, and pieces on both
        // sides.
        return mc <= Options.getInstance().egdbMaxPieces && !p.hasCapture() && mc >= 2 && p.whiteMen + p.whiteKings > 0 && p.blackMen + p.blackKings > 0;
    }

    /**
     * Every cell is cleared first, and codes[1..50] are then read by square number, so codes[0] is
     * ignored and codes needs at least 51 entries. w and W give 1 and 2, z and Z give -1 and -2,
     * and e gives 0. An unknown code stops filling, so later squares stay 0.
     */
    public static void fillBoardFromCodes(int[][] board, char[] codes) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                board[i][j] = 0;
            }
        }
        for (int sq = 1; sq <= 50; sq++) {
            int coord = BoardTables.squareCoords[BoardTables.numberToSquare[sq]];
            int x = coord % 10;
            int y = coord / 10;
            switch (codes[sq]) {
                case 'e':
                    board[x][y] = 0;
                    break;
                case 'w':
                    board[x][y] = 1;
                    break;
                case 'z':
                    board[x][y] = -1;
                    break;
                case 'W':
                    board[x][y] = 2;
                    break;
                case 'Z':
                    board[x][y] = -2;
                    break;
                default:
                    board[x][y] = 0;
                    System.out.println("*** error: illegal piece code '" + codes[sq] + "'");
                    return;
            }
        }
    }

    public static String passThrough(String sender) {
        return sender;
    }

    public static final byte toByte(int anInt) {
        // Keeps the low 8 bits, so 200 becomes the byte -56; unsignedByte maps it back to 200.
        return (byte) (anInt & 255);
    }

    public static boolean isDigit(int c) {
        return 48 <= c && c <= 57;
    }

    public static boolean isSeparator(int c) {
        // True for exactly four code values: 10, 21, 32 and 43.
        return c == 10 || c == 21 || c == 32 || c == 43;
    }

    public static boolean isAsciiLetter(int c) {
        return (97 <= c && c <= 122) || (65 <= c && c <= 90);
    }

    public static int bitCount(long bb) {
        // Adds the bits in 2-bit groups, then in 4-bit and 8-bit groups, then folds by 8, 16 and
        // 32. The mask 127 keeps the count from 0 to 64; for example, 0xFF gives 8.
        long bb2 = bb - ((bb >>> 1) & 6148914691236517205L);
        long bb3 = (bb2 & 3689348814741910323L) + ((bb2 >>> 2) & 3689348814741910323L);
        long bb4 = 1085102592571150095L & (bb3 + (bb3 >>> 4));
        long bb5 = bb4 + (bb4 >>> 8);
        long bb6 = bb5 + (bb5 >>> 16);
        return ((int) (bb6 + (bb6 >>> 32))) & 127;
    }

    public static long lowestBit(long bb) {
        // In two's complement, bb & -bb keeps only the lowest set bit; 0 gives 0.
        return bb & (-bb);
    }

    public static String htmlNewline() {
        return "<br>\n";
    }

    public static long reverseBits(long bb) {
        // Swaps adjacent bits, then pairs, nibbles and bytes, and the last line reorders the four
        // 16-bit quarters. Bit i moves to bit 63 - i, so reverseBits(1) is Long.MIN_VALUE.
        long bb2 = ((bb >>> 1) & 6148914691236517205L) | ((bb & 6148914691236517205L) << 1);
        long bb3 = ((bb2 >>> 2) & 3689348814741910323L) | ((bb2 & 3689348814741910323L) << 2);
        long bb4 = ((bb3 >>> 4) & 1085102592571150095L) | ((bb3 & 1085102592571150095L) << 4);
        long bb5 = ((bb4 >>> 8) & 71777214294589695L) | ((bb4 & 71777214294589695L) << 8);
        return (((bb5 << 48) | ((bb5 & 4294901760L) << 16)) | ((bb5 >>> 16) & 4294901760L)) | (bb5 >>> 48);
    }

    public static int power(int base, int exp) {
        // Plain repeated multiplication; an exponent of 0 or less gives 1, and results larger than
        // int wrap.
        int result = 1;
        for (int i = 0; i < exp; i++) {
            result *= base;
        }
        return result;
    }

    public static int multiplyUnlessSentinel(int a, int b) {
        // When b is -1000001 it is returned unscaled; formatScore shows that value as "X".
        if (b == -1000001) {
            return b;
        }
        return a * b;
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static final String resultFromCode(int resultCode) {
        switch (resultCode) {
            // Maps 0, 1 and 2 to two-point results; any other code gives "*".
            case 0:
                return "0-2";
            case 1:
                return "1-1";
            case 2:
                return "2-0";
            default:
                return "*";
        }
    }

    public static int roundToInt(double v) {
        // Adds 0.5 and truncates toward zero, so 2.5 gives 3 but -1.7 gives -1.
        return (int) (v + 0.5d);
    }

    public static final int scoreBucket(int score) {
        // The order of tests sets the buckets: 3000 and up gives 2, 500 to 2999 gives 4, -3000 and
        // below gives 0, -2999 to -500 gives 4, and everything in between gives 1.
        if (score >= 3000) {
            return 2;
        }
        if (score >= 500) {
            return 4;
        }
        if (score <= -3000) {
            return 0;
        }
        if (score <= -500) {
            return 4;
        }
        return 1;
    }

    public static final long clearLowestBit(long bb) {
        // Clears the lowest set bit; 0 stays 0. The initTables loops rely on this to end.
        return bb & (bb - 1);
    }

    public static int signum(int value) {
        if (value > 0) {
            return 1;
        }
        if (value < 0) {
            return -1;
        }
        return 0;
    }

    public static final int unsignedByte(byte aByte) {
        return (aByte & 255) + 0;
    }

    public static String nonBreakingSpace() {
        return "&nbsp;";
    }

    public static boolean isOnBoardSum(int originX, int originY, int dx, int dy, int size) {
        // Both sums must lie within 1 to 5 and their total must not exceed size. Example: origin
        // (2, 2) plus (1, 1) passes for size 6 (3 + 3 = 6) but fails for size 5.
        int x_tilde = originX + dx;
        int y_tilde = originY + dy;
        if (x_tilde >= 1 && x_tilde <= 5 && y_tilde >= 1 && y_tilde <= 5 && x_tilde + y_tilde <= size) {
            return true;
        }
        return false;
    }

    public static int squareIndex(int quadrant, int xi, int eta, int num) {
        // Packs four fields as quadrant*512 + xi*64 + eta*8 + num. formatPositionKey prints them
        // back as separate digits when xi, eta and num are each 0 to 7.
        return (quadrant * 512) + (xi * 64) + (eta * 8) + num;
    }

    // Gathers the scattered bits of a board pattern into an 8-bit table index
    public static int bitsToSquareW(long w) {
        long temp = w & 0x630c618c31863L;
        // The final masks keep the result between 0 and 255, which is always a valid index into
        // the 256-entry low tables.
        return ((int) (((temp >> 3) | (3 & temp) | (temp >> 7) | ((temp >> 10) & 192)) & 255)) & 255;
    }

    // Gathers the scattered bits of a board pattern into a 9-bit table index
    public static int bitsToSquareX(long x) {
        // The six output masks (1, 6, 8, 48, 64, 384) do not overlap and add up to 511, so the
        // index always falls within the 512-entry high tables.
        return (int) ((x & 1) | ((x >> 4) & 6) | ((x >> 8) & 8) | ((x >> 12) & 48) | ((x >> 16) & 64) | ((x >> 20) & 384));
    }

    // Gathers the scattered bits of a board pattern into a 9-bit table index
    public static int bitsToSquareY(long y) {
        // The output masks here (3, 4, 24, 32, 192, 256) also add up to 511 without overlap,
        // giving the same 0 to 511 range as bitsToSquareX with a different bit layout.
        return (int) (((y >> 3) & 3) | ((y >> 7) & 4) | ((y >> 11) & 24) | ((y >> 15) & 32) | ((y >> 19) & 192) | ((y >> 23) & 256));
    }
}
