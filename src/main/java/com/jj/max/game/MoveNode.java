package com.jj.max.game;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.search.Position;

/*
 * A single node in the game tree
 */
public class MoveNode {
	public Position position;			// position after this move

	public int count;					// number of captured pieces, 0 for a move without capture
	/**
	 * Twenty entries bound the longest capture chain that can be recorded.
	 */
	public int moves[] =  new int[20];	// captured squares in capture order
	public int values[] =  new int[20];	// landing squares after each capture

	/****************************************************************************/
	// board contents used by the capture search
	private static final int squareMask[][] = new int[10][];	// computation area

	static {
		for (int i = 0; i < squareMask.length; i++)
			squareMask[i] = new int[10];
	}

	public MoveNode() {
		this.position = new Position();
	}

	// find the landing square between two successive captured squares
	private int midSquare(final int src, final int dm, final int dst) {
		// separate coordinates
		final int srcFile = BoardTables.squareCoords[src]%10;
		// squareCoords packs a square as rank*10 + file, so %10 gives the file and /10 the rank.
		final int dmFile = BoardTables.squareCoords[dm]%10;
		final int dstFile = BoardTables.squareCoords[dst]%10;
		final int srcRank = BoardTables.squareCoords[src]/10;
		final int dmRank = BoardTables.squareCoords[dm]/10;
		final int dstRank = BoardTables.squareCoords[dst]/10;

		int file, rank;
		if (Math.abs(srcFile - dstFile) == Math.abs(srcRank - dstRank)) {	// src and dst on one diagonal
			// When src and dst share a diagonal, the landing square lies halfway between dm's file
			// and dst's file, on the diagonal from src through dm.
			file = BoardUtil.roundToInt((dstFile + dmFile)/2);
			rank = (dmFile - srcFile == dmRank - srcRank) ? srcRank + (file - srcFile) : srcRank - (file - srcFile);
		} else if (dmFile - srcFile == dmRank - srcRank) { // src-dm diagonal with equal file and rank steps
			// Otherwise the landing square is where the src-dm diagonal crosses the other diagonal
			// through dst, found by solving the two line equations.
			file = (dstFile + dstRank - (srcRank - srcFile))/2;
			rank = (dstFile + dstRank + (srcRank - srcFile))/2;
		} else { // src-dm diagonal with opposite file and rank steps
			file = (srcFile + srcRank - (dstRank - dstFile))/2;
			rank = (srcFile + srcRank + (dstRank - dstFile))/2;
		}

		return BoardTables.numberToIndex[file + rank*10];
	}

	// compute the landing squares corresponding to the captured squares
	private void computeValues() {
		int x = position.fromSquare;

		// Each landing square is where the piece stands before the next capture, so it becomes the
		// source for the following one.
		for (int i = 0; i < count - 1; i++)
			values[i] = x = midSquare(x, moves[i], moves[i + 1]);

		// The final landing square is always the move's destination.
		values[count - 1] = position.toSquare;
	}

	// infer the captured squares of the capturing move from o to n
	private void captureSearch(final Position o, final Position n) {
		o.fillBoard(squareMask);

		// On failure the chain is left partly filled and values are not computed.
		if (!tryCapture(n.fromSquare)) {
			com.codename1.ui.CN.log("unable to match captured squares");
			return;
		}

		computeValues();
	}

	// find a capture chain starting from the given square
	private boolean tryCapture(final int pos) {
		int x = BoardTables.squareCoords[pos];
		final int file = x%10;
		final int rank = x/10;
		final int type = squareAt(file, rank);
		// The moving piece's own square is cleared so the search can pass over or land on it.
		squareMask[file][rank] = 0;

		// Types 1 and -1 jump one square at a time; any other type searches along whole diagonals.
		return ((type == 1) || (type == -1)) ? searchLeaper(type, file, rank) : searchCapture(type, file, rank);
	}

	// find a capture chain of a piece moving along whole diagonals
	private boolean searchCapture(final int side, final int file, final int rank) {
		if (searchAllDirections(side, file, rank, 0, 0L))
			return true;

		return false;
	}

