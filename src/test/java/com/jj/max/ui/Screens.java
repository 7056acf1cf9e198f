package com.jj.max.ui;

import static org.junit.Assert.assertNotNull;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;

/** Opens the notation as the menu does, then finds, presses and fills the current screen's controls. */
final class Screens {
    private Screens() {
    }

    static com.codename1.ui.Form current() {
        return com.codename1.ui.CN.getCurrentForm();
    }

    @SuppressWarnings("unchecked")
    static <T extends com.codename1.ui.Form> T await(Class<T> screen) throws InterruptedException {
        // The cast below matches this check unless the current form changes in between.
        AppHarness.waitFor(() -> screen.isInstance(current()), 10000);
        return (T) current();
    }

    /** Loads the game as Import does, then Menu, Notation... */
    static NotationPanel notation(ChessGameController game, String pdn) throws InterruptedException {
        AppHarness.onEdt(() -> {
            game.loadFromText(pdn);
            new MenuScreen(game.getView(), game).show();
        });
        await(MenuScreen.class);
        press("Notation...");
        return await(NotationPanel.class);
    }

    /**
     * Depth first, first match; with a text the match is cast to Label, so only Label types may be
     * searched by text.
     */
    static com.codename1.ui.Component find(com.codename1.ui.Container root, Class<?> type, String text) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            com.codename1.ui.Component c = root.getComponentAt(i);
            if (type.isInstance(c) && (text == null || text.equals(((com.codename1.ui.Label) c).getText()))) {
                return c;
            }
            com.codename1.ui.Component found = c instanceof com.codename1.ui.Container ? find((com.codename1.ui.Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static com.codename1.ui.Button button(String text) {
        com.codename1.ui.Button button = (com.codename1.ui.Button) find(current(), com.codename1.ui.Button.class, text);
        assertNotNull(text, button);
        return button;
    }

    static void press(String text) {
        // Runs the listener on the EDT and returns when it is done.
        AppHarness.onEdt(button(text)::released);
    }

    /** Presses without waiting, for a listener that asks in a dialog before it returns. */
    static void pressLater(String text) {
        com.codename1.ui.CN.callSerially(button(text)::released);
    }

    /** Waits for the dialog, returns its message and answers it with the choice. */
    static String answer(String choice) throws InterruptedException {
        AppHarness.waitFor(() -> current() instanceof com.codename1.ui.Dialog, 10000);
        String message = ((com.codename1.ui.TextArea) find(current(), com.codename1.ui.TextArea.class, null)).getText();
        press(choice);
        AppHarness.waitFor(() -> !(current() instanceof com.codename1.ui.Dialog), 10000);
        return message;
    }

    /** Types the text into the field and ends the edit, as the simulator's editor does. */
    static void type(com.codename1.ui.TextArea field, String text) {
        AppHarness.onEdt(() -> {
            field.setText(text);
            // Ending the edit fires the field's editing listeners, as the simulator's editor does.
            com.codename1.ui.Display.getInstance().onEditingComplete(field, text);
        });
    }

    /** The move buttons' texts, the current one marked with a star. */
    static String moves(NotationPanel panel) {
        // The move grid is the content panel's last child.
        com.codename1.ui.Container grid = (com.codename1.ui.Container) panel.contentPanel.getComponentAt(panel.contentPanel.getComponentCount() - 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getComponentCount(); i++) {
            com.codename1.ui.Button move = (com.codename1.ui.Button) grid.getComponentAt(i);
            // the current ply is marked in green
            sb.append(move.getUnselectedStyle().getFgColor() == 65280 || move.getUnselectedStyle().getFgColor() == 43520 ? "*" : "")
                    .append(move.getText()).append(' ');
        }
        return sb.toString().trim();
    }
}
