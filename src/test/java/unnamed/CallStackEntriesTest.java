/*
 * Checks StackFrameInfo against a live debuggee. StoppedFrameVm supplies a thread suspended in a
 * class named Stopped, and entries built from its frames 0 and 1 must report their class, source,
 * line and depth. The try-with-resources closes the debuggee after the asserts.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Call-stack entries of a suspended thread (StackFrameInfo). */
class CallStackEntriesTest {

    @Test
    void describesEachFrameOfTheStoppedThread(@TempDir Path dir) throws Exception {
        try (StoppedFrameVm debuggee = new StoppedFrameVm(dir)) {
            StackFrameInfo top = new StackFrameInfo(debuggee.thread.frame(0), 0);
            StackFrameInfo caller = new StackFrameInfo(debuggee.thread.frame(1), 1);

            assertFalse(top.isFailed());
            assertEquals("Stopped", top.getClassName());
            assertEquals("Stopped.java", top.getSourceName());
            assertEquals(16, top.getLineNumber());
            assertEquals(13, caller.getLineNumber());
            assertEquals(1, caller.getDepth());
            assertNotEquals(top, caller);
            // A fresh entry for frame 0 at depth 0 must equal top even though it is a different
            // instance.
            assertEquals(top, new StackFrameInfo(debuggee.thread.frame(0), 0));

            // An entry built from a message alone counts as failed.
            assertTrue(new StackFrameInfo("no frame").isFailed());
        }
    }
}
