/*
 * Produces a move-by-move engine analysis of the current game as an HTML report. buildAnalysis
 * starts at the game's current position and steps the MoveTree back one move at a time. It
 * searches each earlier position for a fixed think time and compares the engine's best score with
 * the score of the move actually played, marking moves whose loss passes isSignificant. Entries
 * are collected newest first and then written in reverse, giving game order. runAnalysis switches
 * the think mode, blocks while the analysis runs and mails the report held in html; start and stop
 * set the running flag that the walk checks before each move.
 */
package com.dorvolio.max;

import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.GameInfo;
import com.jj.max.game.MoveNode;
import com.jj.max.game.MoveTree;
import com.jj.max.search.Position;
import com.jj.max.search.SearchParams;
import com.jj.max.search.ThinkMode;
import com.jj.max.ui.LocaleUtil;

import java.util.ArrayList;

/**
 * Computer analysis toolkit.
 *
 */
public class Analyzer {

    final ChessGameController app;
    final MoveTree game;
    /**
     * Working board that each searched position is copied into and that the view shows while the
     * analysis runs.
     */
    final Position position;
    private final SearchParams searchParams;
    private final Options settings;
    /**
     * Report text set by computeReport and mailed by runAnalysis.
     */
    String html;
    /**
     * Checked by the walk in buildAnalysis before each step; volatile so a stop() from another
     * thread is seen there. It is cleared when the report is finished.
     */
    private volatile boolean running;


    /**
     * Creates the analyzer.
     *
     * @param app application
     * @param board tree structure
     * @param position current position
     */
    public Analyzer(ChessGameController app, MoveTree game, Position position) {
        this.app = app;
        settings = Options.getInstance();
        this.game = game;
        this.position = position;
        // One parameter object, configured once before the first search and reused for every later
        // one.
        searchParams = new SearchParams();
    }

