/*
 * Holds a line of moves, each packed into a short by encodeMove: bit 0 is the capture flag, bits 1
 * to 6 the source square and bits 7 to 12 the destination. A line is built backwards, prepend
 * putting one move before another line's moves, and formatMove turns a packed move back into
 * square numbers.
 */
package com.jj.max.search;

import com.jj.max.engine.BoardTables;

public class MoveLine
{

    private final short moves[];
    private int length;

    public MoveLine(int depth)
    {
        length = 0;
        moves = new short[68 - depth];
    }

    public static String formatMove(short move)
    {
        StringBuilder sb = new StringBuilder();
        int src = move >> 1 & 0x3f;
        boolean capture = (move & 1) != 0;
        int dest = move >> 7 & 0x3f;
        sb.append(BoardTables.squareToNumber[src]);
        sb.append(capture ? "x" : "-");
        sb.append(BoardTables.squareToNumber[dest]);
        return sb.toString();
    }

    public static short encodeMove(Position child)
    {
        // Example: source 10, destination 15, capture gives 20 | 1920 | 1 = 1941; formatMove
        // recovers 10 and 15.
        int m = child.fromSquare << 1 | child.toSquare << 7;
        if (child.isCapture())
            m |= 1;
        return (short) m;
    }

    public void reset()
    {
        length = 0;
    }

    public void prepend(Position move, MoveLine other)
    {
        moves[0] = encodeMove(move);
        // other must hold at most 67 - depth moves, one less than this line's capacity.
        System.arraycopy(other.moves, 0, moves, 1, other.length);
        length = 1 + other.length;
    }

    public short get(int j)
    {
        return moves[j];
    }

    public int size()
    {
        return length;
    }

    public void setFirst(Position move)
    {
        moves[0] = encodeMove(move);
        length = 1;
    }

    @Override
    public String toString()
    {
        String sb = "";
        for (int i = 0; i < length; i++)
        {
            sb +=formatMove(moves[i] );
            sb +=" ";
        }

        return sb ;
    }

}
