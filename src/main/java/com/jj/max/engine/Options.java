package com.jj.max.engine;

import com.dorvolio.max.ChessGameController;
import com.jj.max.search.ThinkMode;
import com.jj.max.ui.LocaleUtil;

import java.io.IOException;

/**
 * Options contains the user-configurable parameters,
 * read from and saved to Maximus.ini.
 */
public class Options {
    /** The singleton instance of Options. */
    private static final Options instance = new Options();

    /** Reverse mode setting. */
    public boolean reverseMode = false;
    /** Hashtable size in bits, at least 20. */
    public int ttBits = 20;
    /** Whether to show engine info. */
    public boolean showEngineInfo = true;
    /** Whether to show the square numbers on the board. */
    public boolean showSquareNumbers = false;
    /** Ponder setting. */
    public boolean ponder = false;
    /** Whether the game has been changed. */
    public boolean gameChanged;
    /** Node budget of a search at a training level. */
    public int trainingNodeLimit = 6;

    /** The fixed depth setting. */
    public int fixedDepth = 1;
    /** The think time setting. */
    public int thinkTime = 1_000;

    /** Time control values: moves and minutes of the first time control. */
    public int moves1 = 50, minutes1 = 10;

    /** Time limit setting. */
    public int timeLimit = 3000;

    /** Depth of the internal shallow searches. */
    public int shallowSearchDepth = 7;

    /** The current locale name. */
    public String locale = "";


    /** Whether to play sound effects. */
    public boolean soundEnabled = true;
    /** User-preferred thread count. */
    public int threads = 1;

    /** The current thread count for the engine. */
    public int currentThreads = 1;

    /** Thread count found by the thread tuner. */
    public int tunedThreads = 4;

    /** Default taken from the logger. */
    public boolean loggingEnabled = com.codename1.io.Log.getInstance().isFileWriteEnabled();

    /** Color the human plays. */
    public int myColor = -1;

    /** The current user name. */
    public String userName = "";

    /** The think mode. */
    public ThinkMode thinkMode = ThinkMode.THINK_TIME;

    /** Fischer time control: start value. */
    public int fischerStart = 300;

    /** Fischer time control: increment. */
    public int fischerPlus = 3;
    /** Whether the opening book is used. */
    public boolean useBook = true;
    /** Book moves scoring within this margin of the best are chosen from. */
    public int bookMargin = 40;

    /** Time control values: moves and minutes of the second time control. */
    public int moves2 = 25, minutes2 = 5;

    public int fischer3 = 5;

    /** Set once the options are constructed. */
    public final boolean initialized;


    /** Positions with at most this many pieces are read from the endgame tables. */
    public int egdbMaxPieces;

    /** Saved index of the current position in the game. */
    private int indexCurrent = 0;

    /**
     * Every constructed instance, including the singleton, reports initialized as true.
     */
    public Options() {
        initialized = true;
        egdbMaxPieces = 4;
    }

    /** Returns the singleton instance of Options. */
    public static Options getInstance() {
        return instance;
    }

    /** Returns the index of the current position in the move list. */
    public int getIndexCurrent() {
        return indexCurrent;
    }

    /** Returns the thread count, minus one when it is above one. */
    public int getThreadsMinusOne() {
        int n = currentThreads;

        // Above one thread, one fewer is returned. Counts of one or less are returned unchanged.
        // For example, 4 gives 3 and 1 gives 1.
        if (n > 1) n--;

        return n;
    }

    /** Returns the current thread count for the engine. */
    public int getThreads() {
        return currentThreads;
    }

    /** Returns the user name, or the localized "Player" when none is set. */
    public String getUserName() {
        // Only an empty name falls back to the localized default.
        return userName.equals("") ? LocaleUtil.translate("Player") : userName;
    }

    /** Returns true if ThinkMode is set to THINK_TRAIN. */
    public boolean isThinkTrain() {
        return thinkMode == ThinkMode.THINK_TRAIN;
    }

