package com.jj.max.engine;

/**
 * This wraps one index in a Runnable that can be scheduled. Each instance holds one fixed index.
 */
final class IndexedTask implements Runnable {
    private final int index;

    /** A task that passes an index to BoardUtil.
     *
     * @param i  the index.
     */
    private IndexedTask(int i) {
        index = i;
    }

    /** Returns a single Runnable.
     *
     * @param i the index.
     */
    public static Runnable create(int i) {
        return new IndexedTask(i);
    }

    /** Runs the task for the index. */
    @Override
    public void run() {
        // The index stored when the task was created is passed on.
        BoardUtil.sleepMillis(index);
    }
}
