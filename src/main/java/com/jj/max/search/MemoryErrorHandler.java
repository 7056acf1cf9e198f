package com.jj.max.search;

import com.jj.max.ui.Dialogs;

/**
 * Callback for when the transposition table cannot be allocated.
 * Singleton
 */
final class MemoryErrorHandler implements Runnable {

    private final static MemoryErrorHandler INSTANCE = new MemoryErrorHandler();

    private MemoryErrorHandler() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        // Only reports the failure; the table size is not changed here.
        Dialogs.showError("Not enough memory");
    }
}
