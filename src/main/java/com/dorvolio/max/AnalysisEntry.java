package com.dorvolio.max;

/**
 * One item of the analysis report: a game move with its mark, or a diagram of the position at
 * index.
 */
final class AnalysisEntry {
    /**
     * Fixed by the constructor used. A diagram entry fills only this field.
     */
    final int index;
    int side;
    String moveText;
    String annotation;
    String line;
    /**
     * Holds the engine line's score, while moveScore holds the played move's score.
     */
    int valueScore;
    int moveScore;
    final boolean diagram;

    // Analyzer passes the game move's score first, then the score of the engine's line.
    AnalysisEntry(int index, int side, String moveText, String annotation, String line, int moveScore, int valueScore) {
        this.index = index;
        this.side = side;
        this.moveText = moveText;
        this.annotation = annotation;
        this.line = line;
        this.moveScore = moveScore;
        this.valueScore = valueScore;
        this.diagram = false;
    }

    /**
     * A diagram entry sets only index. side and the scores stay 0 and the texts null.
     */
    AnalysisEntry(int index) {
        this.index = index;
        this.diagram = true;
    }
}
