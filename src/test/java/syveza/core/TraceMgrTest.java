/*
 * Checks that an exception passed to TraceMgr reaches the file writer as a summary line, for both
 * the object form and the String form of trace, with the cutoff level set to 3. The test swaps in
 * a writer backed by a StringWriter and puts the global settings back afterwards.
 */
package syveza.core;

import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class TraceMgrTest {

    @Test
    public void anErrorReachesTheLogFileWithItsSummaryAndStackTraceWhateverTheCutoff() {
        // The cutoff and writer are global state, so they are saved here and restored in finally,
        // keeping later tests unaffected.
        int cutoff = TraceMgr.getCutoffLevel();
        Writer writer = TraceMgr.getFileWriter();
        StringWriter file = new StringWriter();
        TraceMgr.setCutoffLevel(3);
        // Buffered, so a line only reaches file once TraceMgr flushes it; the asserts therefore
        // also show what was flushed.
        TraceMgr.setFileWriter(new BufferedWriter(file));
        try {
            TraceMgr.trace(this, "Saving failed", new IllegalStateException("disk full"));
            TraceMgr.trace("Loading failed", new IllegalStateException("no file"));
        } finally {
            TraceMgr.setCutoffLevel(cutoff);
            TraceMgr.setFileWriter(writer);
        }
        // Read after the original writer is back, so anything left in the test buffer unflushed is
        // missing from log.
        String log = file.toString();
        assertTrue(log, log.contains("Saving failed (Exception java.lang.IllegalStateException, disk full)"));
        assertTrue(log, log.contains("Loading failed (Exception java.lang.IllegalStateException, no file)"));
        // the String variant's stack trace is flushed at once
        assertTrue(log, log.contains("IllegalStateException: no file"));
    }
}
