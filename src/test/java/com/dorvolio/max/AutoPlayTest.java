/*
 * Checks that the engine-versus-engine mode plays a tiny position to its end and leaves the
 * result, board and clock consistent with that end.
 */
package com.dorvolio.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jj.max.engine.Options;

public class AutoPlayTest {
    /** Max_vs_Max (menu): the engine plays both sides until one has no move; board and clock follow. */
    @Test
    public void playsBothSidesToTheEnd() throws Exception {
        ChessGameController game = AppHarness.start();
        Options.getInstance().thinkTime = 200;
        AppHarness.onEdt(() -> game.loadFromText("[FEN \"W:W33,38:B23\"]\n*"));
        AppHarness.onEdt(game::onMenuMaxVsMax);
        // A size of 4 is the start node plus three moves. The mode must also have stopped, or the
        // game could still be changing when the asserts run.
        AppHarness.waitFor(() -> game.getGame().size() == 4 && !game.isAutoPlaying(), 30000);
        assertEquals("2-0", game.getGame().getInfo().result);
        assertTrue(game.getBoard().toFen().endsWith(":B"));
        assertTrue(game.getTimer().getTime(1) > 0);
        assertFalse(game.isAutoPlaying());
    }
}
