/*
 * Keeps a game as a linear list of move nodes with a cursor, plus per-position arrays for scores,
 * bounds and clock times that share the node index. Index 0 holds the start node, placed there by
 * the constructor, clear and setStart. append cuts off any nodes after the cursor before adding
 * the new move, so going back and playing another move replaces the old continuation. The
 * navigation methods move the cursor, the move-number helpers derive full-move counts from it, and
 * toString lists the moves with a marker after the current one.
 */
package com.jj.max.game;

import com.jj.max.engine.Options;
import com.jj.max.search.Position;
import com.jj.max.search.ThinkMode;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * The game as a line of move nodes
 */
public class MoveTree {
	private final Options timeControl;	// thinking options
	private final StringBuilder text;		// to display the current state of the game
	private final GameInfo info;			// game information
	/**
	 * One node per ply: index 0 is the start position, and index i is the position after the i-th
	 * move played from it.
	 */
	private final ArrayList<MoveNode> nodes;
	private int current;					// current position (index into nodes)
	private boolean fromSetup;				// game was started from a non-standard position?
	private final int scores[];			// evaluations for each game position
	private final int bounds[];			// bounds for each game position
	public final long whiteTime[];			// clock time for white at each position
	public final long blackTime[];			// clock time for black at each position
	private boolean modified;				// was the game changed?

	/**
	 * Each of the four arrays holds 300 entries, indexed like nodes. Bounds start at -1000001, the
	 * same value that append and reset write into cleared entries.
	 */
	public MoveTree(final Position startPosition, final boolean fromSetup) {
		this.timeControl = Options.getInstance();
		this.text = new StringBuilder(2100);

		this.info = new GameInfo();
		this.nodes = new ArrayList<MoveNode>();
		this.nodes.add(new MoveNode(startPosition, true));
		this.current = 0;
		this.fromSetup = fromSetup;
		this.scores = new int[300];
		this.bounds = new int[300];
		this.whiteTime = new long[300];
		this.blackTime = new long[300];
		Arrays.fill(this.scores, 0);
		Arrays.fill(this.bounds, -1000001);
		modified = false;
	}

	// insert new position into move tree
	public void append(final MoveNode node, final int score, final int bound) {
		// Every position's hash is recomputed here and again after the new node is linked below.
		refreshAll();
		// Removing from the end keeps lower indices stable. With the cursor at 2 in a list of 5
		// nodes, nodes 4 and 3 are dropped and their score and bound are cleared.
		for (int i = this.nodes.size() - 1; i > this.current; i--) {	// truncate the tree at this point before adding new move
			this.nodes.remove(i);
			this.scores[i] = 0;
			this.bounds[i] = -1000001;
		}

		// The score and bound belong to the position the move was played from, not to the new
		// node.
		this.scores[this.current] = score;
		this.bounds[this.current] = bound;
		this.nodes.add(new MoveNode(node));
		this.current = this.nodes.size() - 1;

		Position source = this.nodes.get(this.current).position;
		Position target = this.nodes.get(this.current - 1).position;

		// A reversible move links back to the prior position and extends its reversible count by
		// one, so 3 becomes 4. An irreversible move breaks the chain and restarts the count at 0.
		if (source.isReversible()) {
			source.previous = target;
			source.reversibleCount = target.reversibleCount + 1;
		} else {
			source.previous = null;
			source.reversibleCount = 0;
		}

		refreshAll();
		modified = true;
	}

	public void refreshAll() {
		for (int i = 0; i < this.nodes.size(); i++)
			this.nodes.get(i).position.updateHash();
	}

	/**
	 * Resets only the per-position arrays and, if asked, the header; the node list and cursor
	 * stay. Start clocks are in milliseconds: a schedule with minutes1 = 5 gives 300000, and a
	 * Fischer start of 300 seconds also gives 300000. Other modes leave both clocks at 0.
	 */
	public void reset(final boolean resetInfo) {
		if (resetInfo)
			this.info.setDefaults();

		Arrays.fill(this.scores, 0);
		Arrays.fill(this.bounds, -1000001);
		Arrays.fill(this.whiteTime, 0L);
		Arrays.fill(this.blackTime, 0L);
		if (this.timeControl.thinkMode == ThinkMode.THINK_SCHEDULE) {
			this.whiteTime[0] = this.timeControl.minutes1 * 60 * 1000;
			this.blackTime[0] = this.timeControl.minutes1 * 60 * 1000;
		} else if (this.timeControl.thinkMode == ThinkMode.THINK_FISCHER) {
			this.whiteTime[0] = this.timeControl.fischerStart * 1000;
			this.blackTime[0] = this.timeControl.fischerStart * 1000;
		}
	}

	/**
	 * Copies each node through the MoveNode copy constructor and copies the header fields into
	 * this tree's own GameInfo, which stays the same object.
	 */
	public final void copyFrom(final MoveTree moveTree) {
		this.info.copyFrom(moveTree.getInfo());
		this.fromSetup = moveTree.fromSetup;
		this.modified = moveTree.modified;
		this.nodes.clear();
		for (final MoveNode node : moveTree.nodes)
			this.nodes.add(new MoveNode(node));

		this.current = moveTree.current;
		System.arraycopy(moveTree.scores, 0, this.scores, 0, this.scores.length);
		System.arraycopy(moveTree.bounds, 0, this.bounds, 0, this.bounds.length);
		System.arraycopy(moveTree.whiteTime, 0, this.whiteTime, 0, this.whiteTime.length);
		System.arraycopy(moveTree.blackTime, 0, this.blackTime, 0, this.blackTime.length);
	}

