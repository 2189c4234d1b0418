/*
 * Evaluates viewer expressions through a `ViewerDebugContext` on a debuggee stopped by
 * `StoppedFrameVm`. The tests cover local names, array length and elements, static fields, and
 * method calls and `toString` run inside the debuggee. Viewer aliases take precedence over the
 * frame's names. An exception thrown by debuggee code comes back as a `ViewerException` carrying
 * the thrown object. An unknown name also fails, and afterwards the debuggee can still run calls.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

/** Evaluate viewer expressions in the suspended debuggee (ViewerDebugContext.evaluate via Evaluator2). */
class EvaluateInDebuggeeTest {

    @Test
    void evaluatesNamesFieldsElementsAndCalls(@TempDir Path dir) throws Exception {
        // Try-with-resources closes the stopped VM even when an assertion fails.
        try (StoppedFrameVm debuggee = new StoppedFrameVm(dir)) {
            ViewerDebugContext context = debuggee.context();

            // The frame's `data` array has length 3 with 30 at index 2, and `name` is "abc"; each
            // result is read back through the same context.
            assertEquals(3, context.evaluate("data.length", null, null, null, null, true).getValue().toInt(context));
            assertEquals(30, context.evaluate("data[2]", null, null, null, null, true).getValue().toInt(context));
            assertEquals("abc", context.evaluate("name", null, null, null, null, true).getValue().toString(context));
            // a static field of the context class, a field of it, and a method run in the debuggee
            assertEquals(3, context.evaluate("holder.value", null, null, null, null, true).getValue().toInt(context));
            assertEquals(6, context.evaluate("holder.twice()", null, null, null, null, true).getValue().toInt(context));
            // toString of an object runs in the debuggee
            Value holder = context.evaluate("Stopped.holder", null, null, null, null, true).getValue();
            assertEquals("H3", holder.toString(context));

            // aliases given by the viewer come before the frame's names
            Value element = context.evaluate("data[1]", null, null, null, null, true).getValue();
            NameToValue[] aliases = {new NameToValue("data", element)};
            // The alias binds `data` to the element 20, so the bare name no longer means the
            // frame's array.
            assertEquals(20, context.evaluate("data", null, aliases, null, null, true).getValue().toInt(context));
        }
    }

    @Test
    void anExceptionInTheDebuggeeComesBackWithItsObject(@TempDir Path dir) throws Exception {
        try (StoppedFrameVm debuggee = new StoppedFrameVm(dir)) {
            ViewerDebugContext context = debuggee.context();
            ViewerException e = assertThrows(ViewerException.class,
                    () -> context.evaluate("holder.fail()", null, null, null, null, true));
            assertNotNull(e.getErrorObject());
            // The error object is the debuggee's own exception instance, and its class is checked
            // inside the debuggee.
            assertTrue(e.getErrorObject().getValue().isInstanceOf(context, IllegalStateException.class.getName()));

            assertThrows(ViewerException.class, () -> context.evaluate("nosuchname", null, null, null, null, true));
            // the debuggee can still run code afterwards
            assertEquals(6, context.evaluate("holder.twice()", null, null, null, null, true).getValue().toInt(context));
        }
    }
}
