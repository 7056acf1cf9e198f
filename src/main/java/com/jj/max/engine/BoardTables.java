package com.jj.max.engine;

/**
 * BoardTables contains static tables and bit masks used by the engine.
 */
public class BoardTables {

    /** Row * 10 + column of each square, -1 for unused indexes. */
    public static final int[] squareCoords;

    /** Per-square row value table, 0 for unused indexes. */
    public static final int[] squareDistance;

    /** A global comparator for Position moves used by many classes. */
    public static final PriorityComparator scoreComparator = new PriorityComparator();

    /** Bit masks for each square. */
    public static final long[] bitMasks = new long[54];

    /** Masks of all bits below each square's bit. */
    public static final long[] hashKeysInverse = new long[54];

    static {
        // This must run before any table below is used. Static fields are initialized in source
        // order.
        initBitTables();

        // square number to index, 0 for unused indexes
        squareToNumber = new int[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                //
                0, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20, 0, 21, 22, 23, 24, 25, 26, 27, 28,
                29, 30, 0, 31, 32, 33, 34, 35, 36, 37,
                38, 39, 40, 0, 41, 42, 43, 44, 45, 46,
                47, 48, 49, 50
        };

        // index to square number
        numberToSquare = new int[]{
                0, 0, 1, 2, 3, 4, 5, 6, 7, 8,
                9, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20, 22, 23, 24, 25, 26, 27, 28, 29, 30,
                31, 33, 34, 35, 36, 37, 38, 39, 40, 41,
                42, 44, 45, 46, 47, 48, 49, 50, 51, 52,
                53
        };

        // row * 10 + column to index ( -1 is "off board")
        numberToIndex = new int[]{
                -1, 0, -1, 1, -1, 2, -1, 3, -1, 4,
                5, -1, 6, -1, 7, -1, 8, -1, 9, -1,
                -1, 11, -1, 12, -1, 13, -1, 14, -1, 15,
                16, -1, 17, -1, 18, -1, 19, -1, 20, -1,
                -1, 22, -1, 23, -1, 24, -1, 25, -1, 26,
                27, -1, 28, -1, 29, -1, 30, -1, 31, -1,
                -1, 33, -1, 34, -1, 35, -1, 36, -1, 37,
                38, -1, 39, -1, 40, -1, 41, -1, 42, -1,
                -1, 44, -1, 45, -1, 46, -1, 47, -1, 48,
                49, -1, 50, -1, 51, -1, 52, -1, 53, -1
        };

        // row * 10 + column, -1 for unused indexes
        squareCoords = new int[]{
                1, 3, 5, 7, 9, 10, 12, 14, 16, 18,
                -1, 21, 23, 25, 27, 29, 30, 32, 34, 36,
                38, -1, 41, 43, 45, 47, 49, 50, 52, 54,
                56, 58, -1, 61, 63, 65, 67, 69, 70, 72,
                74, 76, 78, -1, 81, 83, 85, 87, 89, 90,
                92, 94, 96, 98
        };

        // row values from 10 down to 1, 0 for unused indexes
        squareDistance = new int[]{
                10, 10, 10, 10, 10, 9, 9, 9, 9, 9,
                0, 8, 8, 8, 8, 8, 7, 7, 7, 7,
                7, 0, 6, 6, 6, 6, 6, 5, 5, 5,
                5, 5, 0, 4, 4, 4, 4, 4, 3, 3,
                3, 3, 3, 0, 2, 2, 2, 2, 2, 1,
                1, 1, 1, 1
        };
    }

    /** Names of supported languages. */
    public static final String[] languageNames = new String[]{
            "English", "Spanish", "German", "French",
            "Dutch", "Portugese", "Russian", "Chinese"
    };

    /**
     * Fills bitMasks and hashKeysInverse.
     */
    private static void initBitTables() {

        long b = 1;
        // There are 54 indexes, which matches the length of each table.
        for (int i = 0; i < 54; i++) {
            bitMasks[i] = b;
            // the bits below index i; the shift is done on long, as the indexes reach 53
            hashKeysInverse[i] = ((1L << (i + 1)) - 1) ^ bitMasks[i];
            b <<= 1;
        }
    }

    // tables
    /** Row * 10 + column to index table (-1 is off board). */
    public static final int[] numberToIndex;

    /** Square number to index mapping. */
    public static final int[] squareToNumber;

    /** Index to square number mapping. */
    public static final int[] numberToSquare;
}
