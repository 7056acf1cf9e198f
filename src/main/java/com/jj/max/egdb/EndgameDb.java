/*
 * Loads one compressed endgame table for each combination of four piece counts accepted by
 * BoardUtil.isOnBoardSum with limit 4, and looks up positions in them. loadAll fills the static
 * cache and must run before evaluate. evaluate picks a table by the piece counts seen from the
 * side to move, gets a position index from EndgameIndexer, and decodeSymbol walks the run-length
 * coded block holding that index. Each decoded symbol packs five base-3 results, one per position.
 */
package com.jj.max.egdb;

import com.jj.max.engine.BoardUtil;
import com.jj.max.search.Position;

import java.io.IOException;
import java.io.InputStream;

public class EndgameDb {
    
	private final int tableId;
	private static final EndgameDb[] cache = new EndgameDb[4096];
	private final int[] blockIndex;
	private final long[] partCounts;
	private byte[] data;
	public static long lookups;
	
	public EndgameDb(int id, int size1, int size2, int size3, int size4)
	{
		this.tableId = id;

		// Five positions per symbol, 255 symbols per block.
		long positionCount = BoardUtil.countPositions(size1, size2, size3, size4);
		// Both divisions round up: 1000 positions need 200 symbols, which fit in one block of 255
		// symbols, that is 1275 positions, the block size decodeSymbol assumes.
		long totalSymbolCount = (positionCount + 5 - 1) / 5;
		int blocksRequired = (int) ((totalSymbolCount + 255 - 1) / 255);
		this.blockIndex = new int[blocksRequired];

		// partCounts has at most six entries because EndgameIndexer sums partCounts[i] only for i
		// below its count of pieces on the first five squares.
		int partMax = Math.min(5, size4);
		this.partCounts = new long[(partMax + 1)];

		for(int i = 0; i <= partMax; i++)
			this.partCounts[i] = BoardUtil.partSize(size1, size2, size3, size4, i);
	}

	public static boolean loadAll() {
		
		com.codename1.ui.CN.log("init egdb, pieces 4");

		BinomialTable.initTable();

		for (int i = 0; i < cache.length; i++) {
			
			// The slot number packs four 3-bit counts: slot 513 gives size1 1, size2 0, size3 0
			// and size4 1.
			int size1 = i % 8;
			int size2 = (i / 8) % 8;
			int size3 = (i / 64) % 8;
			int size4 = i / 512;
			
			// Rejected combinations keep a null cache slot, so evaluate must never be asked for
			// one.
			if (!BoardUtil.isOnBoardSum(size4, size3, size2, size1, 4)) continue;

			cache[i] = new EndgameDb(i,size4,size3,size2,size1);
					
			// The first failed load aborts loadAll, leaving every later slot unloaded.
			if (!cache[i].loadTable()) { 

				return false;
			}
		}

		System.gc();
		
		return true;
	}

	private boolean loadTable(){
		
		boolean success = false;
		InputStream btbInput;
		String fileName = BoardUtil.formatPositionKey(tableId, ".cpr");
		byte[] byteData;
		
		btbInput = com.codename1.ui.Display.getInstance().getResourceAsStream(EndgameDb.class, "/" + fileName);
		
		if (btbInput != null) {
			try {
				
				byteData = com.codename1.io.Util.readInputStream(btbInput);
				
				if (byteData != null) {

					// The file starts with one 4-byte offset per block, then the compressed data;
					// only the data part is kept, so offsets count from its first byte.
					data = new byte[byteData.length - blockIndex.length * 4];
					System.arraycopy(byteData, blockIndex.length*4, data, 0, data.length);
					
					for (int i = 0; i < blockIndex.length; i++) {
						int idx = i * 4;
						// Offsets are big-endian: bytes 00 00 01 02 give 258.
						blockIndex[i] = BoardUtil.unsignedByte(byteData[idx + 0]) * 0x1000000
							          + BoardUtil.unsignedByte(byteData[idx + 1]) * 0x10000
							          + BoardUtil.unsignedByte(byteData[idx + 2]) * 0x00100
							          + BoardUtil.unsignedByte(byteData[idx + 3]) * 0x00001;
					}

					success = true;
				}
				else { 
					com.codename1.ui.CN.log(fileName + ": NO bytes read!!!");
				}
				
				btbInput.close();
				
			} catch (IOException e) {
				com.codename1.ui.CN.log(fileName + ": IO exception reading weights");
			}
		}
		else {
			com.codename1.ui.CN.log(fileName + ": input stream is null!");
		}
		
		return success;
	}
	
