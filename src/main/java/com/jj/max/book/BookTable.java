package com.jj.max.book;


import java.util.Arrays;

public class BookTable {

	/**
	 * A single shared table, filled only after setStorage supplies the array.
	 */
	private static final BookTable INSTANCE = new BookTable();

	/** Packed entries, two longs per slot. */
	private volatile long[] data;

	/** Number of slots. */
	private int capacity;

	/**
	 * Always capacity - 1. With capacity a power of two, key & mask is a slot index in
	 * 0..capacity-1.
	 */
	private long mask;

	private long storeCount = 0L;

	/**
	 * Counts inserts into empty slots. storeCount also counts updates and entries dropped on a
	 * full table.
	 */
	private long newStores = 0L;

	private long matchCount = 0L;

	private long probeCount = 0L;

	private long hitCount = 0L;

	private long missCount = 0L;

	private int maxProbe = 0;

	/**
	 * Rises with each insert. Only clear and resetStats set it back to 0, and clearMarks leaves
	 * it.
	 */
	private int occupied = 0;

	// A slot is empty when its key has no bits set above bit 22.
	private boolean isEmpty(int index) {

		return (this.data[index * 2 + 1] & ~((1L << 23) - 1)) == 0x0L;
	}

	private BookTable() {
	}

	public static BookTable getInstance() {
		return INSTANCE;
	}

	private static byte exactFlag(long v) {

		return (byte) (v & 1);
	}

	private static int decodeGeneration(long v) {

		// Reads bits 23 and up. With marked and found of 0 or 1, packEntry sets none of them, so
		// entries it wrote decode to 0 here.
		return (int) (v >>> 23);
	}

	private static byte markFlag(long v)
	{
		return (byte) ((v >> 1) & 0x1);
	}

	private static int decodeScore(long v)
	{
		// Works out to 21 bits, matching the width that packEntry writes.
		final int VALUE_MASK = (1 << (64 - 2 - 23 - 1 - 17)) - 1;
		final int VALUE_NUM_BITS = 21;
		int value = (int) (v >> 2);
		value &= VALUE_MASK;
		// Sign-extends bit 20. For example, a stored 0x1FFFFF decodes to -1.
		if ((value & (1 << (VALUE_NUM_BITS - 1))) != 0)
				value |= ~VALUE_MASK;
		return value;
	}

	private void writeSlot(int index, long key, int score, byte marked, byte found) {
		long word0 = packEntry(score, marked, found);
		// The key is written first, then word0, so the slot is never empty while its data is half
		// written.
		this.data[index * 2 + 1] = key;
		this.data[index * 2 + 0] = word0;
	}

	/**
	 * Pack various values into single long.
	 */
	private static long packEntry(int score, byte marked, byte found) {
		// For example, a score of -1 masks to 0x1FFFFF and sits in the word as 0x7FFFFC.
		final long VALUE_MASK = 0x1fffffL;

		// Layout: bit 0 found, bit 1 marked, bits 2 to 22 the score. The score is masked to 21
		// bits, so values outside roughly ±1M wrap.
		return (marked << 1) | ((score & VALUE_MASK) << 2)
				| found;
	}

	public void clear()
	{
		// Assumes setStorage has already been called.
		Arrays.fill(this.data, 0L);
		resetStats();
	}

	/**
	 * Clear all marks from table.
	 */
	public final void clearMarks() {

		// Every slot is visited, empty ones too. Bit 0 lives in the data word, not the key word,
		// so an empty slot stays empty.
		for (int i = 0; i < capacity; i++) {

			long word0 = this.data[i * 2 + 0];

			// Clears only bit 0, the solved flag. The marked bit and the score are kept.
			if ((word0 & 1) != 0L) {
				word0 ^= 1;
			}

			this.data[i * 2 + 0] = word0;
		}
	}


	/**
	 * Use key to find result in table.
	 */
	public ProbeResult probe(long position, ProbeResult result) {

		// On a hit the given result is filled and returned. On a miss it is left alone and null is
		// returned.
		probeCount++;
		// Capacity is a power of two, so masking the key picks the home slot.
		int initialIndex = (int) (mask & position);
		int index = initialIndex;
		int probe = 0;

		// Linear probing stops at the first empty slot, since store never places a key past one.
		while (!isEmpty(index)) {

			int base = index * 2;

			if (this.data[base + 1] == position)
			{
				hitCount++;
				long word0 = this.data[base + 0];
				result.score = decodeScore(word0);
				result.marked = markFlag(word0);
				result.found = exactFlag(word0);
				result.depth = decodeGeneration(word0);

				return result;
			}

			index += 1;
			// Wraps to the start of the array. A full table with no match is a miss after one
			// pass around it.
			index %= capacity;
			probe++;

			if (probe > maxProbe) {
				maxProbe = probe;
			}

			if (probe >= capacity) {
				break;
			}
		}

		missCount++;

		return null;
	}

	public void resetStats()
	{
		storeCount = 0L;
		newStores = 0L;
		matchCount = 0L;
		probeCount = 0L;
		hitCount = 0L;
		missCount = 0L;
		occupied = 0;
		maxProbe = 0;
	}

	/** Mark an entry. */
	public final void markEntry(long key) {

		int initialIndex = (int) (mask & key);
		int index = initialIndex;
		int probe = 0;

		// An absent key is not inserted. The call just returns.
		while (true) {

			int base = index * 2;

			if (this.data[base + 1] == key)
			{
				long word0 = this.data[base + 0];

				if ((word0 & 0x1) != 0x1) {

					word0 = word0 | 0x1;
				}

				this.data[base + 0] = word0;
				matchCount++;
				return;
			}

			// The key check comes first, so an entry in a slot is found before that slot's
			// emptiness is tested.
			if (isEmpty(index)) {
				return;
			}

			index += 1;
			index %= capacity;
			probe++;

			if (probe > maxProbe)
				maxProbe = probe;

			// A key not found in one pass around a full table is not there.
			if (probe >= capacity)
				return;
		}
	}

	/**
	 * Store an entry.
	 */
	public final void store( long position, int score, byte marked,byte found) {

		storeCount++;


		int initialIndex = (int) (mask & position);
		int index = initialIndex;
		int probe = 0;


		while (true) {

			int base = index * 2;

			// first check if we have a matching position
			if (this.data[base + 1] == position)
			{		
				// Replaces score and flags in place, and occupied is not counted again.
				writeSlot(index, position, score, marked, found);
				matchCount++;
				return;
			}

			if (isEmpty(index)) {

				writeSlot(index, position, score, marked, found);
				newStores++;
				occupied++;
				return;
			}

			index += 1;
			index %= capacity;
			probe++;

			if (probe > maxProbe) maxProbe = probe;

			// Gives up after one full pass around the table, and the entry is dropped.
			if (probe >= capacity) {
				com.codename1.ui.CN.log("book.TT.store error: table full");
				return;
			}
		}
	}

	/**
	 * Allocate new storage for requested bits.
	 *
	 */
	public final void setStorage(int bits, long[] data)
	{
		// bits must be at most 30. data must hold at least 2 × capacity longs.
		capacity = 1 << bits;
		// For example, bits 20 gives capacity 1,048,576 and mask 0xFFFFF, so data needs 2,097,152
		// longs.
		mask = capacity - 1;
		// Existing contents and counters are kept. Call clear to wipe a reused array.
		this.data = data;
	}

}
