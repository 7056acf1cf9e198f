/*
 * Starts the whole app through AppHarness and checks two things: that the first form shown is the
 * board on the start position, and what an exception thrown on the EDT writes to the log. For the
 * second, the log is swapped for one that collects each printed line, and the test waits until the
 * report reaches the line that names the form.
 */
package com.dorvolio.max;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void opensTheBoardOnTheStartPosition() throws Exception {
        ChessGameController game = AppHarness.start();
        assertEquals("Board", com.codename1.ui.CN.getCurrentForm().getName());
        assertEquals(game.getView(), com.codename1.ui.CN.getCurrentForm());
        // The controller's board is compared by FEN with a fresh start position, not by identity.
        assertEquals(new com.jj.max.search.Position(true).toFen(), game.getBoard().toFen());
    }

    @Test
    public void anExceptionOnTheEdtIsLoggedWithVersionOsAndForm() throws Exception {
        AppHarness.start();
        final List<String> lines = new ArrayList<String>();
        com.codename1.io.Log.install(new com.codename1.io.Log() {
            @Override
            protected void print(String text, int level) {
                // print runs on the EDT while the test thread reads the list, so both sides lock
                // on it.
                synchronized (lines) {
                    lines.add(text);
                }
            }
        });
        com.codename1.ui.CN.callSerially(() -> {
            throw new IllegalStateException("boom");
        });
        // The wait ends once the line naming the current form appears, up to ten seconds. The
        // lines checked below are expected one after another from the version line on.
        AppHarness.waitFor(() -> {
            synchronized (lines) {
                return lines.contains("Current Form Board");
            }
        }, 10000);
        synchronized (lines) {
            int at = lines.indexOf("Exception in Maximus version 2.03");
            assertEquals("OS " + com.codename1.ui.CN.getPlatformName(), lines.get(at + 1));
            assertEquals("Error java.lang.IllegalStateException: boom", lines.get(at + 2));
        }
    }
}