    /** Read the ini file. Uses a simplified parser. */
    public boolean loadIni() {

        // A missing file is reported as false, so callers keep the field defaults.
        if (!com.codename1.io.Storage.getInstance().exists("Maximus.ini")) return false;

        LineReader lines = new LineReader("Maximus.ini");

        // Keys are matched in lower case, so "ttBits" and "ttbits" both load. A line without
        // exactly one '=' is skipped silently.
        try {
            String line = lines.readLine();
            while (line != null) {
                // keys are compared in lower case

                String[] fields = BoardUtil.splitString(line, '=');
                if (fields != null && fields.length == 2) {
                    String key = fields[0].toLowerCase();
                    if ("username".equals(key)) {
                        userName = fields[1];
                    } else if ("locale".equals(key)) {
                        // map old locale names
                        locale = fields[1];
                        // Older two-letter locale names are mapped to the current ones. Other
                        // values are kept as read.
                        if ("en".equals(locale)) locale = "uk";
                        if ("ne".equals(locale)) locale = "nl";
                        if ("po".equals(locale)) locale = "pt";
                        if ("sp".equals(locale)) locale = "es";
                    } else if ("moves1".equals(key)) {
                        moves1 = Integer.parseInt(fields[1]);
                    } else if ("moves2".equals(key)) {
                        moves2 = Integer.parseInt(fields[1]);
                    } else if ("minutes1".equals(key)) {
                        minutes1 = Integer.parseInt(fields[1]);
                    } else if ("minutes2".equals(key)) {
                        minutes2 = Integer.parseInt(fields[1]);
                    } else if ("fischer3".equals(key)) {
                        fischer3 = Integer.parseInt(fields[1]);
                    } else if ("threads".equals(key)) {
                        // The loaded count sets both the preference and the count the engine uses
                        // now.
                        currentThreads = threads = Integer.parseInt(fields[1]);
                    } else if ("ttbits".equals(key)) {
                        ttBits = Integer.parseInt(fields[1]);
                        // Values below 20 are raised to 20, keeping the stated minimum of 20 bits.
                        if (ttBits < 20) ttBits = 20;
                    } else if ("ponder".equals(key)) {
                        // Only the exact text "true" sets a flag. Any other value, including
                        // "True", clears it.
                        ponder = "true".equals(fields[1]);
                    } else if ("sound".equals(key)) {
                        soundEnabled = "true".equals(fields[1]);
                    } else if ("showengineinfo".equals(key)) {
                        showEngineInfo = "true".equals(fields[1]);
                    } else if ("showsquarenumbers".equals(key)) {
                        showSquareNumbers = "true".equals(fields[1]);
                    } else if ("reversemode".equals(key)) {
                        reverseMode = "true".equals(fields[1]);
                    } else if ("indexcurrent".equals(key)) {
                        indexCurrent = Integer.parseInt(fields[1]);
                    } else if ("thinkmode".equals(key)) {
                        // The text written by saveIni through the think mode's toString is what is
                        // parsed back here.
                        thinkMode = ThinkMode.parse(fields[1]);
                    } else if ("fixeddepth".equals(key)) {
                        fixedDepth = Integer.parseInt(fields[1]);
                    } else if ("fischerstart".equals(key)) {
                        fischerStart = Integer.parseInt(fields[1]);
                    } else if ("fischerplus".equals(key)) {
                        fischerPlus = Integer.parseInt(fields[1]);
                   } else if ("thinktime".equals(key)) {
                        thinkTime = Integer.parseInt(fields[1]);
                    } else if ("mycolor".equals(key)) {
                        myColor = Integer.parseInt(fields[1]);
                    } else if ("gamechanged".equals(key)) {
                        gameChanged = "true".equals(fields[1]);
                    } else {
                       // Unknown keys are logged and skipped, so older or newer files still load.
                       com.codename1.ui.CN.log("Maximus.ini unknown option " + line);
                    }
                }
                line = lines.readLine();
            }
            lines.close();
            com.codename1.ui.CN.log("Maximus.ini read");

        } catch (IOException e) {
            com.codename1.ui.CN.log("I/O exception reading Maximus.ini");
            lines.close();
            return false;
        } catch (NumberFormatException e1) {
            com.codename1.ui.CN.log("Number format exception reading Maximus.ini");
            lines.close();
            return false;
        }

        return true;
    }

    /** Save the ini file. */
    public void saveIni() {

        // The game's current position is captured first, so the saved index matches the game at
        // save time.
        indexCurrent = ChessGameController.getInstance().getGame().getIndex();

        // The file is replaced, not appended to. If it cannot be opened, nothing is saved and the
        // old file may already be deleted.
        TextFileWriter writer = TextFileWriter.open("Maximus.ini", false);

        if (writer == null) return;

        writer.writeLine("threads=" + threads);
        writer.writeLine("ttBits=" + ttBits);
        writer.writeLine("ponder=" + ponder);
        writer.writeLine("reverseMode=" + reverseMode);
        writer.writeLine("sound=" + soundEnabled);
        writer.writeLine("showEngineInfo=" + showEngineInfo);
        writer.writeLine("showSquareNumbers=" + showSquareNumbers);
        writer.writeLine("indexCurrent=" + indexCurrent);
        writer.writeLine("thinkMode=" + thinkMode);
        writer.writeLine("fixedDepth=" + fixedDepth);
        // Key case does not matter on loading, because loadIni lower-cases each key before
        // matching it.
        writer.writeLine("fischerstart=" + fischerStart);
        writer.writeLine("fischerplus=" + fischerPlus);
        writer.writeLine("thinkTime=" + thinkTime);
        writer.writeLine("moves1=" + moves1);
        writer.writeLine("minutes1=" + minutes1);
        writer.writeLine("moves2=" + moves2);
        writer.writeLine("minutes2=" + minutes2);
        writer.writeLine("fischer3=" + fischer3);
        writer.writeLine("userName=" + userName);
        writer.writeLine("locale=" + locale);
        writer.writeLine("myColor=" + myColor);
        // The game's own changed flag is saved, not the gameChanged field.
        writer.writeLine("gameChanged=" + ChessGameController.getInstance().getGame().isModified());
        writer.close();
    }
}
