/*
 * Plays a game move on the board panel as Codename One layout animations: each piece is a Button
 * in the owner's pieces container, and moving it means removing it and re-adding it under a new
 * cell constraint, then animating the layout change. animateTurn reads a MoveNode and picks a
 * helper by the number of captures (0, 1, or more), replaying it forward or backward. Forward
 * replay removes captured pieces after the move, while backward replay rebuilds them with
 * buildPieces and restores them before moving back. Promotion icons are swapped after forward
 * moves and reverted before backward ones, and reverseMode mirrors every cell index.
 */
package com.jj.max.ui;

import com.jj.max.engine.BoardTables;
import com.jj.max.engine.BoardUtil;
import com.jj.max.engine.Options;
import com.jj.max.game.MoveNode;
import com.jj.max.search.Position;

public class MoveAnimator {
    /**
     * Supplies the pieces container, the squares grid, piece lookup by square, new piece buttons
     * and highlight clearing.
     */
    private final BoardPanel owner;
    /**
     * Only reverseMode is read here; it is taken from the Options singleton once, when the
     * animator is built.
     */
    private final Options settings;

    public MoveAnimator(BoardPanel owner) {
        this.owner = owner;
        this.settings = Options.getInstance();
    }

    /**
     * Makes one new piece Button for each of the first count capture squares, using the piece the
     * given position holds there, and tags each with its on-screen cell index so
     * animateMultiCapture can put it back in place.
     */
    private com.codename1.ui.Button[] buildPieces(int[] captureSquares, int count, Position position) {
        com.codename1.ui.Button[] result = new com.codename1.ui.Button[count];
        for (int i = count - 1; i >= 0; i--) {
            int square = captureSquares[i];
            int piece = position.pieceAt(square);
            // board coordinates are encoded as y * 10 + x
            int xy = BoardTables.squareCoords[square];
            int x = xy % 10;
            int y = xy / 10;
            // Mirrors both axes for a flipped board, so board (2,7) is drawn at cell (7,2).
            if (settings.reverseMode) {
                x = 9 - x;
                y = 9 - y;
            }
            result[i] = owner.createPiece(piece);
            // Under the "cons" key this stores the cell index x + y * 10 after mirroring, the same
            // constraint form that animateMove uses for addComponent.
            result[i].putClientProperty("cons", x + y * 10);
        }
        return result;
    }

    /**
     * Swaps a man for a king once it lands on its far row: piece 1 on unmirrored row 0 becomes 2,
     * and -1 on row 9 becomes -2. Both the icon and the "piece" property change, so later checks
     * see the new value.
     */
    private void applyPromotion(com.codename1.ui.Button movedImage, int toSquare) {
        int xy = BoardTables.squareCoords[toSquare];
        int y = xy / 10;
        int piece = (Integer) movedImage.getClientProperty("piece");
        if (piece == 1 && y == 0) {
            movedImage.setIcon(BoardImages.pieceImage(2));
            movedImage.putClientProperty("piece", 2);
        }
        if (piece == -1 && y == 9) {
            movedImage.setIcon(BoardImages.pieceImage(-2));
            movedImage.putClientProperty("piece", -2);
        }
    }

    /**
     * Undoes applyPromotion during backward replay. It reverts the icon only when the given
     * position holds a man at fromSquare while the button shows a king on that man's promotion
     * row, so a piece that was already a king stays one.
     */
    private void applyUnpromotion(com.codename1.ui.Button movedImage, int fromSquare, int toSquare,
                                  Position position) {
        int movedPiece = position.pieceAt(fromSquare);
        int xy = BoardTables.squareCoords[toSquare];
        int y = xy / 10;
        int piece = (Integer) movedImage.getClientProperty("piece");
        if (movedPiece == 1 && piece == 2 && y == 0) {
            movedImage.setIcon(BoardImages.pieceImage(1));
            movedImage.putClientProperty("piece", 1);
        }
        if (movedPiece == -1 && piece == -2 && y == 9) {
            movedImage.setIcon(BoardImages.pieceImage(-1));
            movedImage.putClientProperty("piece", -1);
        }
    }

