package com.jj.max.book;

import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Engine;
import com.jj.max.search.MoveGenerator;
import com.jj.max.search.Position;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 *
 * A class used to implement the openings book.
 *
 * Maintains a single static instance of a Transposition Table.
 *
 */

public class OpeningBook {
    
    private final BookTable table = BookTable.getInstance();
    private final ProbeResult scratch = new ProbeResult();
    private static final OpeningBook INSTANCE = new OpeningBook();
    private final Position root = new Position();
    private final MoveGenerator moveGen = new MoveGenerator();
    private final EntryComparator comparator = new EntryComparator();
    private Position[] moves;
    private int visits;        
    
    private OpeningBook() {
    }
    
    public static OpeningBook getInstance() {
        return INSTANCE;
    }
    
    /**
     * Reads one node of the pre-order book stream and all its children. Children must be generated
     * and sorted in the same order the file was written, or every later byte is read against the
     * wrong position.
     */
    private void readNode(Position n, InputStream stream, int movesStartIdx) throws IOException {
        
        // Position already read elsewhere in the tree.
        if (table.probe(n.hashKey,scratch) != null) {
            return;
        }

        visits += 1;
        int val = stream.read();
        
        // Current node is internal node. Generate its moves.
        // Sort the moves with the comparator's move key.
        // Read all child nodes recursively.
        
        if (val == 0) {
            table.store(n.hashKey, 0, (byte) val,(byte) 0);
            
            // Children are written into moves after movesStartIdx + n_m, so each recursion level
            // owns its own slice of the shared array.
            int n_m = moveGen.generate(n, moves, movesStartIdx, true);
            // Sorting by EntryComparator makes the child order independent of generator order,
            // which the file layout depends on.
            Arrays.sort(moves, movesStartIdx, movesStartIdx + n_m, comparator);
            
            for (int i = 0; i < n_m; i++) {
                
                Position m = moves[movesStartIdx + i];
                m.applyFrom(n);
                
                readNode(m, stream, movesStartIdx + n_m);
            }
        }
        
        // Current node is leaf. Read the score, high byte first, then low byte.
        
        else if (val == 1) {
            // The high byte goes through BoardUtil.toByte before scaling, so the 16-bit score can
            // come out negative.
            val = BoardUtil.toByte(stream.read()) * 256 + stream.read();
            table.store(n.hashKey, val, (byte) 1, (byte) 0);
        }
        
        // Unknown node type.
        
        else {
            System.out.println("improper leaf value " + val);
            // Any tag other than 0 or 1 aborts the whole load, and readBookFile then reports
            // failure.
            throw new IOException();
        }   
    }

    
    
    /**
     * Initialize opening book table from chosen location
     */
    
    private boolean readBookFile(String filePath) {
        
        boolean success;
        InputStream bookDataStream = com.codename1.ui.Display.getInstance().getResourceAsStream(getClass(), "/" + filePath);
                     
        if (bookDataStream == null) {
            success = false;
            com.codename1.ui.CN.log("error: opening book not found");
        } 
        else {
            root.resetPosition();
            try {
                visits = 0;
                // The root starts at index 0 of the moves array, and deeper levels take slices
                // above it.
                readNode(root, bookDataStream, 0);
                // The stream is closed here on success, and in the catch when readNode throws.
                bookDataStream.close();
                com.codename1.ui.CN.log("load book");
                success = true;
            } 
            catch (IOException ex) {
                System.out.println(ex.getMessage());
                success = false;
                try {
                    bookDataStream.close();
                } catch (IOException closeError) {
                    // no op
                }
            }
        }
        
        return success;
    }
    
    
    

    // search a game tree and store all values in the table.
 
    private int search(Position h, int movesIdx, int depth) {

        int val;

        // Current node evaluation already calculated.
        
        ProbeResult result = table.probe(h.hashKey,scratch);
        
        // A position missing from the table gives a null result here, so every reachable position
        // must have been stored by readNode.
        if (result.found == 1) {
            val = result.score;
            return val;
        }
        else {
            visits += 1;
            
            // Leaves were stored with marked = 1. markEntry sets bit 0, so the next probe reports
            // found == 1.
            if (result.marked == 1) {
                // Leaf of the book: flag it as solved and return its stored score.
                table.markEntry(h.hashKey);
                val = result.score;
                return val;
            }
            else {               
                byte marked = 0;
                byte found = 1;
                int n_m = moveGen.generate(h, moves, movesIdx, true);
                // Stays below every 16-bit leaf score, so any child value replaces it.
                int bestScore = -1073741823;
                
                // Search each node to find the best possible score. Save that
                // score in the table.
                
                for (int i = 0; i < n_m; i++) {
                    Position child = moves[movesIdx + i];
                    child.applyFrom(h);
                    // The child score is negated because it is scored from the opponent's side.
                    val = -search(child, movesIdx + n_m, depth + 1);                      
                    bestScore = Math.max(bestScore, val);
                    moves[movesIdx + i].score = val;
                }
                
                // Stored with found = 1 and marked = 0, so later probes return this score
                // directly.
                table.store(h.hashKey, bestScore, marked, found);
                return bestScore;
            }               
            
        }
        
    }
    
    
    // Build the opening book score table from a root game.

    private void buildBook() {
        // Clears the solved bit left by an earlier build, so every node is searched again.
        table.clearMarks();
        root.resetPosition();
        visits = 0;
        search(root, 0, 0);
    }
    

    
    /**
     * Gives n a score from the side that moved into it. Positions not in the book get 1000001,
     * which is above any 16-bit book score.
     */
    public void applyBookScore(Position n) {
        
        ProbeResult result = table.probe(n.hashKey, scratch);
        
        if (result == null) {
            
            // Position is not in the book, so give it the maximum value.
            
            n.score = 1000001;   
        }
        else {
            
            // If result is not null, invert and return evaluation. 
            
            n.score = -result.score;
        }

    }
    
    
    /**
     * Return true if opening book was successfully initialized.
     */

    public boolean load(Engine engine) {
        
        table.clear();
        // The engine's moves array is borrowed during loading and let go afterwards.
        moves = engine.getMoves();
        // buildBook runs only after a full read, because search depends on every book node being
        // present.
        boolean success = readBookFile("book784k_app2.0.dat");
        
        if (success) {
            buildBook();
        }
        
        // Release the moves array for garbage collection.
        
        moves = null;
        System.gc();
        return success;
        
    }


}