    /**
     * Returns the HTML report; minSignificance is the least absolute score swing that can earn a
     * mark, and computeReport passes 100.
     */
    final String buildAnalysis(final int minSignificance) {
        com.codename1.ui.CN.log("starting analysis...");
        GameInfo info = game.getInfo();
        final ArrayList<AnalysisEntry> moves = new ArrayList<AnalysisEntry>();
        final Position current = game.getCurrent().position;
        position.copyFrom(current);
        position.updateHash();
        // Runs ShowStartTask on the UI thread and waits for it before the first search starts.
        com.codename1.ui.CN.callSeriallyAndWait(ShowStartTask.create(this));
        searchParams.configure(position, ThinkMode.THINK_TIME, settings.thinkTime, 0, 0L, 0, game, false, null, false, true, false);
        Position motif = app.getEngine().findMove(searchParams);
        int depth = 0;
        int moveCount = 0;
        long nps = 0L;
        int searchDepth = app.getEngine().getDepth();
        // only searches deeper than 5 plies count for the statistics
        if (searchDepth > 5) {
            // thinkTime divided by 1000 gives whole seconds; below 1000 that is 0 and the node
            // rate is skipped instead of dividing by zero. Example: 5000 with 2,000,000 nodes adds
            // 400,000.
            nps += settings.thinkTime / 1000 == 0 ? 0 : app.getEngine().getNodeCount() / (settings.thinkTime / 1000);
            depth += searchDepth;
            moveCount++;
        }
        // A missing search result scores -1000000 for the side to move.
        int motifCp = motif == null ? -1000000 : motif.score;
        int rating = game.getIndex();
        // The score passed to the game for this index is multiplied by the side to move, so both
        // colours share one sign convention when sides are +1 and -1.
        game.setBound(rating, 0, scale(position.sideToMove, motifCp));
        // last holds the score from the view of the side that made the move leading here, which is
        // what the earlier position's best score is compared against.
        int last = -motifCp;
        // p0 is the position after the move under review; the walk starts from the final position.
        Position p0 = current;
        String whiteComments = "";
        String blackComments = "";
        // walk back through the game, searching each earlier position
        while (running && game.getIndex() > 0) {
            MoveNode node = game.getCurrent();
            // previous() steps the tree back one move; its position, the board before the reviewed
            // move, is the one searched.
            Position motif0 = game.previous().position;
            position.copyFrom(motif0);
            position.updateHash();
            // Runs ShowMoveTask for the reviewed node on the UI thread and waits, so the board is
            // updated before the search.
            com.codename1.ui.CN.callSeriallyAndWait(ShowMoveTask.create(this, node));
            app.stopSearch();
            motif = app.getEngine().findMove(searchParams);
            searchDepth = app.getEngine().getDepth();
            if (searchDepth > 5) {
                nps += settings.thinkTime / 1000 == 0 ? 0 : app.getEngine().getNodeCount() / (settings.thinkTime / 1000);
                depth += searchDepth;
                moveCount++;
            }
            String line = app.getEngine().getPvText();
            // An empty or single-character principal variation is replaced by the best move's own
            // text.
            if ((line == null || line.length() <= 1) && motif != null) {
                line = motif.toString() + " ";
            }
            // Index of the position before the reviewed move; rating still holds the index after
            // it.
            int previousIndex = rating - 1;
            // With no search result the score falls back to -1000000, as before the walk.
            motifCp = motif == null ? -1000000 : motif.score;
            game.setBound(previousIndex, 0, scale(position.sideToMove, motifCp));
            String faults = "";
            boolean annotate = false;
            boolean showMotif = false;
            // delta is the best score minus the played move's score, both for the mover, so a
            // positive value means the played move fell short. Example: best +200 and last -400
            // give 600, marked ? with a diagram; best +50 and last -1500 give 1550, marked ??.
            int delta = motifCp - last;
            // If the engine's choice equals the move played, or there is none, no mark is given,
            // whatever the score swing.
            if (motif != null && !motif.isSamePosition(p0)) {
                if (isSignificant(motifCp, last, delta, minSignificance)) {
                    // A negative delta means the played move did better than the engine's choice;
                    // -500 or lower also adds a diagram.
                    if (delta < 0) {
                        faults = "!?";
                        if (delta <= -500) {
                            annotate = true;
                        }
                    }
                    else {
                        if (delta >= 1500) {
                            faults = "??";
                            annotate = true;
                        }
                        else if (delta < 500) {
                            faults = "?!";
                        }
                        else {
                            faults = "?";
                            annotate = true;
                        }
                    }
                    // Only ? and ?? are tallied. The side to move on the working board is the one
                    // that played the move; marks are prepended because the walk runs backwards,
                    // so each list ends up in game order.
                    if (faults.equals("?") || faults.equals("??")) {
                        if (position.sideToMove > 0) {
                            whiteComments = faults + " " + whiteComments;
                        }
                        else {
                            blackComments = faults + " " + blackComments;
                        }
                    }
                    // The engine line and both scores are printed only for a loss of 100 or more;
                    // a negative delta never shows them.
                    if (delta >= 100) {
                        showMotif = true;
                    }
                }
            }
            // The stored side is the mover, the opposite of p0's side to move; both scores are
            // multiplied by that side, and 1000001 fills them when no line is shown.
            AnalysisEntry entry = new AnalysisEntry(
                    rating,
                    -p0.sideToMove,
                    p0.toMoveString(),
                    faults,
                    showMotif ? line : null,
                    showMotif ? scale(-p0.sideToMove, last) : 1000001,
                    showMotif ? scale(-p0.sideToMove, motifCp) : 1000001);
            moves.add(entry);
            if (annotate) {
                // Diagram of the position before the move; added after the move entry so that,
                // printed in reverse, it comes first.
                moves.add(new AnalysisEntry(previousIndex));
            }
            // The score just found, negated, becomes the mover's score for the next earlier move,
            // and rating follows the tree back.
            last = -motifCp;
            p0 = motif0;
            rating = game.getIndex();
        }
        // At the first position a diagram is added only for games that came from a setup; if the
        // walk was stopped early, a diagram marks where it stopped. Either way it prints before
        // all moves.
        if (game.getIndex() == 0) {
            if (game.isFromSetup()) {
                moves.add(new AnalysisEntry(0));
            }
        }
        else {
            moves.add(new AnalysisEntry(game.getIndex()));
        }
        StringBuilder buf = new StringBuilder(4096);
        buf.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
        buf.append("<html>");
        buf.append("<head>");
        buf.append("<meta name=\"generator\" content=\"HTML\">");
        buf.append("<title>");
        buf.append(LocaleUtil.translate("Analysis"));
        buf.append("</title>");
        buf.append("</head>");
        buf.append("<body>");
        BoardUtil.passThrough("<p><b>");
        buf.append("<p><b>");
        buf.append(LocaleUtil.translate("Analysis"));
        buf.append(" ");
        buf.append(LocaleUtil.translate("Maximus"));
        buf.append(" ");
        // Think time shown in whole seconds.
        buf.append(settings.thinkTime / 1000);
        buf.append(" ");
        buf.append(LocaleUtil.translate("Sec/Move"));
        buf.append(BoardUtil.htmlNewline());
        BoardUtil.passThrough("</b></p>");
        buf.append("</b></p>");
        buf.append(LocaleUtil.translate("Event"));
        buf.append(" ");
        buf.append(info.timeControl);
        buf.append(BoardUtil.htmlNewline());
        buf.append(LocaleUtil.translate("Date"));
        buf.append(" ");
        buf.append(info.date);
        buf.append(BoardUtil.htmlNewline());
        buf.append(LocaleUtil.translate("Round"));
        buf.append(" ");
        buf.append(info.round);
        buf.append(BoardUtil.htmlNewline());
        buf.append(LocaleUtil.translate("White"));
        buf.append(" ");
        buf.append(info.white);
        buf.append(BoardUtil.htmlNewline());
        buf.append(LocaleUtil.translate("Black"));
        buf.append(" ");
        buf.append(info.black);
        buf.append(BoardUtil.htmlNewline());
        buf.append(LocaleUtil.translate("Result"));
        buf.append(" ");
        buf.append(BoardUtil.mapResultCode(info.result));
        buf.append(BoardUtil.htmlNewline());
        buf.append(BoardUtil.htmlNewline());
        // Set when the previous output ended a line, so a following black move repeats its number
        // with "...".
        boolean newLine = false;
        // entries were collected from the last move backwards
        for (int i = moves.size() - 1; i >= 0; --i) {
            AnalysisEntry entry = moves.get(i);
            if (entry.diagram) {
                MoveNode node = game.getNode(entry.index);
                // Diagrams print the stored node's position, the board before the annotated move.
                buf.append(BoardUtil.htmlNewline() + BoardUtil.htmlNewline() + node.position.toPgnString() + BoardUtil.htmlNewline());
                newLine = true;
            }
            else {
                boolean showMotif = entry.line != null;
                String result;
                if (entry.side > 0) {
                    BoardUtil.passThrough("<b>");
                    BoardUtil.passThrough("</b>");
                    // The move number comes from the index as (index + 1) / 2, so indices 1 and 2
                    // both give 1.
                    result = "<b>" + (entry.index + 1) / 2 + ". " + entry.moveText + " " + (entry.annotation == null ? "" : entry.annotation + " ") + "</b>";
                }
                else {
                    BoardUtil.passThrough("<b>");
                    BoardUtil.passThrough("</b>");
                    result = "<b>" + (newLine ? ((entry.index + 1) / 2 + ". ... ") : "") + entry.moveText + " " + (entry.annotation == null ? "" : entry.annotation + " ") + "</b>";
                }
                if (showMotif) {
                    // When the next printed entry is a diagram, the closing blank lines are left
                    // out because the diagram starts with its own breaks.
                    boolean followUp = i > 0 && moves.get(i - 1).diagram;
                    result = result + BoardUtil.htmlNewline() + BoardUtil.htmlNewline() +
                    "> " + entry.line + LocaleUtil.translate("Value").toLowerCase() + " " + BoardUtil.formatScore(entry.valueScore) + " " +
                    LocaleUtil.translate("Game Move").toLowerCase() + " " + BoardUtil.formatScore(entry.moveScore) +
                    (followUp ? "" : (BoardUtil.htmlNewline() + BoardUtil.htmlNewline()));
                }
                // After an engine line, a following black move needs its number again.
                newLine = showMotif;
                buf.append(result);
            }
        }
        // Per-side list of ? and ?? marks, printed after the final position and the result.
        String annotations = LocaleUtil.translate("White") + " " + whiteComments + "  " + LocaleUtil.translate("Black") +
                " " + blackComments;
        // The game's final position closes the move list.
        buf.append(BoardUtil.htmlNewline()).append(BoardUtil.htmlNewline()).append(current.toPgnString()).append(BoardUtil.htmlNewline());
        BoardUtil.passThrough("<b>");
        buf.append("<b>").append(BoardUtil.mapResultCode(info.result));
        BoardUtil.passThrough("</b>");
        buf.append("</b>").append(BoardUtil.htmlNewline()).append(annotations);
        String summary = "Analysis, " + moveCount +
            " searches, avg.nodes/sec = " +
            (moveCount != 0 ? (int) (nps / moveCount) : 0) +
            " avg.depth = " + (moveCount != 0 ? (float) depth / moveCount : 0.0f);
        BoardUtil.passThrough("</body>");
        buf.append("</body>");
        BoardUtil.passThrough("</html>");
        buf.append("</html>");
        // Cleared here so isRunning reports false once the report exists, also when the walk
        // reached the first move.
        running = false;
        return buf.toString();
    }