	//Return 0 if the side to move has no pieces left.
	
	public static int evaluate(Position h, EndgameIndexer indexer)
	{
		// Counts every call, including those that return early.
		lookups++;
		
		int ownKings;
		int ownMen;
		int otherKings;
		int otherMen;
		long index;
		
		// A sideToMove of 1 makes white the side to move, whose own pieces come first.
		if (h.sideToMove == 1) {

			if ((h.whiteKings + h.whiteMen) == 0)
				return 0;
			else {
				ownKings = h.whiteKings;
				ownMen = h.whiteMen;
				otherKings = h.blackKings;
				otherMen = h.blackMen;
			}
		}
		else
		{
			if ((h.blackKings + h.blackMen) == 0)
				return 0;
			else {
				ownKings = h.blackKings;
				ownMen = h.blackMen;
				otherKings = h.whiteKings;
				otherMen = h.whiteMen;
			}
		}

		// The counts go in the order own kings, other kings, own men, other men to find the table.
		int index1 = BoardUtil.squareIndex(ownKings, otherKings, ownMen, otherMen);

		// The indexer needs this table's part sizes to offset its index.
		index = indexer.indexOf(h, cache[index1].partCounts);
		return cache[index1].decodeSymbol(index);
	}

	private static final int[] powersOfThree = new int[] { 1, 3, 9, 27, 81 };

	private int decodeSymbol(long index)
	{
		// Each block covers 1275 positions; rest is the offset inside the block and power picks
		// which of a symbol's five digits is wanted.
		long wholeBlock = index / 1275;
		int dataPos = blockIndex[(int)wholeBlock];

		int rest = (int)(index % 1275);
		int symbol;
		int metasymbol;

		int power = rest % 5;

		// Each byte is either a literal symbol covering five positions, or one of the codes 243 to
		// 255 naming a run: 255 gives an explicit symbol and run length, the others a fixed symbol
		// with a length read from the next byte or fixed at 4, 3 or 2.
		while (true)
		{
				metasymbol = BoardUtil.unsignedByte(data[dataPos++]);

				switch (metasymbol)
				{
						case 255:
								symbol = BoardUtil.unsignedByte(data[dataPos++]);
								metasymbol = BoardUtil.unsignedByte(data[dataPos++]);
								rest -= metasymbol * 5;
								break;
						case 254:
								symbol = 242;
								metasymbol = BoardUtil.unsignedByte(data[dataPos++]);
								rest -= metasymbol * 5;
								break;
						case 253:
								symbol = 242;
								metasymbol = 4;
								rest -= metasymbol * 5;
								break;
						case 252:
								symbol = 242;
								metasymbol = 3;
								rest -= metasymbol * 5;
								break;
						case 251:
								symbol = 242;
								metasymbol = 2;
								rest -= metasymbol * 5;
								break;
						case 250:
								symbol = 121;
								metasymbol = BoardUtil.unsignedByte(data[dataPos++]);
								rest -= metasymbol * 5;
								break;
						case 249:
								symbol = 121;
								metasymbol = 4;
								rest -= metasymbol * 5;
								break;
						case 248:
								symbol = 121;
								metasymbol = 3;
								rest -= metasymbol * 5;
								break;
						case 247:
								symbol = 121;
								metasymbol = 2;
								rest -= metasymbol * 5;
								break;
						case 246:
								symbol = 0;
								metasymbol = BoardUtil.unsignedByte(data[dataPos++]);
								rest -= metasymbol * 5;
								break;
						case 245:
								symbol = 0;
								metasymbol = 4;
								rest -= metasymbol * 5;
								break;
						case 244:
								symbol = 0;
								metasymbol = 3;
								rest -= metasymbol * 5;
								break;
						case 243:
								symbol = 0;
								metasymbol = 2;
								rest -= metasymbol * 5;
								break;
						default:
								symbol = metasymbol;
								rest -= 5;
								break;
				}

				// When rest turns negative the current entry covers the target. With rest 7, the
				// first literal leaves 2 and the second leaves -3, so the second symbol is used.
				if (rest < 0)
						break;
		}

		// The result is a base-3 digit between 0 and 2; power 2 gives (symbol / 9) % 3.
		return (symbol / powersOfThree[power]) % 3;
	}
}
