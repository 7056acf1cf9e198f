/*
 * Wraps one Analyzer in a Runnable, so that a later run() hands it to the static
 * Analyzer.computeReport.
 */
package com.dorvolio.max;

final class AnalysisTask implements Runnable {
    private final Analyzer analyzer;

    private AnalysisTask(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public static Runnable create(Analyzer analyzer) {
        return new AnalysisTask(analyzer);
    }

    @Override
    public void run() {
        Analyzer.computeReport(analyzer);
    }
}
