/*
 * Exercises the board's Menu button and each screen it opens against the running app, driving
 * Codename One components directly instead of through input events. onBoard shows the board first;
 * menu presses Menu and then queues the item, so an item that opens a modal dialog does not stall
 * the test, and answer reads and dismisses that dialog. tap and pick fire only the app's own
 * listeners, standing in for a tap or a picker choice. The controller and the Options singleton
 * are shared by all tests, so settings are checked both in Options and in the ini text kept in
 * Storage.
 */
package com.jj.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessClock;
import com.dorvolio.max.ChessGameController;
import com.jj.max.engine.BoardTables;
import com.jj.max.engine.Options;
import com.jj.max.search.ThinkMode;

import org.junit.BeforeClass;
import org.junit.Test;

/** The board's Menu button, each item of the menu and the screen it opens, as the app joins them. */
public class MenuScreenTest {
    private static ChessGameController game;
    /**
     * The live settings object the screens change, so assertions read it directly.
     */
    private static final Options options = Options.getInstance();

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
    }

    /** Shows the board, then runs the code there (the board's animations need it shown). */
    private static void onBoard(Runnable code) throws InterruptedException {
        AppHarness.onEdt(game.getView()::showBack);
        // The board must be the current form before the code runs, because its animations need it
        // shown.
        AppHarness.waitFor(() -> Screens.current() == game.getView(), 10000);
        AppHarness.onEdt(code);
    }

    /** Board, Menu button, then the item (pressed without waiting: some items ask). */
    private static void menu(String item) throws InterruptedException {
        onBoard(() -> BoardPanel.onMenuButton(game.getView(), null));
        Screens.await(MenuScreen.class);
        // Queued with callSerially and not awaited, because a plain press would block while the
        // item's dialog is open.
        Screens.pressLater(item);
    }

    /** Waits for a dialog, answers it with the choice and returns its message. */
    private static String answer(String choice) throws InterruptedException {
        // Unlike Screens.answer, this keeps the dialog form and waits until that form is gone, so
        // a dialog that is followed at once by another one (NOT SAVED, then the colour choice) is
        // not mistaken for still open.
        AppHarness.waitFor(() -> Screens.current() instanceof com.codename1.ui.Dialog, 10000);
        com.codename1.ui.Form dialog = Screens.current();
        String message = ((com.codename1.ui.TextArea) Screens.find(dialog, com.codename1.ui.TextArea.class, null)).getText();
        // Queued rather than run and waited for, since the answer may open a further modal dialog.
        com.codename1.ui.CN.callSerially(() -> ((com.codename1.ui.Button) Screens.find(dialog, com.codename1.ui.Button.class, choice)).released());
        AppHarness.waitFor(() -> Screens.current() != dialog, 10000);
        // An empty event-thread run lets work queued by the answer finish before returning.
        AppHarness.onEdt(() -> { });
        return message;
    }

    /** Runs the app's listeners of the control, as a tap or a value chosen in a picker does. */
    private static void tap(com.codename1.ui.Button control) {
        for (com.codename1.ui.events.ActionListener<com.codename1.ui.events.ActionEvent> l : control.getListeners()) {
            // Only listeners from the app's packages run; framework listeners registered on the
            // control are skipped.
            if (l.getClass().getName().startsWith("com.jj")) {
                l.actionPerformed(new com.codename1.ui.events.ActionEvent(control));
            }
        }
    }

    private static void pick(com.codename1.ui.spinner.Picker picker, String value) {
        picker.setSelectedString(value);
        tap(picker);
    }

    /** The first button under root with this "cons" key (a square) or a listener of this class. */
    private static com.codename1.ui.Button button(com.codename1.ui.Container root, Object key) {
        // Depth-first search; the key is compared with the "cons" client property (a square number
        // such as 30) or with a listener's class (such as EngineInfoListener.class), and null
        // comes back when nothing matches.
        for (int i = 0; i < root.getComponentCount(); i++) {
            com.codename1.ui.Component c = root.getComponentAt(i);
            if (c instanceof com.codename1.ui.Button && (key.equals(c.getClientProperty("cons")) || ((com.codename1.ui.Button) c).getListeners() != null
                    && ((com.codename1.ui.Button) c).getListeners().stream().anyMatch(l -> l.getClass() == key))) {
                return (com.codename1.ui.Button) c;
            }
            com.codename1.ui.Button found = c instanceof com.codename1.ui.Container ? button((com.codename1.ui.Container) c, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int y(String label) {
        // Absolute y of the label with this text; a larger value is lower on screen, which the
        // turn-board test compares.
        return Screens.find(game.getView(), com.codename1.ui.Label.class, label).getAbsoluteY();
    }

    private static void assertIni(String... lines) throws Exception {
        // Reads the whole ini; each expected line must be followed by a newline, so "threads=1"
        // does not pass when the file holds "threads=12".
        String ini = new String(com.codename1.io.Util.readInputStream(com.codename1.io.Storage.getInstance().createInputStream("Maximus.ini")));
        for (String line : lines) {
            assertTrue(line, ini.contains(line + "\n"));
        }
    }

    @Test
    public void newGameAsksToDiscardThenForAColourAndTheEngineOpensWithWhite() throws Exception {
        onBoard(() -> {
            game.setupNewGame(-1);
            // Marks the game as changed so New Game first warns that it is not saved.
            game.getGame().setModified(true);
        });
        menu("New Game");
        assertEquals(LocaleUtil.translate("NOT SAVED"), answer("OK"));
        // Choosing Black means the engine moves first, so the test waits for one ply with Black to
        // move and the board turned.
        assertEquals(LocaleUtil.translate("Choose your color"), answer("Black"));
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1 && game.getBoard().sideToMove < 0, 30000);
        assertTrue(options.reverseMode);
    }

    @Test
    public void levelAsksBeforeResettingTheClockAndKeepsTheChoiceInTheIni() throws Exception {
        ChessClock clock = game.getTimer();
        menu("Level...");
        TimeControlDialog level = Screens.await(TimeControlDialog.class);
        // Picking 5 seconds per move switches to time mode and sets 5 × 1000 = 5000 ms.
        AppHarness.onEdt(() -> pick(level.secondsChoice, "5"));
        assertEquals(ThinkMode.THINK_TIME, options.thinkMode);
        assertEquals(5000, options.thinkTime);

        // Queued because picking a Fischer time asks whether to reset the clock.
        com.codename1.ui.CN.callSerially(() -> pick(level.fischerMinutesChoice, "10"));
        assertEquals(LocaleUtil.translate("Reset Clock?"), answer("Cancel"));
        // Cancel leaves the mode and the per-move toggle as they were.
        assertEquals(ThinkMode.THINK_TIME, options.thinkMode);
        assertTrue(level.secondsPerMoveToggle.isSelected());

        com.codename1.ui.CN.callSerially(() -> tap(level.fischerToggle));
        answer("OK");
        assertEquals(ThinkMode.THINK_FISCHER, options.thinkMode);
        // 10 minutes = 10 × 60 × 1000 = 600000 ms on both sides; the ini keeps it in seconds, 600.
        assertEquals(600000, clock.getTime(1));
        assertEquals(600000, clock.getTime(-1));
        assertTrue(clock.isCountingDown());
        assertIni("thinkMode=fischer", "fischerstart=600");

        // A training level sets a fixed depth and stops the clock counting down.
        AppHarness.onEdt(() -> pick(level.rulesChoice, "Level III"));
        assertEquals(ThinkMode.THINK_TRAIN, options.thinkMode);
        assertEquals(3, options.fixedDepth);
        assertFalse(clock.isCountingDown());
        assertIni("thinkMode=training", "fixedDepth=3");
    }

    @Test
    public void settingsTakeEffectAtOnceAndAreKeptInTheIni() throws Exception {
        menu("Settings...");
        SettingsScreen settings = Screens.await(SettingsScreen.class);
        // The language picker is found by the text it currently shows.
        com.codename1.ui.spinner.Picker language = (com.codename1.ui.spinner.Picker) Screens.find(settings, com.codename1.ui.spinner.Picker.class, "English");
        AppHarness.onEdt(() -> {
            // Index 2 is expected to select German, checked through the locale and a translated
            // title.
            language.setSelectedStringIndex(2);
            tap(language);
        });
        assertEquals("de", options.locale);
        assertEquals("Einstellungen", LocaleUtil.translate("Settings"));
        // Back to index 0 so the later tests see their expected texts; the ini is then expected to
        // hold locale=uk.
        AppHarness.onEdt(() -> {
            language.setSelectedStringIndex(0);
            tap(language);
        });

        // The threads picker is found by its current value; the last choice it offers is then
        // picked.
        com.codename1.ui.spinner.Picker threads = (com.codename1.ui.spinner.Picker) Screens.find(settings, com.codename1.ui.spinner.Picker.class, "" + options.threads);
        String most = threads.getStrings()[threads.getStrings().length - 1];
        AppHarness.onEdt(() -> pick(threads, most));
        assertEquals(most, "" + options.getThreads());

        // The first text field on the settings screen takes the user name.
        Screens.type((com.codename1.ui.TextArea) Screens.find(settings, com.codename1.ui.TextField.class, null), "Ann");
        assertEquals("Ann", options.getUserName());

        // The current values are recorded before each toggle is pressed once, so the ini must hold
        // their negations whatever state earlier tests left.
        boolean info = options.showEngineInfo, numbers = options.showSquareNumbers;
        boolean sound = options.soundEnabled, ponder = options.ponder;
        for (String label : new String[] {"Show Engine Info And PV", "Show Square Numbers", "Sound", "Pondering"}) {
            Screens.press(label);
        }
        assertIni("locale=uk", "threads=" + most, "userName=Ann", "showEngineInfo=" + !info,
                "showSquareNumbers=" + !numbers, "sound=" + !sound, "ponder=" + !ponder);
    }

    @Test
    public void clockSetsBothTimesAndResetsThem() throws Exception {
        ChessClock clock = game.getTimer();
        menu("Clock...");
        ClockScreen screen = Screens.await(ClockScreen.class);
        AppHarness.onEdt(() -> {
            // The first pickers set side 1, the second side -1.
            pick(screen.firstHours, "1");
            pick(screen.firstMinutes, "02");
            pick(screen.firstSeconds, "03");
            pick(screen.secondHours, "2");
            pick(screen.secondMinutes, "04");
            pick(screen.secondSeconds, "05");
        });
        // 1 h 2 min 3 s = 3723 s = 3723000 ms; 2 h 4 min 5 s = 7445000 ms.
        assertEquals((3600 + 120 + 3) * 1000L, clock.getTime(1));
        assertEquals((7200 + 240 + 5) * 1000L, clock.getTime(-1));
        // Reset makes both clocks equal, under an hour, and puts the hour pickers back to 0.
        Screens.press("Reset");
        assertEquals(clock.getTime(1), clock.getTime(-1));
        assertTrue(clock.getTime(1) < 3600000L);
        assertEquals("0 0", screen.firstHours.getSelectedString() + " " + screen.secondHours.getSelectedString());
    }

    @Test
    public void replayGameGoesBackToTheStartAndPlaysTheMovesAgain() throws Exception {
        onBoard(() -> game.setupNewGame(1));
        // Waits until one ply has been played so there is a move to replay.
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1, 30000);
        String end = game.getBoard().toFen();
        menu("Replay Game");
        // Replay first returns to the start and then plays up to the recorded end; the two waits
        // check both phases.
        AppHarness.waitFor(() -> game.getGame().getIndex() == 0, 10000);
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1 && end.equals(game.getBoard().toFen()), 10000);
    }

    @Test
    public void turnBoardTurnsTheBoardWithTheNamesAndClocks() throws Exception {
        onBoard(() -> {
            game.setupNewGame(-1);
            // The engine is stopped so no move changes the layout, and a known clock text gives a
            // label to locate.
            game.stopEngine();
            game.getTimer().setTimeFromText(1, "1:00:00");
        });
        String white = game.getGame().getInfo().white, black = game.getGame().getInfo().black;
        AppHarness.waitFor(() -> Screens.find(game.getView(), com.codename1.ui.Label.class, "1:00:00") != null, 10000);
        boolean whiteBelow = y(white) > y(black);
        menu("Turn Board");
        // After turning, both the names' order and the clock's place relative to Black's name must
        // flip.
        AppHarness.waitFor(() -> options.reverseMode && y(white) > y(black) != whiteBelow
                && y("1:00:00") > y(black) != whiteBelow, 10000);
    }

    @Test
    public void setupPositionPlacesPiecesSetsTheSideRefusesAnInvalidPositionAndPlaysFromIt() throws Exception {
        BoardPanel view = game.getView();
        onBoard(() -> game.setupNewGame(-1));
        menu("Setup Position");
        // Setup Position returns to the board in setup mode.
        AppHarness.waitFor(() -> view.setupMode && Screens.current() == view, 10000);
        // 16 holds a black man; White has 20 already, so white men and kings are refused
        for (int i = 0; i < 4; i++) {
            AppHarness.onEdt(() -> tap(button(view, 30)));
        }
        // numberToSquare turns the board number into the engine's square index.
        assertEquals(-2, game.getBoard().pieceAt(BoardTables.numberToSquare[16]));
        // The play-mode button ends the piece placing; Black is then expected to move.
        AppHarness.onEdt(() -> tap(view.playModeButton));
        AppHarness.waitFor(() -> game.getBoard().sideToMove == -1, 10000);

        // A man on 21 gives White a 21st piece, so the position is refused and setup mode stays.
        AppHarness.onEdt(() -> game.getBoard().setPiece(BoardTables.numberToSquare[21], 1));
        // The button is found by its listener's class and tapped later, since it opens a dialog.
        com.codename1.ui.CN.callSerially(() -> tap(button(view, EngineInfoListener.class)));
        assertEquals(LocaleUtil.translate("Invalid Position"), answer("OK"));
        assertTrue(view.setupMode);

        // Removing that man makes the position valid; the side is then asked, and White leaves
        // setup with White to move.
        AppHarness.onEdt(() -> game.getBoard().setPiece(BoardTables.numberToSquare[21], 0));
        com.codename1.ui.CN.callSerially(() -> tap(button(view, EngineInfoListener.class)));
        answer("White");
        AppHarness.waitFor(() -> !view.setupMode && game.getBoard().sideToMove > 0, 30000);
    }

    @Test
    public void helpAndInfoShowTheirMessages() throws Exception {
        menu("Help...");
        assertEquals(LocaleUtil.translate("HELP"), answer("OK"));
        menu("Info");
        assertEquals("Maximus 2.03 2022-03-12", answer("OK"));
    }
}
