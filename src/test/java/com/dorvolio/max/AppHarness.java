package com.dorvolio.max;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.jj.max.engine.Options;

/**
 * Starts the app once per test JVM the way CN1's simulator does (Executor, then init and start), with
 * the app's storage in a fresh folder and a language already chosen, so that it opens on the board.
 */
public final class AppHarness {
    /**
     * Guarded by the synchronized start, so the app boots at most once per JVM and later calls
     * reuse it.
     */
    private static boolean started;

    private AppHarness() {
    }

    public static synchronized ChessGameController start() throws Exception {
        if (!started) {
            File home = Files.createTempDirectory("maximus-home").toFile();
            // user.home is set before the app starts, so its storage lands in the fresh temp
            // folder.
            System.setProperty("user.home", home.getPath());
            Options.getInstance().locale = "uk";
            com.codename1.impl.javase.Executor.main(MaximusApp.class, new String[] {MaximusApp.class.getName()});
            waitFor(() -> com.codename1.ui.Display.isInitialized() && com.codename1.ui.CN.getCurrentForm() != null && "Board".equals(com.codename1.ui.CN.getCurrentForm().getName()), 60000);
            started = true;
        }
        return ChessGameController.getInstance();
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes; until then the condition is rechecked about
            // every 50 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Runs the code on the EDT and waits for it. */
    public static void onEdt(Runnable code) {
        com.codename1.ui.CN.callSeriallyAndWait(code);
    }
}
