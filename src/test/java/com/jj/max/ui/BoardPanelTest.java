/*
 * Plays on the app's board as a user would: taps on squares and pieces, and presses on the buttons
 * that carry a given listener. Before each test a fresh game is set up with fast replies in
 * one-player mode, and the board is awaited until still. Each step then waits on the controller's
 * game size, index or side to move, and on shown. shown means the piece components match the
 * pieces on the board, so every capture has been drawn.
 */
package com.jj.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.Options;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Playing on the board: taps on squares and pieces, and the board's buttons, through their listeners. */
public class BoardPanelTest {
    private static ChessGameController game;
    private static BoardPanel view;

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
        view = game.getView();
    }

    /** A new game with the user on white, the computer to reply fast. */
    @Before
    public void newGame() throws InterruptedException {
        // A 200 think time keeps the engine's replies short.
        Options.getInstance().thinkTime = 200;
        // A previous test may have left two-player mode on.
        if (game.isTwoPlayer()) {
            game.toggleTwoPlayer();
        }
        AppHarness.onEdt(() -> game.setupNewGame(-1));
        still();
    }

    /** Waits until no piece is moving and the board takes input. */
    private static void still() throws InterruptedException {
        // The board counts as taking input while square component 1 is enabled and nothing is
        // animating.
        AppHarness.waitFor(() -> !view.getAnimationManager().isAnimating() && view.getSquares().getComponentAt(1).isEnabled(), 10000);
    }

    /** The piece on the square, else the square itself, pressed as a finger does once the board is still. */
    private static void tap(int col, int row) throws InterruptedException {
        // Squares are laid out ten per row, so col + row * 10 gives the component; (1, 6) is 61.
        com.codename1.ui.Component square = view.getSquares().getComponentAt(col + row * 10);
        still();
        AppHarness.onEdt(() -> {
            com.codename1.ui.Component target = square;
            for (com.codename1.ui.Component piece : view.getPieces()) {
                // A piece stores the same index in its "cons" property, and a piece there takes
                // the tap instead of the square.
                if (Integer.valueOf(col + row * 10).equals(piece.getClientProperty("cons"))) {
                    target = piece;
                }
            }
            ((com.codename1.ui.Button) target).pressed();
            ((com.codename1.ui.Button) target).released();
        });
    }

    /** The board button that carries the listener. */
    private static com.codename1.ui.Button button(com.codename1.ui.Container root, Class<?> listener) {
        for (com.codename1.ui.Component c : root) {
            // Only a button's first listener is checked. Containers are searched depth first, and
            // the first match wins.
            if (c instanceof com.codename1.ui.Button && ((com.codename1.ui.Button) c).getListeners() != null
                    && listener.isInstance(((com.codename1.ui.Button) c).getListeners().iterator().next())) {
                return (com.codename1.ui.Button) c;
            }
            com.codename1.ui.Button found = c instanceof com.codename1.ui.Container ? button((com.codename1.ui.Container) c, listener) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void press(Class<?> listener) throws InterruptedException {
        com.codename1.ui.Button control = button(view, listener);
        AppHarness.waitFor(() -> control.isEnabled() && !view.getAnimationManager().isAnimating(), 10000);
        // The press is only queued on the EDT; the callers wait for its effect afterwards.
        com.codename1.ui.CN.callSerially(() -> {
            control.pressed();
            control.released();
        });
    }

    private static boolean shown() {
        return view.getPieces().getComponentCount() == game.getBoard().countPieces();
    }

    @Test
    public void aTapMoveIsPlayedAndTheEngineReplies() throws Exception {
        tap(1, 6);
        tap(0, 5);
        // Size 3 means the start node, the user's 31-26 and the engine's reply, with white to move
        // again.
        AppHarness.waitFor(() -> game.getGame().size() == 3 && game.getBoard().sideToMove > 0 && shown(), 10000);
        assertEquals("31-26", game.getGame().getNode(1).position.toMoveString());
    }

    @Test
    public void anIllegalTapIsRefusedAndShowsTheMovablePieces() throws Exception {
        String fen = game.getBoard().toFen();
        // Tapping index 30 plays nothing; the board and game are unchanged, and square 61 is
        // expected to show as selected.
        tap(0, 3);
        assertEquals(fen, game.getBoard().toFen());
        assertEquals(1, game.getGame().size());
        assertTrue(((com.codename1.ui.Button) view.getSquares().getComponentAt(1 + 6 * 10)).getIcon() == BoardImages.selectedSquare);
    }

    @Test
    public void backThenForwardStepThroughCaptures() throws Exception {
        // The loaded game holds 5 nodes. A single tap on the piece at index 50 must grow it to 7:
        // the user's move and the engine's reply.
        AppHarness.onEdt(() -> game.loadFromText("1. 31-26 20-24 2. 32-28 17-21"));
        tap(0, 5);
        AppHarness.waitFor(() -> game.getGame().size() == 7 && game.getBoard().sideToMove > 0, 10000);
        String end = game.getBoard().toFen();
        // Back steps the index from 6 to 5 and then to 4, waiting each time until the pieces are
        // redrawn.
        for (int index : new int[] {5, 4}) {
            press(BackButtonListener.class);
            AppHarness.waitFor(() -> game.getGame().getIndex() == index && shown(), 10000);
        }
        assertEquals(game.getGame().getNode(4).position.toFen(), game.getBoard().toFen());
        for (int index : new int[] {5, 6}) {
            press(ForwardButtonListener.class);
            AppHarness.waitFor(() -> game.getGame().getIndex() == index && shown(), 10000);
        }
        assertEquals(end, game.getBoard().toFen());
    }

    @Test
    public void thinkPlaysTheSideToMoveAndStopEndsTheSearch() throws Exception {
        press(ThinkButtonListener.class);
        // Think plays for white, the side to move, leaving one move and black to move.
        AppHarness.waitFor(() -> game.getGame().size() == 2 && game.getBoard().sideToMove < 0, 10000);

        // out of the book, with a minute to think
        still();
        // A start position given as a FEN, so no book move is expected.
        AppHarness.onEdt(() -> game.loadFromText("[FEN \"W:W31-50:B1-19\"]"));
        Options.getInstance().thinkTime = 60000;
        press(ThinkButtonListener.class);
        Thread.sleep(1500);
        // With 60000 to think, no move is played after 1.5 seconds.
        assertEquals(1, game.getGame().size());
        press(StopButtonListener.class);
        // Stop makes the engine play its move at once.
        AppHarness.waitFor(() -> game.getGame().size() == 2, 5000);
    }

    @Test
    public void inTwoPersonModeTheEngineDoesNotReply() throws Exception {
        press(PlayModeButtonListener.class);
        AppHarness.waitFor(() -> game.isTwoPlayer(), 5000);
        tap(1, 6);
        tap(0, 5);
        // After the user's move, the engine does not reply; the game stays at two nodes.
        AppHarness.waitFor(() -> game.getGame().size() == 2, 5000);
        Thread.sleep(1500);
        assertEquals(2, game.getGame().size());
        // the clock has switched to black
        assertTrue(game.getTimer().getTime(-1) > 0);
        // In two-player mode the user also plays black's move, from index 36 to 47.
        tap(6, 3);
        tap(7, 4);
        AppHarness.waitFor(() -> game.getGame().size() == 3 && game.getBoard().sideToMove > 0, 5000);
        // Turns the mode back off, and the waitFor checks that it is.
        press(PlayModeButtonListener.class);
        AppHarness.waitFor(() -> !game.isTwoPlayer(), 5000);
    }

    @Test
    public void theClockOfTheSideToMoveRuns() throws Exception {
        long white = game.getTimer().getTime(1);
        Thread.sleep(2500);
        // White's clock must have grown by at least 1000 over the 2500 sleep, while black's stays
        // at 0.
        assertTrue(game.getTimer().getTime(1) >= white + 1000);
        assertEquals(0, game.getTimer().getTime(-1));
    }
}
