package com.jj.max.ui;

import static org.junit.Assert.assertNotNull;

import com.dorvolio.max.AppHarness;
import com.dorvolio.max.ChessGameController;

import org.junit.Test;

/** The items MenuScreen wires but does not lay out: their handlers, called as the listeners do. */
public class MenuHiddenItemsTest {
    @Test
    public void filesOpensTheFileTreeAndTestTheTitleScreen() throws Exception {
        ChessGameController game = AppHarness.start();
        // The handlers are static and get a fresh MenuScreen and no event, since these items are
        // not laid out.
        AppHarness.onEdt(() -> MenuScreen.onFilesItem(new MenuScreen(game.getView(), game), null));
        AppHarness.waitFor(() -> "FileSystemTree".equals(Screens.current().getTitle()), 10000);
        assertNotNull(Screens.find(Screens.current(), com.codename1.ui.tree.Tree.class, null));
        // the simulator's one root, file://home/, is labelled with its name
        assertNotNull(Screens.find(Screens.current(), com.codename1.ui.Button.class, "/home/"));
        AppHarness.onEdt(() -> MenuScreen.onTestItem(new MenuScreen(game.getView(), game), null));
        Screens.await(TestScreen.class);
    }
}
