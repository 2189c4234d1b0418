/*
 * Stops a StoppedFrameVm debuggee at here and checks what ViewerDebugContext reads there: local
 * names, the array argument's length and elements, the context class and a type by name. It then
 * moves the scope to the calling frame by its method and back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Value;

/** The debugger's context of a suspended frame (ViewerDebugContext over JDI). */
class SuspendedFrameContextTest {

    /**
     * Names as a set, so the order of the locals does not matter.
     */
    private static Set<String> names(LocalVariable[] variables) {
        return Arrays.stream(variables).map(LocalVariable::getName).collect(Collectors.toSet());
    }

    @Test
    void readsLocalsAndSearchesUpTheStackByScope(@TempDir Path dir) throws Exception {
        // The try block ends the debuggee even when an assertion fails.
        try (StoppedFrameVm debuggee = new StoppedFrameVm(dir)) {
            ViewerDebugContext context = debuggee.context();

            LocalVariable[] locals = context.getLocalVariables();
            assertEquals(Set.of("data", "name"), names(locals));
            LocalVariable data = Arrays.stream(locals).filter(v -> v.getName().equals("data")).findFirst().get();
            assertTrue(data.isArgument());
            Value array = context.getValue(data);
            assertEquals(3, array.getArrayLength(context));
            // data is main's {10, 20, 30}, so element 1 reads 20.
            assertEquals(20, array.getArrayElement(context, 1).toInt(context));

            assertNotNull(context.getContextClass());
            assertNotNull(context.getType("Stopped"));

            // the caller's frame is found by its method, and left again on restore
            assertTrue(context.adjustForScope(new MethodScope("Stopped", "main", null, -1), ScopeTest.METHOD));
            assertEquals(Set.of("args", "values", "label"), names(context.getLocalVariables()));
            // A method not on the stack gives false; restoring then returns to the frame of here.
            assertFalse(context.adjustForScope(new MethodScope("Stopped", "absent", null, -1), ScopeTest.METHOD));
            context.restoreDefaultScope();
            assertEquals(Set.of("data", "name"), names(context.getLocalVariables()));
        }
    }
}
