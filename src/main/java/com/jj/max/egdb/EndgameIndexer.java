/*
 * Computes an endgame table index for a position. Pieces are sorted into five groups of 0-based
 * square numbers, seen from the side to move: own kings, other kings, own men, and other men split
 * into the first five squares and the rest. When black moves the bitboards are mirrored so the
 * mover is always numbered like white. Each group's squares are then reduced by the squares of
 * other groups below them, ranked with binomial sums, and combined as mixed-radix digits. The
 * group and count arrays are fields overwritten on every call.
 */
package com.jj.max.egdb;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.search.Position;

/**
 * Computes the endgame database index of a position.
 */
public class EndgameIndexer {
 	
	private final int[] countsG = new int[6];
	private final int[] countsF = new int[6];
	private final int[] countsH = new int[6];
	
	private final int[] sideA = new int[6];
	private final int[] sideB = new int[6];
	private final int[] sideC = new int[6];
	private final int[] sideD = new int[5];
	private final int[] sideE = new int[6];
		
	/**
	 * Ranks a set as the sum of C(square, i+1) over its entries: squares 1 and 3 give C(1,1) +
	 * C(3,2) = 4.
	 */
	private long sumBinomials(int[] sides, int side5)
	{
		long sum = 0;
		int sum_index = 0;
		for (int i = 0; i < side5; i++) {
			sum += BinomialTable.binomial[sides[i]][sum_index++ + 1];
		}
		return sum;
	}
	
	public final long indexOf(Position h, long[] partCounts)
	{
		
		int side1 = 0;
		int side2 = 0;
		int side3 = 0;
		int side4 = 0;
		int side5 = 0;
		
		if (h.sideToMove == 1) {
						
			// Masking out kings leaves the men only.
			long areaC = h.whitePieces & (~h.kings);
			while (areaC != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaC);
				sideC[side3++] = BoardTables.squareToNumber[from] - 1;
				areaC = BoardUtil.clearLowestBit(areaC);	
			}
			
			long areaA = h.whitePieces & h.kings;
			while (areaA != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaA);
				sideA[side1++] = BoardTables.squareToNumber[from] - 1;
				areaA = BoardUtil.clearLowestBit(areaA);
			}
		
			long areaDE = h.blackPieces & (~h.kings);
			while (areaDE != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaDE);
				int squareDE = BoardTables.squareToNumber[from] - 1;
				// Other men on squares 0 to 4 go to the D group, all others to E.
				if (squareDE < 5)
					sideD[side4++] = squareDE;
				else
					sideE[side5++] = squareDE;

