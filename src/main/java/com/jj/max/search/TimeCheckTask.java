/*
 * Sleeps on its own thread for the given delay, then calls the TimeManager's onTimeCheck with the
 * stored depth and parameters; an interrupt during the sleep skips that call.
 */
package com.jj.max.search;

public class TimeCheckTask implements Runnable {

    public TimeCheckTask(TimeManager timeManager, long millis, int depth, SearchParams searchParams) {
        init(timeManager, millis, depth, searchParams);
    }

    private void init(TimeManager timeManager, long millis, int depth, SearchParams searchParams) {
        this.timeManager = timeManager;
        delayMs = millis;
        this.depth = depth;
        this.searchParams = searchParams;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs);
            // onTimeCheck may start a follow-up task with depth + 1.
            timeManager.onTimeCheck(depth, searchParams);
        } catch (InterruptedException e) {
        }
    }

    private TimeManager timeManager;
    private SearchParams searchParams;
    private long delayMs;
    private int depth;
}
