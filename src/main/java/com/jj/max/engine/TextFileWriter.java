package com.jj.max.engine;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class for file writing
 */
public class TextFileWriter {
    private final OutputStream stream;

    /** Private constructor for the writer.
     *
     * @param out stream to write.
     */
    private TextFileWriter(OutputStream out) {
        stream = out;
    }

    /** Opens a writer on a new file, replacing an existing one.
     *
     * @param fileName will be created if needed.
     * @param append currently ignored.
     * @return a writer instance, or null
     */
    public static TextFileWriter open(String fileName, boolean append) {
        OutputStream output;

        com.codename1.io.Storage aio = com.codename1.io.Storage.getInstance();

        try {
            // Any existing file is deleted first, so output always starts empty, whatever the
            // append argument is.
            if (aio.exists(fileName)) {
                aio.deleteStorageFile(fileName);
            }

            output = aio.createOutputStream(fileName);
            return new TextFileWriter(output);
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
            // Callers must handle null when the file cannot be opened.
            return null;
        }
    }

    /** Closes the output stream. */
    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
        }

        // The store is synced after every close, even if closing the stream failed.
        com.codename1.io.Storage.getInstance().flushStorageCache();
    }

    /** Flush any buffered writes. */
    public void flush() {
        try {
            stream.flush();
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
        }
    }

    /** Write a single string to the stream. */
    public void write(String s) {
        try {
            // Text is always written as UTF-8, to match LineReader.
            final byte[] bytes = s.getBytes("UTF-8");
            stream.write(bytes);
        } catch (IOException e) {
            // Write errors are reported and not thrown, so a failed writeLine goes on with the
            // next line.
            com.codename1.ui.CN.log(e.getMessage());
        }
    }

    /** Write a \n to the stream. */
    public void newLine() {
        write("\n");
    }

    /** Write a string to the stream, followed by a \n terminator.
     *
     * @param s string to write.
     */
    public void writeLine(String s) {
        write(s);
        newLine();
    }
}
