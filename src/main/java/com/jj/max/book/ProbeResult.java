package com.jj.max.book;

/**
 * Transposition table entry for opening book. */
public class ProbeResult {

	/** Negamax child results. */
	public int score;

	public byte marked;

	/**
	 * Set to 1 once the score is final.
	 */
	public byte found;

	/**
	 * Holds the bits above bit 22 of the packed word.
	 */
	public int depth;
}
