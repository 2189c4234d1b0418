/*
 * Checks the setters that carry out an assignment: to a static field of the debuggee's target
 * class, to a local the interpreter keeps, to a name handed to an outside evaluator, and to a
 * read-only name. Each test takes a fresh evaluation context from the debuggee that
 * DebuggeeTestBase sets up and passes values made with the VM's mirrorOf.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.sun.jdi.Field;

/** Assign to a static field, an interpreter local, a name outside the interpreter; read-only names refuse. */
class AssignValuesTest extends DebuggeeTestBase {

    @Test
    void staticFieldIsWrittenInTheDebuggee() throws Exception {
        EvaluationContext context = debuggee.context();
        Field count = debuggee.target.fieldByName("count");
        // Writes 5 into the target class's static field count in the debuggee, then reads it back
        // through JDI.
        new ClassFieldSetter(context, debuggee.target, count).setValue2(debuggee.vm.mirrorOf(5));
        assertEquals(debuggee.vm.mirrorOf(5), debuggee.target.getValue(count));
    }

    @Test
    void classesAreLoadedInTheDebuggeeOnDemand() throws Exception {
        EvaluationContext context = debuggee.context();
        String name = "java.util.concurrent.Exchanger";
        // The class is not yet loaded in the debuggee, so findType finds nothing until loadClass
        // has run.
        assertNull(context.findType(name));
        context.loadClass(name);
        assertEquals(name, context.findType(name).name());
    }

    @Test
    void interpreterLocalsAreKeptInTheContext() throws Exception {
        EvaluationContext context = debuggee.context();
        new MapValueSetter(context, "x").setValue2(debuggee.vm.mirrorOf(3));
        // The value lands in the context's values map under the name x, not in the debuggee.
        assertEquals(debuggee.vm.mirrorOf(3), context.values.get("x"));
    }

    @Test
    void outsideNamesGoThroughTheEvaluatorAndReportItsError() throws Exception {
        EvaluationContext context = debuggee.context();
        StringBuilder assigned = new StringBuilder();
        // Replaces the evaluator with one that records each assignment as name=value and returns
        // an error text for bad and null for any other name.
        context.evaluator = (name, value) -> {
            assigned.append(name).append('=').append(value);
            return name.equals("bad") ? "refused" : null;
        };
        new ExpressionSetter(context, "good").setValue2(debuggee.vm.mirrorOf(1));
        assertEquals("good=1", assigned.toString());
        // A non-null error text from the evaluator comes back as an EvaluationException with that
        // text as its message.
        EvaluationException error = assertThrows(EvaluationException.class,
                () -> new ExpressionSetter(context, "bad").setValue2(debuggee.vm.mirrorOf(1)));
        assertEquals("refused", error.getMessage());
    }

    @Test
    void readOnlyNamesRefuse() {
        EvaluationContext context = debuggee.context();
        // Assigning to the read-only name length throws, whatever the value.
        assertThrows(EvaluationException.class,
                () -> new ReadOnlySetter(context, "length").setValue2(debuggee.vm.mirrorOf(1)));
    }
}
