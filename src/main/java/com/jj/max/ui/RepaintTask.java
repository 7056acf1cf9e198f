package com.jj.max.ui;

/**
 * A shared stateless instance that shows the engine-initialization error.
 */
final class RepaintTask implements Runnable {
    private static final RepaintTask INSTANCE = new RepaintTask();

    private RepaintTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        BoardPanel.reportInitError();
    }
}
