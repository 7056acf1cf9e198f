package com.dorvolio.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jj.max.engine.Options;

public class AnalyzerTest {
    /** Analyze (menu): walks back to the start, marks the move that loses the last man, reports it. */
    @Test
    public void marksTheLosingMoveAndBuildsTheReport() throws Exception {
        ChessGameController game = AppHarness.start();
        // A 200 ms think time keeps the analysis well inside the 30-second wait below.
        Options.getInstance().thinkTime = 200;
        AppHarness.onEdt(() -> game.loadFromText("[FEN \"W:W34:B23\"]\n1. 34-29 23x34 *"));
        AppHarness.onEdt(game::onMenuAnalyze);
        AppHarness.waitFor(() -> game.analyzer.html != null && !game.isAnalyzing(), 30000);
        String html = game.analyzer.html;
        assertTrue(html, html.contains("<b>1. 34-29 ?? </b>"));
        assertTrue(html, html.contains("23x34"));
        // the diagram before the marked move, then the final position
        assertTrue(html, html.contains("[FEN \"W:W34:B23\"]"));
        // After the analysis the game is back at its start: index 0 and the FEN loaded above.
        assertEquals(0, game.getGame().getIndex());
        assertEquals("W:W34:B23", game.getBoard().toFen());
    }
}
