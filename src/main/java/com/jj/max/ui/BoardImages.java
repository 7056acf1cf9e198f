package com.jj.max.ui;

import static com.jj.max.ui.UiUtil.scaleImage;

import b.a.r.b0;
import b.a.r.z;
import com.dorvolio.max.MaximusApp;

public class BoardImages {

    /**
     * All images are null until loadImages runs.
     */
    public static b0 margin;

    
    // Icons
    public static b0 backIcon;
    public static b0 forwardIcon;
    public static b0 thinkIcon;
    public static b0 stopIcon;
    public static b0 pvcIcon;
    public static b0 pvpIcon;
    public static b0 menuIcon;
    public static b0 blackWhiteIcon;
    public static b0 emptyBoard;
    public static b0 lightSquare;
    public static b0 darkSquare;
    public static b0 selectedSquare;
    public static b0 whiteMan;
    public static b0 whiteKing;
    public static b0 blackMan;
    public static b0 blackKing;
    public static b0 emptySquare;
    public static b0 graphIcon;
    public static b0 greenDot;
    public static b0 yellowDot;
    public static b0 blueDot;
    public static b0 fileIcon;
    public static b0 upIcon;
    public static b0 downIcon;
    public static b0 greenArrow;

    /**
     * Fills a full 0 to 360 degree arc inside a size by size square, giving a filled circle.
     */
    public static b0 createDot(int size, int rgb, int alpha) {
        b0 image = b0.i(size, size, 0);
        z g = image.u();
        g.Y(alpha);
        g.e0(rgb);
        g.v(0, 0, size, size, 0, 360);
        return image;
    }

    /**
     * Negative values are black pieces, positive are white, magnitude 2 is a king and 0 is empty;
     * any other value returns null.
     */
    public static b0 pieceImage(int value) {
        switch (value) {
            case -2:
                return blackKing;
            case -1:
                return blackMan;
            case 2:
                return whiteKing;
            case 1:
                return whiteMan;
            case 0:
                return emptySquare;
        }
        return null;
    }

    public static void loadImages(int squareSize)
    {
        b.a.r.m1.d theme=MaximusApp.getInstance().getTheme();
        // Margin side is 2% of b.a.r.i.h(), e.g. 1000 gives 20.
        int w=b.a.r.i.h()*2/100;
        margin=b0.i(w, w, 0);
        lightSquare = scaleImage(theme.n("light_square1.png"), squareSize,squareSize);
        darkSquare = scaleImage(theme.n("dark_square6.png"),squareSize,squareSize);
        selectedSquare = scaleImage(theme.n("selected_square.png"),squareSize, squareSize);
        whiteMan = scaleImage(theme.n("white_man.png"), squareSize, squareSize);
        whiteKing = scaleImage(theme.n("white_king.png"),squareSize,squareSize);
        blackMan = scaleImage(theme.n("black_man.png"),squareSize,squareSize);
        blackKing = scaleImage(theme.n("black_king.png"), squareSize,squareSize);
        emptySquare = b0.i(squareSize,squareSize,0);
        
        // Icons are 80% of a square, e.g. 50 gives 40.
        int iconSize=(int)(0.8*squareSize);
        backIcon =scaleImage(theme.n("back.png"), iconSize, iconSize);
        forwardIcon = scaleImage(theme.n("forward.png"),iconSize,iconSize);
        thinkIcon = scaleImage(theme.n("think.png"),iconSize,iconSize);
        stopIcon = scaleImage(theme.n("stop.png"), iconSize, iconSize);
        pvcIcon = scaleImage(theme.n("pvc.png"),iconSize,iconSize);
        pvpIcon = scaleImage(theme.n("pvp.png"), iconSize, iconSize);
        menuIcon= scaleImage(theme.n("menu.png"), iconSize, iconSize);
        emptyBoard = scaleImage(theme.n("emptyboard.png"),iconSize,iconSize);
        blackWhiteIcon = scaleImage(theme.n("blackwhite.png"),iconSize, iconSize);
        graphIcon = theme.n("graph.png");
        // The graph icon is never scaled above its own E() size, with a cap of half a square.
        iconSize=Math.min(graphIcon.E(),(int)(0.5*squareSize));
        graphIcon = scaleImage(graphIcon, iconSize, iconSize);      
        
        // Dot diameter is 20% of a square, capped at 24; e.g. 200 gives 24.
        int dotSize=Math.min((int)(0.2*squareSize),24);        
        greenDot=createDot(dotSize,0x00ff00,255);
        yellowDot=createDot(dotSize,0xfff000,255);
        blueDot=createDot(dotSize,0x0000ff,255);
        
        iconSize=(int)(0.7*squareSize);
        fileIcon=scaleImage(theme.n("file.png"),iconSize,iconSize);
        double scale=0.5;
        // Arrows shrink to a quarter square when b.a.r.i.s() holds, otherwise half a square.
        if (b.a.r.i.s())
            scale=0.25;
        iconSize=(int)(scale*squareSize);
        upIcon=scaleImage(theme.n("up.png"),iconSize,iconSize);
        downIcon=scaleImage(theme.n("down.png"),iconSize,iconSize);

        iconSize=(int)(0.4*squareSize);
        greenArrow=scaleImage(theme.n("green_arrow.png"),iconSize,iconSize);      
    }

}