    /**
     * Slides one piece from fromSquare to toSquare and blocks until the animation ends. When
     * firstTimeSelect is set, it marks the origin square as selected before moving and clears
     * highlights afterwards.
     */
    private com.codename1.ui.Button animateMove(com.codename1.ui.Button movedImage, int fromSquare, int toSquare, boolean firstTimeSelect) {
        int xy1 = BoardTables.squareCoords[fromSquare];
        int y1 = xy1 / 10, x1 = xy1 % 10;
        int xy2 = BoardTables.squareCoords[toSquare];
        int y2 = xy2 / 10, x2 = xy2 % 10;
        if (settings.reverseMode) {
            x1 = 9 - x1; y1 = 9 - y1;
            x2 = 9 - x2; y2 = 9 - y2;
        }
        // Cell index in the pieces container, in the same y * 10 + x form as the board
        // coordinates, after mirroring.
        Integer cons = x2 + (y2 * 10);
        double dx = Math.abs(x1 - x2);
        // Duration grows with the square root of the horizontal distance only. With dx = 1, time
        // is 1 and the move takes 500 ms. With dx = 9, time is 2 and it takes 1000 ms. The cast
        // applies to time before the multiply, so with dx = 4, time 1.5 becomes 1 and the move
        // takes 500 ms; with dx = 0 it takes 0 ms.
        double time = ((Math.sqrt(dx) - 1) / 2) + 1;
        com.codename1.ui.Container pieces = owner.getPieces();
        if (firstTimeSelect) {
            ((com.codename1.ui.Button) owner.getSquares().getComponentAt(x1 + (y1 * 10))).setIcon(BoardImages.selectedSquare);
            // Re-adding under the new constraint is what moves the piece, and the layout animation
            // then tweens it from its old bounds.
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            // addAnimationAndBlock holds this call until the slide ends, so chained hops in
            // animateTurn play one after another.
            com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout((int)time * 500);
            pieces.getAnimationManager().addAnimationAndBlock(dis);
            owner.clearHighlights();
        }
        else {
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout((int)time * 500);
            pieces.getAnimationManager().addAnimationAndBlock(dis);
        }
        return movedImage;
    }

    /**
     * Moves the piece, then removes each captured piece in array order, giving each removal its
     * own 200 ms layout animation. This is used for the final hop of a forward capture.
     */
    private com.codename1.ui.Button animateMultiMove(com.codename1.ui.Button movedImage,
                               com.codename1.ui.Button[] capturePieces, int fromSquare, int toSquare,
                               boolean firstTimeSelect) {
        int xy1 = BoardTables.squareCoords[fromSquare];
        int y1 = xy1 / 10, x1 = xy1 % 10;
        int xy2 = BoardTables.squareCoords[toSquare];
        int y2 = xy2 / 10, x2 = xy2 % 10;
        if (settings.reverseMode) {
            x1 = 9 - x1; y1 = 9 - y1;
            x2 = 9 - x2; y2 = 9 - y2;
        }
        Integer cons = x2 + (y2 * 10);
        double dx = Math.abs(x1 - x2);
        double time = ((Math.sqrt(dx) - 1) / 2) + 1;
        com.codename1.ui.Container pieces = owner.getPieces();
        if (firstTimeSelect) {
            ((com.codename1.ui.Button) owner.getSquares().getComponentAt(x1 + (y1 * 10))).setIcon(BoardImages.selectedSquare);
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            // Unlike animateMove, this uses animateLayoutAndWait for the move rather than handing the animation to
            // getAnimationManager().addAnimationAndBlock.
            pieces.animateLayoutAndWait((int)time * 500);
            owner.clearHighlights();
            for (com.codename1.ui.Button capturePiece : capturePieces) {
                pieces.removeComponent(capturePiece);
                pieces.animateLayoutAndWait(200);
            }
        }
        else {
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            pieces.animateLayoutAndWait((int)time * 500);
            for (com.codename1.ui.Button capturePiece : capturePieces) {
                pieces.removeComponent(capturePiece);
                pieces.animateLayoutAndWait(200);
            }
        }
        return movedImage;
    }

