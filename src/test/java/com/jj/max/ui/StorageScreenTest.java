/*
 * Walks one cycle of save, replace prompt, open and delete on the storage screen reached from the
 * notation. save presses Save, waits for the name dialog, types the name and confirms. Saved games
 * are checked through the controller's list and through the Storage entry that Delete must remove.
 */
package com.jj.max.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;

import org.junit.Test;

/** Notation, Storage...: Save, Open and Delete, each asking where the game would be lost. */
public class StorageScreenTest {

    private static void save(String name) throws InterruptedException {
        Screens.press("Save");
        SaveDialog dialog = Screens.await(SaveDialog.class);
        Thread.sleep(700); // the name field starts its edit 500 ms after it is shown
        Screens.type(dialog.nameInput, name);
        Screens.press("Save");
    }

    @Test
    public void savedGamesAreListedSavedOpenedWithTheirHeaderAndDeletedAfterAsking() throws Exception {
        ChessGameController game = AppHarness.start();
        NotationPanel notation = Screens.notation(game, "1. 32-28 19-23 *");
        Screens.type(notation.eventField, "Club Cup");
        Screens.press("Storage...");
        Screens.await(StorageScreen.class);
        save("t1");
        // Waits until the name is listed and the storage screen is back before looking for its
        // button.
        AppHarness.waitFor(() -> game.listSavedGames().contains("t1") && Screens.current() instanceof StorageScreen, 10000);
        assertTrue(Screens.find(Screens.current(), com.codename1.ui.Button.class, "t1") != null);

        // another game under the same name asks first; Cancel keeps the saved one
        AppHarness.onEdt(() -> game.loadFromText("1. 31-27 *"));
        save("t1");
        assertEquals("A game with this name exists. Replace it?", Screens.answer("Cancel"));
        Screens.await(StorageScreen.class);

        // Selecting the name and opening it must bring back the first game with its header.
        Screens.press("t1");
        Screens.press("Open");
        notation = Screens.await(NotationPanel.class);
        assertEquals("1.32-28 19-23 *2....", Screens.moves(notation));
        assertEquals("Club Cup", notation.eventField.getText());

        Screens.press("Storage...");
        Screens.await(StorageScreen.class);
        Screens.press("t1");
        // Queued because Delete asks before it returns.
        Screens.pressLater("Delete");
        assertEquals("Delete t1?", Screens.answer("OK"));
        AppHarness.waitFor(() -> !game.listSavedGames().contains("t1"), 10000);
        // The stored entry's key is "_b64_" followed by the name in Base64; it must be gone after
        // deleting.
        assertFalse(com.codename1.io.Storage.getInstance().exists("_b64_" + com.jj.max.engine.BoardUtil.encodeBase64("t1")));
    }
}
