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
    private static final Options options = Options.getInstance();

    @BeforeClass
    public static void setUp() throws Exception {
        game = AppHarness.start();
    }

    /** Shows the board, then runs the code there (the board's animations need it shown). */
    private static void onBoard(Runnable code) throws InterruptedException {
        AppHarness.onEdt(game.getView()::La);
        AppHarness.waitFor(() -> Screens.current() == game.getView(), 10000);
        AppHarness.onEdt(code);
    }

    /** Board, Menu button, then the item (pressed without waiting: some items ask). */
    private static void menu(String item) throws InterruptedException {
        onBoard(() -> BoardPanel.onMenuButton(game.getView(), null));
        Screens.await(MenuScreen.class);
        Screens.pressLater(item);
    }

    /** Waits for a dialog, answers it with the choice and returns its message. */
    private static String answer(String choice) throws InterruptedException {
        AppHarness.waitFor(() -> Screens.current() instanceof b.a.r.s, 10000);
        b.a.r.y dialog = Screens.current();
        String message = ((b.a.r.v0) Screens.find(dialog, b.a.r.v0.class, null)).K6();
        b.a.r.i.b(() -> ((b.a.r.f) Screens.find(dialog, b.a.r.f.class, choice)).released());
        AppHarness.waitFor(() -> Screens.current() != dialog, 10000);
        AppHarness.onEdt(() -> { });
        return message;
    }

    /** Runs the app's listeners of the control, as a tap or a value chosen in a picker does. */
    private static void tap(b.a.r.f control) {
        for (b.a.r.c1.b_2<b.a.r.c1.a_2> l : control.getListeners()) {
            if (l.getClass().getName().startsWith("com.jj")) {
                l.n(new b.a.r.c1.a_2(control));
            }
        }
    }

    private static void pick(b.a.r.j1.k picker, String value) {
        picker.l8(value);
        tap(picker);
    }

    /** The first button under root with this "cons" key (a square) or a listener of this class. */
    private static b.a.r.f button(b.a.r.q root, Object key) {
        for (int i = 0; i < root.f7(); i++) {
            b.a.r.n c = root.d7(i);
            if (c instanceof b.a.r.f && (key.equals(c.Z0("cons")) || ((b.a.r.f) c).getListeners() != null
                    && ((b.a.r.f) c).getListeners().stream().anyMatch(l -> l.getClass() == key))) {
                return (b.a.r.f) c;
            }
            b.a.r.f found = c instanceof b.a.r.q ? button((b.a.r.q) c, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int y(String label) {
        return Screens.find(game.getView(), b.a.r.g0.class, label).getAbsoluteY();
    }

    private static void assertIni(String... lines) throws Exception {
        String ini = new String(b.a.i.y.x(b.a.i.x.g().b("Maximus.ini")));
        for (String line : lines) {
            assertTrue(line, ini.contains(line + "\n"));
        }
    }

    @Test
    public void newGameAsksToDiscardThenForAColourAndTheEngineOpensWithWhite() throws Exception {
        onBoard(() -> {
            game.setupNewGame(-1);
            game.getGame().setModified(true);
        });
        menu("New Game");
        assertEquals(LocaleUtil.translate("NOT SAVED"), answer("OK"));
        assertEquals(LocaleUtil.translate("Choose your color"), answer("Black"));
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1 && game.getBoard().sideToMove < 0, 30000);
        assertTrue(options.reverseMode);
    }

    @Test
    public void levelAsksBeforeResettingTheClockAndKeepsTheChoiceInTheIni() throws Exception {
        ChessClock clock = game.getTimer();
        menu("Level...");
        TimeControlDialog level = Screens.await(TimeControlDialog.class);
        AppHarness.onEdt(() -> pick(level.secondsChoice, "5"));
        assertEquals(ThinkMode.THINK_TIME, options.thinkMode);
        assertEquals(5000, options.thinkTime);

        b.a.r.i.b(() -> pick(level.fischerMinutesChoice, "10"));
        assertEquals(LocaleUtil.translate("Reset Clock?"), answer("Cancel"));
        assertEquals(ThinkMode.THINK_TIME, options.thinkMode);
        assertTrue(level.secondsPerMoveToggle.isSelected());

        b.a.r.i.b(() -> tap(level.fischerToggle));
        answer("OK");
        assertEquals(ThinkMode.THINK_FISCHER, options.thinkMode);
        assertEquals(600000, clock.getTime(1));
        assertEquals(600000, clock.getTime(-1));
        assertTrue(clock.isCountingDown());
        assertIni("thinkMode=fischer", "fischerstart=600");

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
        b.a.r.j1.k language = (b.a.r.j1.k) Screens.find(settings, b.a.r.j1.k.class, "English");
        AppHarness.onEdt(() -> {
            language.m8(2);
            tap(language);
        });
        assertEquals("de", options.locale);
        assertEquals("Einstellungen", LocaleUtil.translate("Settings"));
        AppHarness.onEdt(() -> {
            language.m8(0);
            tap(language);
        });

        b.a.r.j1.k threads = (b.a.r.j1.k) Screens.find(settings, b.a.r.j1.k.class, "" + options.threads);
        String most = threads.Z7()[threads.Z7().length - 1];
        AppHarness.onEdt(() -> pick(threads, most));
        assertEquals(most, "" + options.getThreads());

        Screens.type((b.a.r.v0) Screens.find(settings, b.a.r.w0.class, null), "Ann");
        assertEquals("Ann", options.getUserName());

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
            pick(screen.firstHours, "1");
            pick(screen.firstMinutes, "02");
            pick(screen.firstSeconds, "03");
            pick(screen.secondHours, "2");
            pick(screen.secondMinutes, "04");
            pick(screen.secondSeconds, "05");
        });
        assertEquals((3600 + 120 + 3) * 1000L, clock.getTime(1));
        assertEquals((7200 + 240 + 5) * 1000L, clock.getTime(-1));
        Screens.press("Reset");
        assertEquals(clock.getTime(1), clock.getTime(-1));
        assertTrue(clock.getTime(1) < 3600000L);
        assertEquals("0 0", screen.firstHours.X7() + " " + screen.secondHours.X7());
    }

    @Test
    public void replayGameGoesBackToTheStartAndPlaysTheMovesAgain() throws Exception {
        onBoard(() -> game.setupNewGame(1));
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1, 30000);
        String end = game.getBoard().toFen();
        menu("Replay Game");
        AppHarness.waitFor(() -> game.getGame().getIndex() == 0, 10000);
        AppHarness.waitFor(() -> game.getGame().getIndex() == 1 && end.equals(game.getBoard().toFen()), 10000);
    }

    @Test
    public void turnBoardTurnsTheBoardWithTheNamesAndClocks() throws Exception {
        onBoard(() -> {
            game.setupNewGame(-1);
            game.stopEngine();
            game.getTimer().setTimeFromText(1, "1:00:00");
        });
        String white = game.getGame().getInfo().white, black = game.getGame().getInfo().black;
        AppHarness.waitFor(() -> Screens.find(game.getView(), b.a.r.g0.class, "1:00:00") != null, 10000);
        boolean whiteBelow = y(white) > y(black);
        menu("Turn Board");
        AppHarness.waitFor(() -> options.reverseMode && y(white) > y(black) != whiteBelow
                && y("1:00:00") > y(black) != whiteBelow, 10000);
    }

    @Test
    public void setupPositionPlacesPiecesSetsTheSideRefusesAnInvalidPositionAndPlaysFromIt() throws Exception {
        BoardPanel view = game.getView();
        onBoard(() -> game.setupNewGame(-1));
        menu("Setup Position");
        AppHarness.waitFor(() -> view.thinking && Screens.current() == view, 10000);
        // 16 holds a black man; White has 20 already, so white men and kings are refused
        for (int i = 0; i < 4; i++) {
            AppHarness.onEdt(() -> tap(button(view, 30)));
        }
        assertEquals(-2, game.getBoard().pieceAt(BoardTables.numberToSquare[16]));
        AppHarness.onEdt(() -> tap(view.fifthButton));
        AppHarness.waitFor(() -> game.getBoard().sideToMove == -1, 10000);

        AppHarness.onEdt(() -> game.getBoard().setPiece(BoardTables.numberToSquare[21], 1));
        b.a.r.i.b(() -> tap(button(view, BoardActionListenerA.class)));
        assertEquals(LocaleUtil.translate("Invalid Position"), answer("OK"));
        assertTrue(view.thinking);

        AppHarness.onEdt(() -> game.getBoard().setPiece(BoardTables.numberToSquare[21], 0));
        b.a.r.i.b(() -> tap(button(view, BoardActionListenerA.class)));
        answer("White");
        AppHarness.waitFor(() -> !view.thinking && game.getBoard().sideToMove > 0, 30000);
    }

    @Test
    public void helpAndInfoShowTheirMessages() throws Exception {
        menu("Help...");
        assertEquals(LocaleUtil.translate("HELP"), answer("OK"));
        menu("Info");
        assertEquals("Maximus 2.03 2022-03-12", answer("OK"));
    }
}