	public MoveNode getCurrent() {
		return this.nodes.get(this.current);
	}

	public MoveNode getFirst() {
		return this.nodes.get(0);
	}

	public GameInfo getInfo() {
		return info;
	}

	/**
	 * Returns null instead of throwing for an index outside the list.
	 */
	public MoveNode getNode(final int i) {
		if ((i >= 0) && (i < this.nodes.size()))
			return this.nodes.get(i);
		else
			return null;
	}

	public int size() {
		return this.nodes.size();
	}

	public int getIndex() {
		return this.current;
	}

	public MoveNode getLast() {
		return this.nodes.get(this.nodes.size() - 1);
	}

	// get the current move pair's number (0 in the initial position)
	public int getMoveNumber(final int color) {
		// startPly is 1 only when a set-up game begins with negative sideToMove. From a standard
		// start, cursor 1 gives 1 for a positive color and 0 for the other, and cursor 2 gives 1
		// for both.
		final int startPly = (isFromSetup() && (this.nodes.get(0).position.sideToMove < 0)) ? 1 : 0;

		return (color > 0) ? ((this.current + (startPly ^ 1))/2) : ((this.current + startPly)/2);
	}

	public int getMovesLeft(final int color) {
		int startPly = (isFromSetup() && (this.nodes.get(0).position.sideToMove < 0)) ? 1 : 0;
		// Uses the same move-number formula as getMoveNumber.
		final int moveNumber = (color > 0) ? ((this.current + (startPly ^ 1))/2) : ((this.current + startPly)/2);

		// In schedule mode with moves1 = 40 and moves2 = 20, move number 35 leaves 5 and move 45
		// leaves 15, and from move 60 on a fixed 40 is returned.
		switch (this.timeControl.thinkMode) {
			case THINK_FISCHER:
				return 40;
			case THINK_TIME:
			case THINK_TRAIN:
			case THINK_PLY:
				return 1;
			case THINK_SCHEDULE:
				final int moves1 = this.timeControl.moves1;
				if (moveNumber < moves1)
					return moves1 - moveNumber;
				final int moves2 = this.timeControl.moves2;
				if (moveNumber < moves1 + moves2)
					return moves1 + moves2 - moveNumber;
				return 40;
		}

		// Returned for any mode the switch does not list.
		return 0;
	}

	/**
	 * Returns the internal array itself, so writes by a caller change this tree's bounds.
	 */
	public int [] getBounds() {
		return bounds;
	}

	public void updateInfo(final Options options) {
		this.info.fillDefaults(options);
	}

	public boolean isModified() {
		return this.modified;
	}

	public boolean isFromSetup() {
		return this.fromSetup;
	}

	public void clear() {
		this.nodes.clear();
		// Restarts from a new Position(true) node as a game that is not set up, and resets the
		// header as well.
		this.nodes.add(new MoveNode(new Position(true), true));

		this.current = 0;
		this.fromSetup = false;
		reset(true);
		this.modified = false;
	}

	/**
	 * At the last node the cursor stays where it is and null is returned.
	 */
	public MoveNode next() {
		if (this.current + 1 < this.nodes.size())
			return this.nodes.get(++this.current);
		else
			return null;
	}

	/**
	 * Expects the cursor to be above 0.
	 */
	public MoveNode previous() {
		return this.nodes.get(--this.current);
	}

	@Override
	public String toString() {
		int index;

		this.text.setLength(0);

		// When a set-up game starts with negative sideToMove, the first line gets a placeholder
		// for the absent first half-move and every ply number is shifted by one.
		index = (isFromSetup()&&(this.nodes.get(0).position.sideToMove < 0)) ? 1 : 0;
		if (index == 1)
			this.text.append("  1.  ...    ");
		else
			this.text.append("  1. ");

		for (int i = 1; i < this.nodes.size(); i++) {
			final MoveNode node = this.nodes.get(i);

			int moveNumber = i + index;
			// An odd ply number starts a move pair: from a standard start, ply 3 prints "2. ",
			// while ply 1 is covered by the header above.
			if ((i > 1) && (moveNumber%2 == 1))
				this.text.append(Integer.toString(1 + moveNumber/2) + ". ");

			this.text.append(node.position.toMoveString());
			final String marker = (i == this.current) ? "<" : " ";
			this.text.append(" " + marker);

			// An even ply number ends a line, so each line holds one move pair.
			if (moveNumber%2 != 1)
				this.text.append("\n");
			else
				this.text.append(" ");
		}

		return this.text.toString();
	}

	public void rewind() {
		this.current = 0;
	}

	public void setModified(final boolean modified) {
		this.modified = modified;
	}

	/**
	 * Clamps into range: -3 becomes 0, and 9 becomes 4 in a tree of 5 nodes.
	 */
	public void setIndex(int i) {
		if (i < 0)
			i = 0;
		else if (i >= size())
			i = size() - 1;
		this.current = i;
	}

	public void setBound(final int i, final int score, final int bound) {
		this.scores[i] = score;
		this.bounds[i] = bound;
	}

	/**
	 * Replaces the whole game with a single start node marked as set up; the header is kept unless
	 * resetInfo is true.
	 */
	public void setStart(final Position startPosition, final boolean resetInfo) {
		this.nodes.clear();
		this.nodes.add(new MoveNode(startPosition, true));
		this.current = 0;
		this.fromSetup = true;
		reset(resetInfo);
		modified = false;
	}
}