    /**
     * Reverse of animateMultiMove: first re-adds every captured button at its stored "cons" cell,
     * animating each for 200 ms, then waits 100 ms and slides the moving piece from fromSquare to
     * toSquare.
     */
    private com.codename1.ui.Button animateMultiCapture(com.codename1.ui.Button movedImage,
                                  com.codename1.ui.Button[] capturePieces, int fromSquare, int toSquare,
                                  boolean firstTimeSelect) {
        int xy1 = BoardTables.squareCoords[fromSquare];
        int y1 = xy1 / 10, x1 = xy1 % 10;
        int xy2 = BoardTables.squareCoords[toSquare];
        int y2 = xy2 / 10, x2 = xy2 % 10;
        if (settings.reverseMode) {
            x1 = 9 - x1; y1 = 9 - y1;
            x2 = 9 - x2; y2 = 9 - y2;
        }
        Integer cons = x2 + (y2 * 10);
        double dx = Math.abs(x1 - x2);
        double time = ((Math.sqrt(dx) - 1) / 2) + 1;
        com.codename1.ui.Container pieces = owner.getPieces();
        if (firstTimeSelect) {
            // put the captured pieces back on their squares first
            for (com.codename1.ui.Component capturePiece : capturePieces) {
                // The constraint comes from buildPieces, so the restored pieces land on mirrored
                // cells when reverseMode is on.
                pieces.addComponent(capturePiece.getClientProperty("cons"), capturePiece);
                pieces.revalidateWithAnimationSafety();
                com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout(200);
                pieces.getAnimationManager().addAnimationAndBlock(dis);
            }
            BoardUtil.pause(100);
            ((com.codename1.ui.Button) owner.getSquares().getComponentAt(x1 + (y1 * 10))).setIcon(BoardImages.selectedSquare);
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout((int)time * 500);
            pieces.getAnimationManager().addAnimationAndBlock(dis);
            owner.clearHighlights();
        }
        else {
            for (com.codename1.ui.Component capturePiece : capturePieces) {
                pieces.addComponent(capturePiece.getClientProperty("cons"), capturePiece);
                pieces.revalidateWithAnimationSafety();
                com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout(200);
                pieces.getAnimationManager().addAnimationAndBlock(dis);
            }
            BoardUtil.pause(100);
            pieces.removeComponent(movedImage); pieces.addComponent(cons, movedImage);
            com.codename1.ui.animations.ComponentAnimation dis = pieces.createAnimateLayout((int)time * 500);
            pieces.getAnimationManager().addAnimationAndBlock(dis);
        }
        return movedImage;
    }

    /**
     * Finishes a setup move: it settles any pending layout, removes the piece on each of the first
     * count squares in move.moves, then promotes the piece standing on toSquare if it reached its
     * far row.
     */
    public void animateSetup(MoveNode move) {
        com.codename1.ui.Container pieces = owner.getPieces();
        Position position = move.position;
        pieces.animateLayoutAndWait(200);
        if (move.count > 0) {
            for (int captureIndex = 0; captureIndex < move.count; captureIndex++) {
                pieces.removeComponent(owner.findPieceAt(move.moves[captureIndex]));
                pieces.animateLayoutAndWait(200);
            }
        }
        com.codename1.ui.Button setup = owner.findPieceAt(position.toSquare);
        applyPromotion(setup, position.toSquare);
    }