	private boolean searchDirection(final int side, final int file, final int rank,
							 	    final int fileStep, final int rankStep,
							 	    final int chain, final long bitMask) {
		int x = file;
		int y = rank;

		do {
			x += fileStep;
			y += rankStep;
		} while (squareAt(x, y) == 0);

		final int piece = squareAt(x, y);

		// A capture needs an enemy piece, one of opposite sign to side; 9 marks off-board and 0
		// empty.
		if ((piece == 9) || (piece*side >= 0))
			return false;

		final int captured = BoardTables.numberToIndex[y*10 + x];
		final long mask = BoardTables.bitMasks[captured];
		// Each piece may be captured only once per chain, tracked by its bit in bitMask.
		if ((bitMask&mask) != 0)
			return false;

		// try each empty landing square behind the captured piece
		for (int landX = x + fileStep, landY = y + rankStep; squareAt(landX, landY) == 0; landX += fileStep, landY += rankStep) {
			// remember captured square
			moves[chain] = captured;

			// continue the capture from there, or match the captured set and destination
			final long newMask = bitMask|mask;
			// Continuing the chain is tried before stopping, so the longest matching chain is
			// found first.
			if (searchAllDirections(side, landX, landY, chain + 1, newMask))
				return true;
			final int landing = BoardTables.numberToIndex[landY*10 + landX];
			// The search succeeds only when the captured set and the final square both match the
			// recorded move.
			if ((newMask == position.captured) && (landing == position.toSquare))
				return true;
		}

		return false;
	}

	// find captures in each direction
	private boolean searchAllDirections(final int side, final int file, final int rank,
							   		    final int chain, final long bitMask) {
		return (searchDirection(side, file, rank,  1,  1, chain, bitMask) ||
				searchDirection(side, file, rank, -1,  1, chain, bitMask) ||
				searchDirection(side, file, rank,  1, -1, chain, bitMask) ||
				searchDirection(side, file, rank, -1, -1, chain, bitMask));
	}

	// find a capture chain of a piece jumping over adjacent squares
	private boolean searchLeaper(final int side, final int file, final int rank) {
		if (searchLeaperFrom(side, file, rank, 0, 0L))
			return true;

		return false;
	}

	private boolean tryLeap(final int side, final int overFile, final int overRank,
						    final int landFile, final int landRank,
						    final int chain, final long bitMask) {
		int x = squareAt(overFile, overRank);

		if ((x == 9) || (x*side >= 0))
			return false;

		x = BoardTables.numberToIndex[overRank*10 + overFile];
		final long mask = BoardTables.bitMasks[x];

		if ((bitMask&mask) != 0)
			return false;

		// A leaper lands only on the empty square right behind the captured piece.
		if (squareAt(landFile, landRank) != 0)
			return false;

		moves[chain] = x;

		// continue the capture from the landing square, or match the captured set and destination
		final long newMask = bitMask|mask;
		return searchLeaperFrom(side, landFile, landRank, chain + 1, newMask) ||
			   ((newMask == position.captured) && (BoardTables.numberToIndex[landRank*10 + landFile] == position.toSquare));
	}

	// search for captures after a leap
	private boolean searchLeaperFrom(final int side, final int file, final int rank,
									 final int chain, final long bitMask) {
		return tryLeap(side, file + 1, rank + 1, file + 2, rank + 2, chain, bitMask) ||
			   tryLeap(side, file - 1, rank + 1, file - 2, rank + 2, chain, bitMask) ||
			   tryLeap(side, file + 1, rank - 1, file + 2, rank - 2, chain, bitMask) ||
			   tryLeap(side, file - 1, rank - 1, file - 2, rank - 2, chain, bitMask);
	}

	private int squareAt(final int file, final int rank) {
		if ((file >= 0) && (file < 10) && (rank >= 0) && (rank < 10))
			return squareMask[file][rank];

		// 9 stands for any square off the 10×10 board, which stops the diagonal scans and blocks
		// captures.
		return 9;
	}

	/****************************************************************************/
	public final void copyFrom(final MoveNode node) {
		this.position.copyFrom(node.position);
		this.count = node.count;
		System.arraycopy(node.values, 0, this.values, 0, this.values.length);
		System.arraycopy(node.moves, 0, this.moves, 0, this.moves.length);
	}

	// fill the captured and landing squares of the move from o to n
	public void setFrom(final Position o, final Position n) {
		// The capture count is the number of bits set in the captured mask; non-captures record 0.
		count = n.isCapture() ? BoardUtil.bitCount(n.captured) : 0;

		if (count > 0)
			captureSearch(o, n);
	}

	public void update(final Position o, final Position n) {
		position.copyFrom(n);
		count = n.isCapture() ? BoardUtil.bitCount(n.captured) : 0;

		if (count > 0)
			captureSearch(o, n);
	}

	/****************************************************************************/
	public MoveNode(final Position pos) {
		this.position = pos;
	}

	public MoveNode(final MoveNode gameNode) {
		this.position = new Position(gameNode.position);
		this.count = gameNode.count;
		System.arraycopy(gameNode.values, 0, this.values, 0, this.values.length);
		System.arraycopy(gameNode.moves, 0, this.moves, 0, this.moves.length);
	}

	public MoveNode(final Position start, final boolean resetHistory) {
		this.position = new Position(start);

		// start position: no move and no captures
		this.position.validity = 0;
		this.count = 0;
	}
}
