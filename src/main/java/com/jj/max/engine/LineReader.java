package com.jj.max.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

/** LineReader is a buffered UTF-8 line reader for a stored file.
 */
public class LineReader {
    /**
     * This holds the byte count of the last read. It is used to cut the decoded text and to detect
     * a full buffer.
     */
    private int bytesRead;

    private byte[] buffer = null;
    private InputStream input = null;
    private Queue<String> lines = null;

    private String pending = null;

    /** Opens the file, if it exists, and reads its first chunk.
     *
     * @param fileName the file to read
     */
    public LineReader(String fileName) {
        com.codename1.io.Storage aio = com.codename1.io.Storage.getInstance();

        try {
            if (aio.exists(fileName)) {
                input = aio.createInputStream(fileName);
                // Lines are read in 5 KB chunks.
                buffer = new byte[5 * 1024];
                lines = new LinkedList<String>();
                fillLines();
            }
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
            // If opening fails, input is set back to null.
            input = null;
        }
    }

    /** Reads the next chunk and adds its lines to the queue.
     * A line cut off at the end of a full buffer is kept as pending
     * and joined with the first line of the next chunk.
     */
    private void fillLines() {
        String newLine;
        String[] all;
        boolean end;                    // chunk ends inside a line
        boolean begin;

        try {
            if ((bytesRead = input.read(buffer)) <= 0) {
                if (pending != null) {
                    // At end of input, a pending non-empty fragment becomes the last line.
                    if (pending.length() > 0)
                        lines.add(pending);
                    pending = null;
                }
                return;
            }

            // Only the bytes of this read are decoded.
            newLine = new String(buffer, 0, bytesRead, "UTF-8");
            // Carriage returns are removed, so CRLF and LF files give the same lines.
            newLine = com.codename1.util.StringUtil.replaceAll(newLine, "\r", "");

            begin = newLine.charAt(0) != '\n';      // chunk starts inside a line?
            // A line can only be cut off when the read filled the whole buffer; one that ends
            // at the buffer's end leaves an empty fragment, which the next chunk's line joins.
            end = bytesRead == buffer.length;

            all = BoardUtil.splitString(newLine, '\n');

            // merge the first line and pending
            if (begin) {
                if (pending != null) {
                    lines.add(pending + all[0]);
                    pending = null;
                } else
                    lines.add(all[0]);
            } else {
                if (pending != null) {
                    // The chunk's leading newline ends the pending line.
                    lines.add(pending);
                    pending = null;
                } else
                    lines.add(all[0]);
            }

            // a cut-off last line is kept back
            for (int i = 1; i < all.length - (end ? 1 : 0); i++)
                lines.add(all[i]);

            // With a single field, nothing is kept back, and that field was already queued above.
            if (end && all.length > 1) {     // keep fragment as pending
                pending = all[all.length - 1];
            }
        } catch (IOException e) {
            com.codename1.ui.CN.log(e.getMessage());
        }
    }

    /** Closes the input stream. */
    public void close() {
        try {
            if (input != null)
                input.close();
        } catch (IOException e) {
            // no op
        }
    }

    /** Read a line of text. If the line queue is empty, reads the next chunk.
     *
     * @return null at the end of input, else a line
     * @throws IOException general failure
     */
    public String readLine() throws IOException {
        String line = null;

        if (lines == null)
            return null;

        // Queued lines are returned before any new chunk is read.
        line = lines.poll();        // remove the first line

        if (line != null)
            return line;

        fillLines();
        line = lines.poll();

        return line;
    }
}