    // backwards plays the move from its target square to its origin
    public void animateTurn(MoveNode move, boolean backwards, Position currentPosition, boolean firstTimeSelect) {
        // Plays the move in move.position, from fromSquare to toSquare, passing through the
        // landing squares in move.values. move.count is the number of captured squares listed in
        // move.moves, and currentPosition is read when rebuilding captured pieces and checking
        // unpromotion.
        owner.clearHighlights();
        Position position = move.position;
        if (position != null) {
            int piece = position.validity;
            // A validity of 0 or -1 means nothing is animated, though highlights have already been
            // cleared.
            if (piece == 0 || piece == -1) { return; }
            else if (move.count == 0) {
                // Plain move with no capture: backward replay unpromotes first and then slides
                // toSquare to fromSquare, while forward replay slides first and then promotes.
                if (backwards) {
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.toSquare);
                    applyUnpromotion(movedPiece, position.fromSquare, position.toSquare, currentPosition);
                    animateMove(owner.findPieceAt(position.toSquare), position.toSquare, position.fromSquare, firstTimeSelect);
                }
                else {
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.fromSquare);
                    animateMove(movedPiece, position.fromSquare, position.toSquare, firstTimeSelect);
                    applyPromotion(movedPiece, position.toSquare);
                }
            }
            else if (move.count == 1) {
                if (backwards) {
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.toSquare);
                    applyUnpromotion(movedPiece, position.fromSquare, position.toSquare, currentPosition);
                    // Captured pieces are recreated from currentPosition because the displayed
                    // ones were removed from the container when the move played forward.
                    animateMultiCapture(owner.findPieceAt(position.toSquare), buildPieces(move.moves, move.count, currentPosition), position.toSquare, position.fromSquare, firstTimeSelect);
                }
                else {
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.fromSquare);
                    animateMultiMove(movedPiece, new com.codename1.ui.Button[] { owner.findPieceAt(move.moves[0]) }, position.fromSquare, position.toSquare, firstTimeSelect);
                    applyPromotion(movedPiece, position.toSquare);
                }
            }
            else {
                if (backwards) {
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.toSquare);
                    applyUnpromotion(movedPiece, position.fromSquare, position.toSquare, currentPosition);
                    movedPiece = owner.findPieceAt(position.toSquare);
                    // Worked example with count = 3 and values v0, v1: the captures are restored
                    // and the piece hops toSquare to v1, then the loop takes it from v1 to v0, and
                    // the last call goes from v0 to fromSquare.
                    animateMultiCapture(movedPiece, buildPieces(move.moves, move.count, currentPosition), position.toSquare, move.values[move.count - 2], firstTimeSelect);
                    int captureIndex = move.count - 2;
                    while (captureIndex > 0) {
                        animateMove(movedPiece, move.values[captureIndex], move.values[captureIndex-1], firstTimeSelect);
                        captureIndex--;
                    }
                    animateMove(movedPiece, move.values[0], position.fromSquare, firstTimeSelect);
                }
                else {
                    // Worked example with count = 3: the piece hops from fromSquare to v0, the
                    // loop takes it from v0 to v1, and then animateMultiMove goes from v1 to
                    // toSquare and removes all three captured pieces. All captured buttons are
                    // looked up before that last call and after the earlier hops.
                    com.codename1.ui.Button movedPiece = owner.findPieceAt(position.fromSquare);
                    com.codename1.ui.Button[] pieces = new com.codename1.ui.Button[move.count];
                    animateMove(movedPiece, position.fromSquare, move.values[0], firstTimeSelect);
                    int captureIndex = 1;
                    while (captureIndex < move.count - 1) {
                        animateMove(movedPiece, move.values[captureIndex-1], move.values[captureIndex], firstTimeSelect);
                        captureIndex++;
                    }
                    for (captureIndex = 0; captureIndex < move.count; captureIndex++) {
                        pieces[captureIndex] = owner.findPieceAt(move.moves[captureIndex]);
                    }
                    animateMultiMove(movedPiece, pieces, move.values[move.count - 2], position.toSquare, firstTimeSelect);
                    applyPromotion(movedPiece, position.toSquare);
                }
            }
        }
    }
}
