/*
 * Runnable that defers a call to the static Analyzer.showAnalyzedMove with the analyzer and node
 * captured when it is built; the constructor is private, so create is the only way to make one.
 */
package com.dorvolio.max;

import com.jj.max.game.MoveNode;

final class ShowMoveTask implements Runnable {
    private final Analyzer analyzer;
    private final MoveNode node;

    private ShowMoveTask(Analyzer analyzer, MoveNode node) {
        this.analyzer = analyzer;
        this.node = node;
    }

    public static Runnable create(Analyzer analyzer, MoveNode node) {
        return new ShowMoveTask(analyzer, node);
    }

    @Override
    public void run() {
        Analyzer.showAnalyzedMove(analyzer, node);
    }
}
