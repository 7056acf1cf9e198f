/*
 * Round-trips the options through the ini file. Values set on the singleton are saved, then read
 * back by a fresh Options, so each value can only come from the file. A second test writes the
 * file by hand to check how loadIni treats key case, lines without "=" and unknown keys. Both
 * tests share the same file name, so each writes the file before it reads it.
 */
package com.jj.max.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvolio.max.AppHarness;
import com.jj.max.search.ThinkMode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Maximus.ini in the app's storage. saveIni reads the running game, so the app is started
 * (AppHarness, under xvfb-run).
 */
public class OptionsTest {

    @BeforeClass
    public static void setUp() throws Exception {
        AppHarness.start();
    }

    @Test
    public void saveIniThenLoadIniGivesBackTheOptionsSet() {
        Options options = Options.getInstance();
        options.userName = "Tester";
        options.thinkMode = ThinkMode.THINK_FISCHER;
        options.fischerStart = 600;
        options.fischerPlus = 7;
        options.thinkTime = 2500;
        options.fixedDepth = 5;
        options.moves2 = 30;
        options.ponder = true;
        options.soundEnabled = false;
        options.reverseMode = true;
        options.threads = 2;
        options.ttBits = 21;
        options.myColor = 1;
        options.saveIni();

        // A new instance rather than getInstance, so no value can leak from the object that saved.
        Options loaded = new Options();
        assertTrue(loaded.loadIni());
        assertEquals("Tester", loaded.userName);
        assertEquals(ThinkMode.THINK_FISCHER, loaded.thinkMode);
        assertEquals(600, loaded.fischerStart);
        assertEquals(7, loaded.fischerPlus);
        assertEquals(2500, loaded.thinkTime);
        assertEquals(5, loaded.fixedDepth);
        assertEquals(30, loaded.moves2);
        assertEquals(true, loaded.ponder);
        assertEquals(false, loaded.soundEnabled);
        assertEquals(true, loaded.reverseMode);
        // The count is set through threads but read back into currentThreads.
        assertEquals(2, loaded.currentThreads);
        assertEquals(21, loaded.ttBits);
        assertEquals(1, loaded.myColor);
        // The index and the locale are not set here; they must still survive the save and load
        // unchanged.
        assertEquals(options.getIndexCurrent(), loaded.getIndexCurrent());
        assertEquals(options.locale, loaded.locale);
    }

    @Test
    public void loadIniReadsKeysInAnyCase() {
        TextFileWriter writer = TextFileWriter.open("Maximus.ini", false);
        // An upper-case key must still set thinkTime, as the check below expects 1234.
        writer.writeLine("THINKTIME=1234");
        writer.writeLine("ttbits=30");
        // A line without an equals sign and an unknown key must not make loadIni return false.
        writer.writeLine("no equals sign");
        writer.writeLine("unknownKey=1");
        writer.writeLine("locale=en");
        writer.close();
        Options loaded = new Options();
        assertTrue(loaded.loadIni());
        assertEquals(1234, loaded.thinkTime);
        assertEquals("uk", loaded.locale);
    }
}