    /**
     * Whether a score change is large enough, both absolutely and relative to the scores, to be annotated.
     */
    private static boolean isSignificant(int motifCp, int last, int delta, int minSignificance) {
        int diff = Math.abs(delta);
        // Both scores positive: the swing must also be at least a tenth of the larger. Example:
        // 2000 and 1850 give 150/2000 = 0.075, not significant; 300 and 150 give 0.5, significant.
        if (diff >= minSignificance) {
            if (motifCp > 0) {
                if (last > 0) {
                    int max = Math.max(motifCp, last);
                    if ((float) diff / max >= 0.1) {
                        return true;
                    }
                }
                else {
                    // Scores on opposite sides of zero count whenever the minimum swing is met.
                    return true;
                }
            }
            else {
                if (last <= 0) {
                    // Both at or below zero: the swing is measured against the more negative
                    // score, with 0 turned into -1 to avoid dividing by zero; -300 and -150 give
                    // 150/300 = 0.5.
                    int min = Math.min(motifCp, last);
                    min = min == 0 ? -1 : min;
                    if ((float) diff / -min >= 0.1) {
                        return true;
                    }
                }
                else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the report with a threshold of 100 and keeps it in html for runAnalysis to send.
     */
    static void computeReport(Analyzer analyzer) {
        analyzer.html = analyzer.buildAnalysis(100);
    }

    /**
     * Puts the working position on the view and updates the turn labels from its side to move and
     * the game's current index.
     */
    static void showStartPosition(Analyzer analyzer) {
        analyzer.app.getView().setPosition(analyzer.position);
        analyzer.app.getView().updateTurnLabels(analyzer.position.sideToMove, analyzer.game.getIndex());
    }

    /**
     * Animates the node's move on the working position, then refreshes the turn labels.
     */
    static void showAnalyzedMove(Analyzer analyzer, MoveNode node) {
        analyzer.app.getMoveHandler().animateTurn(node, true, analyzer.position, true);
        analyzer.app.getView().updateTurnLabels(analyzer.position.sideToMove, analyzer.game.getIndex());
    }

    /**
     * The think mode is forced to THINK_TIME for the analysis and restored afterwards, while
     * showEngineInfo stays on. invokeAndBlock runs AnalysisTask while the UI keeps processing
     * events; only after it returns is the game saved and html sent as an HTML message with an
     * empty recipient.
     */
    public void runAnalysis() {
        app.getView().setInfoText("");
        ThinkMode mode = settings.thinkMode;
        settings.thinkMode = ThinkMode.THINK_TIME;
        settings.showEngineInfo = true;
        app.getView().setEngineState(1);
        com.codename1.ui.Display.getInstance().invokeAndBlock(AnalysisTask.create(this));
        app.getView().setEngineState(0);
        settings.thinkMode = mode;
        app.saveCurrentGame();
        BoardUtil.sendMessage("", LocaleUtil.translate("Analysis"), html, "text/html");
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Multiplies a score by a side's sign; with sides +1 and -1 a black score is negated, and
     * applying it twice restores the original.
     */
    private static int scale(int color, int score_cp) {
        return color * score_cp;
    }
}
