/*
 * Drives the Import dialog on the running app and checks that the board and the notation screen
 * follow what was imported, or stay as they were when the text is refused. importText opens the
 * dialog from the current screen, fills its input on the event thread and presses Import,
 * returning the dialog for further use. Both tests share one controller, so each one first loads
 * its own game through Screens.notation and then reads the board's FEN, the game list and the move
 * buttons.
 */
package com.jj.max.ui;

import static org.junit.Assert.assertEquals;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;
import com.jj.max.search.Position;

import org.junit.BeforeClass;
import org.junit.Test;

/** Notation, Import...: a FEN position when the text starts with W or B, else a PDN game. */
public class ImportDialogTest {
    /**
     * One app instance for the whole class, started once in setUp; each test leaves it in whatever
     * state it reaches.
     */
    private static ChessGameController game;

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
    }

    /**
     * Precondition: the current screen must show an "Import..." button, as the notation screen
     * does. The dialog is returned so a test can clear or refill it after an error answer.
     */
    private static ImportDialog importText(String text) throws InterruptedException {
        Screens.press("Import...");
        ImportDialog dialog = Screens.await(ImportDialog.class);
        AppHarness.onEdt(() -> dialog.importInput.setText(text));
        Screens.press("Import");
        return dialog;
    }

    @Test
    public void aPositionOrAGameIsReadAndTheNotationFollowsIt() throws Exception {
        // Starts from an empty game, so only the result marker is listed before the import.
        Screens.notation(game, "*");
        importText("W:W31,32:B19,20");
        NotationPanel notation = Screens.await(NotationPanel.class);
        // The expected FEN comes from the engine's own parser, so both sides of the comparison are
        // in the same normalised form.
        Position expected = new Position();
        expected.parseFen("W:W31,32:B19,20", true, 1);
        assertEquals(expected.toFen(), game.getBoard().toFen());
        // A bare position has no moves, so only the placeholder for move 1 is listed, and it
        // carries the star as the current ply.
        assertEquals("*1....", Screens.moves(notation));

        importText("[White \"Ann\"]\n1. 32-28 19-23");
        // Reading a game can return to the notation screen later, so the test waits until the
        // White tag has reached the header field.
        AppHarness.waitFor(() -> Screens.current() == notation && "Ann".equals(notation.whiteField.getText()), 10000);
        assertEquals("1.32-28 19-23 *2....", Screens.moves(notation));
    }

    @Test
    public void unreadableTextIsReportedAndChangesNothing() throws Exception {
        // Loads a two-ply game with a header, which must survive both refused imports.
        NotationPanel notation = Screens.notation(game, "[White \"Ann\"]\n1. 32-28 19-23");
        String fen = game.getBoard().toFen();
        ImportDialog dialog = importText("W:W99:B1");
        assertEquals("Invalid Position", Screens.answer("OK"));
        Screens.press("Clear");
        assertEquals("", dialog.importInput.getText());
        // Clear emptied the input, so the text is set again; without a leading W or B it is read
        // as a game.
        AppHarness.onEdt(() -> dialog.importInput.setText("1. 99-98"));
        Screens.press("Import");
        assertEquals("Invalid Game or Position", Screens.answer("OK"));

        assertEquals(fen, game.getBoard().toFen());
        // Three nodes: the start position plus the two plies.
        assertEquals(3, game.getGame().size());
        assertEquals("Ann", game.getGame().getInfo().white);
        assertEquals("1.32-28 19-23 *2....", Screens.moves(notation));
    }
}
