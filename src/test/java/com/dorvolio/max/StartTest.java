package com.dorvolio.max;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void opensTheBoardOnTheStartPosition() throws Exception {
        ChessGameController game = AppHarness.start();
        assertEquals("Board", b.a.r.i.g().x1());
        assertEquals(game.getView(), b.a.r.i.g());
        assertEquals(new com.jj.max.search.Position(true).toFen(), game.getBoard().toFen());
    }
}
