package com.jj.max.engine;

import com.jj.max.search.Position;

import java.util.Comparator;

/**
 * PriorityComparator orders moves by descending score.
 */
public class PriorityComparator implements Comparator<Position> {
    /**
     * Compares two moves by score, higher scores first.
     *
     * @param m1 the first move
     * @param m2 the second move
     * @return 1, -1 or 0
     */
    @Override
    public int compare(Position m1, Position m2) {
        // The comparison is reversed, so sorting gives the highest score first. Equal scores
        // return 0 and keep their relative order in a stable sort.
        if (m1.score < m2.score)
            return 1;

        if (m1.score > m2.score)
            return -1;

        return 0;
    }

}
