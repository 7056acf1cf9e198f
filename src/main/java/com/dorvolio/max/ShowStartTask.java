/*
 * Wraps one Analyzer in a Runnable whose run() hands it to the static Analyzer.showStartPosition;
 * nothing happens at creation.
 */
package com.dorvolio.max;

final class ShowStartTask implements Runnable {
    private final Analyzer analyzer;

    private ShowStartTask(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public static Runnable create(Analyzer analyzer) {
        return new ShowStartTask(analyzer);
    }

    @Override
    public void run() {
        Analyzer.showStartPosition(analyzer);
    }
}
