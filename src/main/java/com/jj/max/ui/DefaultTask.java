package com.jj.max.ui;

/**
 * A shared stateless instance that shows the engine-initialization error.
 */
final class DefaultTask implements Runnable {
    private static final DefaultTask INSTANCE = new DefaultTask();

    private DefaultTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        BoardPanel.showInitError();
    }
}
