package com.jj.max.engine;

/**
 * This wraps one pause in a Runnable that can be scheduled. Each instance holds one fixed pause.
 */
final class SleepTask implements Runnable {
    /**
     * Fixed at creation, so every run of this task pauses for the same time.
     */
    private final int millis;

    /** A task that passes a pause to BoardUtil.
     *
     * @param millis  the pause in milliseconds.
     */
    private SleepTask(int millis) {
        this.millis = millis;
    }

    /** Returns a single Runnable.
     *
     * @param millis the pause in milliseconds.
     */
    public static Runnable create(int millis) {
        // Each call makes a new task. No instance is shared.
        return new SleepTask(millis);
    }

    /** Runs the task for the pause. */
    @Override
    public void run() {
        // The pause stored when the task was created is passed on.
        BoardUtil.sleepMillis(millis);
    }
}
