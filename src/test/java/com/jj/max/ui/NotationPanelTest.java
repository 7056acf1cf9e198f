/*
 * Checks the notation screen reached from the menu's Notation... item: its move buttons, header
 * toggle, header fields, mail action and graph icon. Each test loads its own game through
 * Screens.notation on the shared controller and then reads the panel's components directly.
 * Screens.moves renders the move grid as text with a star before the current ply.
 */
package com.jj.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;
import com.jj.max.game.GameInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The notation screen as opened from the menu's Notation... item. */
public class NotationPanelTest {
    private static ChessGameController game;

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
    }

    @Test
    public void listsOnePlyPerButtonMarksTheCurrentAndATapShowsThatPosition() throws Exception {
        NotationPanel panel = Screens.notation(game, "1. 32-28 19-23 2. 28x19 14x23 *");
        // After loading, the current ply is past the last move, so the star sits on the move-3
        // placeholder.
        assertEquals("1.32-28 19-23 2.28x19 14x23 *3....", Screens.moves(panel));

        // Tapping a ply returns to the board showing node 1's stored position.
        Screens.press("19-23");
        AppHarness.waitFor(() -> game.getView() == Screens.current() && game.getGame().getIndex() == 1
                && game.getBoard().toFen().equals(game.getGame().getNode(1).position.toFen()), 10000);
        // The notation is reopened through the menu to check that the star now sits on 19-23.
        AppHarness.onEdt(() -> new MenuScreen(game.getView(), game).show());
        Screens.await(MenuScreen.class);
        Screens.press("Notation...");
        assertEquals("1.32-28 *19-23 2.28x19 14x23 3....", Screens.moves(Screens.await(NotationPanel.class)));
    }

    @Test
    public void theHeaderShowsAndHidesWithItsIcon() throws Exception {
        NotationPanel panel = Screens.notation(game, "1. 32-28 *");
        // The header is shown when it is a child of contentPanel; the start state is read, since
        // earlier tests may have changed it.
        boolean shown = panel.headerPanel.getParent() == panel.contentPanel;
        // Two presses flip the header out and back, with the icon following each time.
        for (int i = 0; i < 2; i++) {
            AppHarness.onEdt(panel.flipButton::released);
            shown = !shown;
            assertEquals(shown, panel.headerPanel.getParent() == panel.contentPanel);
            assertSame(shown ? BoardImages.upIcon : BoardImages.downIcon, panel.flipButton.getIcon());
        }
    }

    @Test
    public void headerFieldsEditTheGameAndEmailSendsItsNotation() throws Exception {
        NotationPanel panel = Screens.notation(game, "1. 32-28 *");
        Screens.type(panel.eventField, "Club Cup");
        Screens.type(panel.roundField, "7");
        Screens.type(panel.whiteField, "Ann");
        Screens.type(panel.blackField, "Bob");
        GameInfo info = game.getGame().getInfo();
        // The event text is kept in info.timeControl and written to the game text as the Event
        // tag, as the last assertion checks.
        assertEquals("Club Cup|7|Ann|Bob", info.timeControl + "|" + info.round + "|" + info.white + "|" + info.black);

        // The simulator's port hands the message to the desktop's mail program and reports it.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Output is captured to read the simulator's mail report and restored in finally even if
        // the press throws.
        System.setOut(new PrintStream(sent, true));
        try {
            Screens.press("E-mail");
        } finally {
            System.setOut(out);
        }
        assertTrue(sent.toString(), sent.toString().contains("sending message to"));
        assertTrue(game.buildPgn().contains("[Event \"Club Cup\"]"));
    }

    @Test
    public void theGraphIconOpensTheEvaluationGraph() throws Exception {
        NotationPanel panel = Screens.notation(game, "1. 32-28 *");
        // The graph icon is the second component of the first container in contentPanel.
        AppHarness.onEdt(((com.codename1.ui.Button) ((com.codename1.ui.Container) panel.contentPanel.getComponentAt(0)).getComponentAt(1))::released);
        Screens.await(GraphPanel.class);
    }
}
