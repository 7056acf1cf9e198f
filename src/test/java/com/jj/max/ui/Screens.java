package com.jj.max.ui;

import static org.junit.Assert.assertNotNull;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;

/** Opens the notation as the menu does, then finds, presses and fills the current screen's controls. */
final class Screens {
    private Screens() {
    }

    static b.a.r.y current() {
        return b.a.r.i.g();
    }

    @SuppressWarnings("unchecked")
    static <T extends b.a.r.y> T await(Class<T> screen) throws InterruptedException {
        AppHarness.waitFor(() -> screen.isInstance(current()), 10000);
        return (T) current();
    }

    /** Loads the game as Import does, then Menu, Notation... */
    static NotationPanel notation(ChessGameController game, String pdn) throws InterruptedException {
        AppHarness.onEdt(() -> {
            game.loadFromText(pdn);
            new MenuScreen(game.getView(), game).Ja();
        });
        await(MenuScreen.class);
        press("Notation...");
        return await(NotationPanel.class);
    }

    static b.a.r.n find(b.a.r.q root, Class<?> type, String text) {
        for (int i = 0; i < root.f7(); i++) {
            b.a.r.n c = root.d7(i);
            if (type.isInstance(c) && (text == null || text.equals(((b.a.r.g0) c).r6()))) {
                return c;
            }
            b.a.r.n found = c instanceof b.a.r.q ? find((b.a.r.q) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static b.a.r.f button(String text) {
        b.a.r.f button = (b.a.r.f) find(current(), b.a.r.f.class, text);
        assertNotNull(text, button);
        return button;
    }

    static void press(String text) {
        AppHarness.onEdt(button(text)::released);
    }

    /** Presses without waiting, for a listener that asks in a dialog before it returns. */
    static void pressLater(String text) {
        b.a.r.i.b(button(text)::released);
    }

    /** Waits for the dialog, returns its message and answers it with the choice. */
    static String answer(String choice) throws InterruptedException {
        AppHarness.waitFor(() -> current() instanceof b.a.r.s, 10000);
        String message = ((b.a.r.v0) find(current(), b.a.r.v0.class, null)).K6();
        press(choice);
        AppHarness.waitFor(() -> !(current() instanceof b.a.r.s), 10000);
        return message;
    }

    /** Types the text into the field and ends the edit, as the simulator's editor does. */
    static void type(b.a.r.v0 field, String text) {
        AppHarness.onEdt(() -> {
            field.w7(text);
            b.a.r.t.X().onEditingComplete(field, text);
        });
    }

    /** The move buttons' texts, the current one marked with a star. */
    static String moves(NotationPanel panel) {
        b.a.r.q grid = (b.a.r.q) panel.boardPanel.d7(panel.boardPanel.f7() - 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.f7(); i++) {
            b.a.r.f move = (b.a.r.f) grid.d7(i);
            // the current ply is marked in green
            sb.append(move.d2().getFgColor() == 65280 || move.d2().getFgColor() == 43520 ? "*" : "")
                    .append(move.r6()).append(' ');
        }
        return sb.toString().trim();
    }
}