				areaDE = BoardUtil.clearLowestBit(areaDE);	
			}
				
			long areaB = h.blackPieces & h.kings;
			while (areaB != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaB);
				sideB[side2++] = BoardTables.squareToNumber[from] - 1;
				areaB = BoardUtil.clearLowestBit(areaB);
			}
		}
		else //Else black to move: swap the sides and reverse the bitboards.
		{
			long areaC = h.blackPieces & (~h.kings);
			// Mirroring lets the black mover's pieces be numbered as if they were white's.
			areaC = BoardUtil.reverseBitsShifted(areaC);
			while (areaC != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaC);
				sideC[side3++] = BoardTables.squareToNumber[from] - 1;
				areaC = BoardUtil.clearLowestBit(areaC);	
			}
			
			long areaA = h.blackPieces & h.kings;
			areaA = BoardUtil.reverseBitsShifted(areaA);
			while (areaA != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaA);
				sideA[side1++] = BoardTables.squareToNumber[from] - 1;
				areaA = BoardUtil.clearLowestBit(areaA);
			}
		
			long areaDE = h.whitePieces & (~h.kings);
			areaDE = BoardUtil.reverseBitsShifted(areaDE);
			while (areaDE != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaDE);
				int squareDE = BoardTables.squareToNumber[from] - 1;
				if (squareDE < 5)
					sideD[side4++] = squareDE;
				else
					sideE[side5++] = squareDE;

				areaDE = BoardUtil.clearLowestBit(areaDE);	
			}
				
			long areaB = h.whitePieces & h.kings;
			areaB = BoardUtil.reverseBitsShifted(areaB);
			while (areaB != 0)
			{
				int from = BoardUtil.lowestBitIndex(areaB);
				sideB[side2++] = BoardTables.squareToNumber[from] - 1;
				areaB = BoardUtil.clearLowestBit(areaB);
			}
		}

		//Count the E squares below each C square
		
		for (int i = 0; i < side3; i++) {
			// Removing each lower E square makes a C square a rank among squares E leaves free;
			// square 12 with E squares 7 and 20 becomes 12 - 1 - 5 = 6 after the later subtraction
			// of 5.
			int counts = 0;
			for (int j = 0; j < side5; j++) {
				if (sideE[j] < sideC[i]) counts++;
			}
			countsH[i] = counts;
		}  
		
		//Count the C, D and E squares below each B square
		
		for (int i = 0; i < side2; i++) {
			int counts = 0;
			for (int j = 0; j < side3; j++) {
				if (sideC[j] < sideB[i]) counts++;
			}
			for (int j = 0; j < side4; j++) {
				if (sideD[j] < sideB[i]) counts++;
			}
			for (int j = 0; j < side5; j++) {
				if (sideE[j] < sideB[i]) counts++;
			}
			countsF[i] = counts;
		} //End f calculations.
		
		//Count the B, C, D and E squares below each A square
		
		for (int i = 0; i < side1; i++) {
			int counts = 0;
			for (int j = 0; j < side2; j++) {
				if (sideB[j] < sideA[i]) counts++;
			}
			for (int j = 0; j < side3; j++) {
				if (sideC[j] < sideA[i]) counts++;
			}
			for (int j = 0; j < side4; j++) {
				if (sideD[j] < sideA[i]) counts++;
			}
			for (int j = 0; j < side5; j++) {
				if (sideE[j] < sideA[i]) counts++;
			}
			countsG[i] = counts;
		} // End g
		
		//Reassign H branch numbers
		for (int i = 0; i < side3; i++) sideC[i] -= countsH[i];
	
		//Reassign F branch numbers
		for (int i = 0; i < side2; i++) sideB[i] -= countsF[i];

		//Reassign G branch numbers
		for (int i = 0; i < side1; i++) sideA[i] -= countsG[i];
		
		//Reassign E branch numbers
		for (int i = 0; i < side5; i++) sideE[i] -= 5;
		
		//Reassign C branch numbers
		for (int i = 0; i < side3; i++) sideC[i] -= 5;
		
		//Combine the ranks of all groups into a single index.
		
		long index;
		// These factors give the count of placements for each group within the ranges set by the
		// constants used here.
		long arrayT  = BinomialTable.binomial[5][side4]; //branch D
		long arrayT1 = BinomialTable.binomial[40][side5]; //branch E
		long arrayT2 = BinomialTable.binomial[45 -side5][side3]; //branch C
		long arrayT3 = BinomialTable.binomial[50 -side3-side5-side4][side2]; //branch B
		
		long temp1;
		long temp2;
		temp1 =  arrayT * arrayT1;
		temp2 =  temp1  * arrayT2;
		
		// The index is D + |D|·(E + |E|·(C + |C|·(B + |B|·A))), where each bar is the size of that
		// group's range.
		index  = sumBinomials(sideD, side4);
		index += arrayT * sumBinomials(sideE,side5);
		index += temp1 * sumBinomials(sideC,side3);
		index += temp2 * sumBinomials(sideB,side2);
		index += arrayT3 * temp2 * sumBinomials(sideA,side1);
		
		long len = 0;
	    // Adding the part sizes for every smaller D count keeps positions with different numbers
	    // of men on the first five squares in separate ranges: two D men add partCounts[0] +
	    // partCounts[1].
	    for (int i = 0; i < side4; i++) len += partCounts[i];
        
		index += len;
		return index;
	}
}
