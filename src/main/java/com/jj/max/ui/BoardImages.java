/*
 * Holds the board, piece, icon and dot images as shared static fields that loadImages fills from
 * the app theme, each sized from the one square size passed in. Until loadImages runs, every field
 * is null, so callers must load first and call it again for a new square size. pieceImage maps a
 * square value to one of the piece images, and createDot draws filled circles in code instead of
 * reading them from the theme.
 */
package com.jj.max.ui;

import static com.jj.max.ui.UiUtil.scaleImage;

import com.codename1.ui.Image;
import com.codename1.ui.Graphics;
import com.dorvolio.max.MaximusApp;

public class BoardImages {

    public static Image margin;

    
    // Icons
    public static Image backIcon;
    public static Image forwardIcon;
    public static Image thinkIcon;
    public static Image stopIcon;
    public static Image pvcIcon;
    public static Image pvpIcon;
    public static Image menuIcon;
    public static Image blackWhiteIcon;
    public static Image emptyBoard;
    public static Image lightSquare;
    public static Image darkSquare;
    public static Image selectedSquare;
    public static Image whiteMan;
    public static Image whiteKing;
    public static Image blackMan;
    public static Image blackKing;
    public static Image emptySquare;
    public static Image graphIcon;
    public static Image greenDot;
    public static Image yellowDot;
    public static Image blueDot;
    public static Image fileIcon;
    public static Image upIcon;
    public static Image downIcon;
    public static Image greenArrow;

    /**
     * Starts from an image filled with color value 0 and fills a circle that touches all four
     * edges, so the corners outside the circle keep that fill; alpha sets the opacity of the
     * circle only.
     */
    public static Image createDot(int size, int rgb, int alpha) {
        Image image = Image.createImage(size, size, 0);
        Graphics g = image.getGraphics();
        g.setAlpha(alpha);
        g.setColor(rgb);
        g.fillArc(0, 0, size, size, 0, 360);
        return image;
    }

    /**
     * Negative values are black and positive white, magnitude 1 a man and 2 a king; 0 gives
     * emptySquare, and any other value returns null.
     */
    public static Image pieceImage(int value) {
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
        // The theme must already be loaded in MaximusApp, since every image below is looked up
        // from it by name.
        com.codename1.ui.util.Resources theme=MaximusApp.getInstance().getTheme();
        // Margin side is 2% of CN.getDisplayHeight(), e.g. 1000 gives 20.
        int w=com.codename1.ui.CN.getDisplayHeight()*2/100;
        // margin is a blank image of side w that draws nothing but takes up that space.
        margin=Image.createImage(w, w, 0);
        // scaleImage stretches each theme image to exactly the requested size, so its aspect ratio
        // is not kept.
        lightSquare = scaleImage(theme.getImage("light_square1.png"), squareSize,squareSize);
        darkSquare = scaleImage(theme.getImage("dark_square6.png"),squareSize,squareSize);
        selectedSquare = scaleImage(theme.getImage("selected_square.png"),squareSize, squareSize);
        whiteMan = scaleImage(theme.getImage("white_man.png"), squareSize, squareSize);
        whiteKing = scaleImage(theme.getImage("white_king.png"),squareSize,squareSize);
        blackMan = scaleImage(theme.getImage("black_man.png"),squareSize,squareSize);
        blackKing = scaleImage(theme.getImage("black_king.png"), squareSize,squareSize);
        // A blank square the same size as the piece images.
        emptySquare = Image.createImage(squareSize,squareSize,0);
        
        // Toolbar icons are 80% of a square, e.g. squareSize 60 gives 48.
        int iconSize=(int)(0.8*squareSize);
        backIcon =scaleImage(theme.getImage("back.png"), iconSize, iconSize);
        forwardIcon = scaleImage(theme.getImage("forward.png"),iconSize,iconSize);
        thinkIcon = scaleImage(theme.getImage("think.png"),iconSize,iconSize);
        stopIcon = scaleImage(theme.getImage("stop.png"), iconSize, iconSize);
        pvcIcon = scaleImage(theme.getImage("pvc.png"),iconSize,iconSize);
        pvpIcon = scaleImage(theme.getImage("pvp.png"), iconSize, iconSize);
        menuIcon= scaleImage(theme.getImage("menu.png"), iconSize, iconSize);
        emptyBoard = scaleImage(theme.getImage("emptyboard.png"),iconSize,iconSize);
        blackWhiteIcon = scaleImage(theme.getImage("blackwhite.png"),iconSize, iconSize);
        graphIcon = theme.getImage("graph.png");
        // The graph icon is never scaled above its own getWidth() size, with a cap of half a square.
        iconSize=Math.min(graphIcon.getWidth(),(int)(0.5*squareSize));
        // e.g. a graph.png 64 pixels wide with squareSize 60 gives min(64, 30) = 30.
        graphIcon = scaleImage(graphIcon, iconSize, iconSize);      
        
        // Dots are a fifth of a square but at most 24 pixels: squareSize 60 gives 12, squareSize
        // 200 gives 24.
        int dotSize=Math.min((int)(0.2*squareSize),24);        
        greenDot=createDot(dotSize,0x00ff00,255);
        yellowDot=createDot(dotSize,0xfff000,255);
        blueDot=createDot(dotSize,0x0000ff,255);
        
        // File icon is 70% of a square, e.g. 60 gives 42.
        iconSize=(int)(0.7*squareSize);
        fileIcon=scaleImage(theme.getImage("file.png"),iconSize,iconSize);
        double scale=0.5;
        // Arrows shrink to a quarter square when CN.isTablet() holds, otherwise half a square.
        if (com.codename1.ui.CN.isTablet())
            scale=0.25;
        // e.g. squareSize 60 gives 15 on a tablet and 30 otherwise.
        iconSize=(int)(scale*squareSize);
        upIcon=scaleImage(theme.getImage("up.png"),iconSize,iconSize);
        downIcon=scaleImage(theme.getImage("down.png"),iconSize,iconSize);

        // Green arrow is 40% of a square, e.g. 60 gives 24.
        iconSize=(int)(0.4*squareSize);
        greenArrow=scaleImage(theme.getImage("green_arrow.png"),iconSize,iconSize);      
    }

}
