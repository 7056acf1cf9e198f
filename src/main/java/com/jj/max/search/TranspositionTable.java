package com.jj.max.search;

import java.util.Arrays;

/**
 * A transposition table made of clusters of entries. Each entry takes two
 * longs: the first holds the key bits, the score (21 bits) and the generation
 * (1 bit), xor-ed with the second shifted left by 22; the second holds the
 * best move, the depth (8 bits) and the bound type (2 bits).
 */
public class TranspositionTable {

    private final int clusterSize;
    private volatile long[] table;
    private long mask;
    private int size;
    private int generation;
    private long storeCount = 0, probeCount = 0, hitCount = 0;
    private int bits;

    public TranspositionTable(int n, int clusterSize) {
        this.clusterSize = clusterSize;
        resize(n);
    }

    private void resetCounters() {
        storeCount = 0;
        probeCount = 0;
        hitCount = 0;
    }

    private void writeEntry(int i, long key, int depth, int valScore, int boundFlag, long bestLine, int generation) {
        long a = packFirstWord(key, valScore, generation), b = packSecondWord(bestLine, depth, boundFlag);
        // The first word is xor-ed with the second shifted left by 22, so a torn write between the
        // two words fails the key check in probe.
        table[i] = a ^ (b << 22);
        table[i+1] = b;
    }

    public void clear() {
        Arrays.fill(table, 0);
        generation = 0;
        resetCounters();
    }

    /**
     * Probe the table for a position; fills the given entry and returns it,
     * or returns null if the position is not stored.
     */
    public TableEntry probe(long boardHash, TableEntry it) {
        probeCount++;
        // Index = (hash & mask) × clusterSize × 2 longs; with clusterSize 4 and hash bucket 3, the
        // cluster starts at long 24.
        final int cluster = ((int) (boardHash & mask) * clusterSize) * 2;
        for (int i = 0; i < clusterSize; i++) {
            final int base = (i * 2) + cluster;
            final long a = table[base], b = table[base + 1];
            final long c = a ^ (b << 22);
            if (getKey(c) == getKey(boardHash)) {
                hitCount++;
                it.score = getScore(c);
                it.boundType = getBoundType(b);
                it.depth = getDepth(b);
                it.move = getMove(b);
                return it;
            }
        }
        return null;
    }

    public void nextGeneration() {
        generation ^= 1;
        resetCounters();
    }

    /**
     * Inner method to resize
     */
    public final void resize(int value) {
        if (value == 0) {
            return;
        }
        // value is the entry count in bits, limited to 0..21; 0 keeps the current table.
        if (value < 0 || value > 21) {
            com.codename1.ui.CN.log("Illegal TT size " + value + " bits");
            return;
        }
        table = null;
        System.gc();
        Thread.yield();
        final int n = (1 << value);
        try {
            size = n;
            // mask counts clusters, so size must be a multiple of clusterSize.
            mask = size / clusterSize - 1;
            table = new long[n * 2];
            bits = value;
        }
        catch (OutOfMemoryError x) {
            com.codename1.ui.CN.log("Not enough memory for TT " + value + " bits");
            // revert to previous size
            try {
                size = (1 << bits);
                mask = size / clusterSize - 1;
                table = new long[size * 2];
            }
            catch (OutOfMemoryError y) {
                com.codename1.ui.CN.log("Not enough memory for TT " + bits + " bits");
                com.codename1.ui.CN.callSerially(MemoryErrorHandler.getInstance());
                return;
            }
        }
        com.codename1.ui.CN.log("init TT");
        // start with generation 0
        generation = 0;
        // The book is given the same array, so it shares storage with this table.
        com.jj.max.book.BookTable.getInstance().setStorage(bits, table);
    }

    /**
     * Replace worst (shallow depth) entry or empty space
     */
    public final void store(long boardHash, int score, int boundFlag, long bestLine, int depth) {
        storeCount++;
        final int cluster = ((int) (mask & boardHash) * clusterSize) * 2;
        int rep = cluster;
        for (int i = 0; i < clusterSize; i++) {
            final int base = (i * 2) + cluster;
            final long a = table[base], b = table[base + 1], c = a ^ (b << 22);
            final long c1 = getKey(c);
            final int g0 = getEntryGeneration(c);
            // can put this new position here
            if ((c1 == 0) || (getKey(table[base]) == 0) || (c1 == getKey(boardHash)) || g0 != generation) {
                writeEntry(base, boardHash, depth, score, boundFlag, bestLine, generation);
                return;
            }
            // otherwise remember the shallowest entry for replacement
            else if (i > 0 && (getDepth(table[base + 1]) < getDepth(table[rep + 1]))) {
                rep = base;
            }
        }
        // replace the shallowest entry
        writeEntry(rep, boardHash, depth, score, boundFlag, bestLine, generation);
    }

    public void release() {
    }

    /**
     * Gets the Entry's generation
     */
    private static int getEntryGeneration(long e) {
        return (int) (e & 1l);
    }

    /**
     * Gets the Entry's depth score
     */
    private static int getDepth(long e) {
        return (int) ((e >> 2) & 0x00000000000000ffL);
    }

    /**
     * Gets the Entry's stored match key
     */
    private static long getKey(long e) {
        // Only the bits above bit 22 form the key; the lower bits hold the score and the
        // generation.
        return e & 0xffffffffff800000L;
    }

    /**
     * Gets the Entry's best move
     */
    private static long getMove(long e) {
        return (e >>> 10);
    }

    /**
     * Gets the Entry's bound type
     */
    private static int getBoundType(long e) {
        return (int) (e & 3L);
    }

    private static int getScore(long entry) {
        // The 21-bit score is sign-extended from bit 20, so it can hold values from about -1048576
        // to 1048575.
        int k = (int) ((entry >>> 1) & 0x00000000001fffffL);
        if ((k & 0x00100000) != 0) {
            k |= 0xffe00000;
        }
        return k;
    }

    private static long packFirstWord(long key, int value, int generation) {
        return (key & 0xffffffffff800000L) | ((value & 0x00000000001fffffL) << 1) | generation;
    }

    private static long packSecondWord(long move, int depth, int boundFlag) {
        return boundFlag | (depth << 2) | (move << 10);
    }


}
