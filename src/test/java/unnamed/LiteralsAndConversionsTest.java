/*
 * Checks the evaluator's literal wrappers against values mirrored in the debuggee VM. It covers
 * narrowing and widening conversions, unary signs, and type lookup by name through
 * EvaluationContext, including a name added to its scope.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Literals and primitive conversions, mirrored into the debuggee. */
class LiteralsAndConversionsTest extends DebuggeeTestBase {

    @Test
    void narrowingConversionsWrapLikeJava() {
        EvaluationContext context = debuggee.context();
        IntLiteral value = new IntLiteral(context, 300);
        // 300 does not fit a byte; keeping the low eight bits gives 300 - 256 = 44, as a Java cast
        // would.
        assertEquals(debuggee.vm.mirrorOf((byte) 44), value.asByte().getValue());
        assertEquals("44", value.asByte().asString());
        assertEquals(debuggee.vm.mirrorOf(300L), value.asLong().getValue());
        assertEquals(debuggee.vm.mirrorOf(2.5f), new DoubleLiteral(context, 2.5).asFloat().getValue());
        // Converting a double to int drops the fraction toward zero, so -3.9 becomes -3.
        assertEquals(debuggee.vm.mirrorOf(-3), new DoubleLiteral(context, -3.9).asInt().getValue());
        assertEquals(debuggee.vm.mirrorOf('A'), new LongLiteral(context, 65).asChar().getValue());
    }

    @Test
    void signsApplyToTheValue() {
        EvaluationContext context = debuggee.context();
        IntLiteral minus = new IntLiteral(context, 7);
        minus.applySign('-');
        assertEquals(debuggee.vm.mirrorOf(-7), minus.getValue());
        LongLiteral complement = new LongLiteral(context, 7);
        complement.applySign('~');
        assertEquals(debuggee.vm.mirrorOf(~7L), complement.getValue());
        DoubleLiteral tilde = new DoubleLiteral(context, 1.5);
        tilde.applySign('~');
        // A double keeps its value under ~, an operator Java does not allow on floating types.
        assertEquals(debuggee.vm.mirrorOf(1.5), tilde.getValue());
    }

    @Test
    void typesAreFoundByName() {
        EvaluationContext context = debuggee.context();
        assertEquals("int", context.findType("int").name());
        assertEquals("Target", context.findType("Target").name());
        assertEquals(null, context.findType(""));
        // The scope maps Tgt to Target, so a lookup of Tgt resolves through that entry.
        context.scope.put("Tgt", "Target");
        assertEquals("Target", context.findType("Tgt").name());
    }
}
