package com.dorvolio.max;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void opensTheBoardOnTheStartPosition() throws Exception {
        ChessGameController game = AppHarness.start();
        assertEquals("Board", b.a.r.i.g().x1());
        assertEquals(game.getView(), b.a.r.i.g());
        assertEquals(new com.jj.max.search.Position(true).toFen(), game.getBoard().toFen());
    }

    @Test
    public void anExceptionOnTheEdtIsLoggedWithVersionOsAndForm() throws Exception {
        AppHarness.start();
        final List<String> lines = new ArrayList<String>();
        b.a.i.q.install(new b.a.i.q() {
            @Override
            protected void print(String text, int level) {
                synchronized (lines) {
                    lines.add(text);
                }
            }
        });
        b.a.r.i.b(() -> {
            throw new IllegalStateException("boom");
        });
        AppHarness.waitFor(() -> {
            synchronized (lines) {
                return lines.contains("Current Form Board");
            }
        }, 10000);
        synchronized (lines) {
            int at = lines.indexOf("Exception in Maximus version 2.03");
            assertEquals("OS " + b.a.r.i.k(), lines.get(at + 1));
            assertEquals("Error java.lang.IllegalStateException: boom", lines.get(at + 2));
        }
    }
}
