/*
 * Orders moves by a packed key of from square, to square and captured pieces, so the opening book
 * always sorts each node's generated moves into the same order.
 */
package com.jj.max.book;

import com.jj.max.search.Position;

import java.util.Comparator;

public class EntryComparator implements Comparator<Position> {
	
	@Override
    public int compare(final Position a, final Position b) {
            // Non-captures add zero to the key, so their ordering rests on the from and to squares
            // alone.
            final long z_a = a.isCapture() ? a.captured : 0;
            final long z_b = b.isCapture() ? b.captured : 0;
            final long lock_a = a.fromSquare | (a.toSquare << 6) | (z_a << 6);
            final long lock_b = b.fromSquare | (b.toSquare << 6) | (z_b << 6);
            if (lock_a > lock_b)
                    return +1;
            if (lock_a < lock_b)
                    return -1;
            return 0;
    }
}
