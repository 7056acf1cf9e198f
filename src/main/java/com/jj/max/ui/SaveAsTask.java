package com.jj.max.ui;

/**
 * Sets the chosen file name before calling showBack() on the screen, so the name is in place first.
 */
final class SaveAsTask implements Runnable {
    private final StorageScreen screen;
    /**
     * Captured when the task is created, so later edits to the input field do not change the name.
     */
    private final String name;

    private SaveAsTask(StorageScreen screen, String name) {
        this.screen = screen;
        this.name = name;
    }

    public static Runnable create(StorageScreen screen, String name) {
        return new SaveAsTask(screen, name);
    }

    @Override
    public void run() {
        screen.setCurrentFile(name);
        screen.showBack();
    }
}
