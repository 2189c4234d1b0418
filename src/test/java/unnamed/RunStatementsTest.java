/*
 * Tests build small statement trees from the interpreter's classes and evaluate them in the
 * debuggee context, where a null result means the statement completed normally. record makes a
 * statement that logs its name, and times makes a condition that is true a set number of times, so
 * the logs show which parts ran and in what order. The cases show IteratingLookup looping with
 * init and step, NameMatchFilter catching a break or continue aimed at its name, and ValueResult
 * ending a loop with a value. They also show IndexedLookup falling through arms, a scoped
 * SequenceExpression dropping its names, and the interrupt flag stopping a loop.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Run statements (blocks, loops, labels, break, continue, return, switch, scopes) in the interpreter. */
class RunStatementsTest extends DebuggeeTestBase {

    /** An expression statement that records its name when it runs. */
    private static Evaluation record(List<String> log, String name) {
        // The override logs before delegating, so the log order is the order of evaluation.
        return new ExecuteExpression(new ConstantExpression(new IntLiteral(debuggee.context(), 0), new ParseBuffer(), false) {
            @Override
            public TypedValue evaluate() throws EvaluationException {
                log.add(name);
                return super.evaluate();
            }
        });
    }

    /** A condition that is true the given number of times. */
    private static CachedExpression times(EvaluationContext evaluation, int n) {
        // The count sits in an array so the anonymous class can decrement it; with n = 3 the
        // checks give true, true, true, then false.
        int[] left = {n};
        return new ConstantExpression(new BooleanLiteral(evaluation, true), new ParseBuffer(), false) {
            @Override
            public TypedValue evaluate() {
                return new BooleanLiteral(evaluation, left[0]-- > 0);
            }
        };
    }

    @Test
    void loopRunsWhileItsConditionHolds() throws Exception {
        EvaluationContext context = debuggee.context();
        List<String> log = new ArrayList<>();
        // Init runs once, then each of the three true checks runs body and step; the fourth check
        // ends the loop.
        Evaluation loop = new IteratingLookup(context, times(context, 3), record(log, "body"), true,
                record(log, "init"), record(log, "step"), false);
        assertNull(loop.evaluate());
        assertEquals(List.of("init", "body", "step", "body", "step", "body", "step"), log);
    }

    @Test
    void labelledBreakLeavesTheLabelledLoopOnly() throws Exception {
        EvaluationContext context = debuggee.context();
        List<String> log = new ArrayList<>();
        // StringLiteralExpression("outer") after the log breaks out through the inner loop to the
        // loop labelled outer. So only one "inner" is logged, although both loops could run five
        // times.
        Evaluation inner = new IteratingLookup(context, times(context, 5),
                new SequenceExpression(context, List.of(record(log, "inner"), new StringLiteralExpression("outer")), false),
                true, null, null, false);
        Evaluation outer = new NameMatchFilter(context, "outer",
                new IteratingLookup(context, times(context, 5), inner, true, null, null, false));
        assertNull(outer.evaluate());
        assertEquals(List.of("inner"), log);
    }

    @Test
    void continueAndReturnPassThroughLoops() throws Exception {
        EvaluationContext context = debuggee.context();
        List<String> log = new ArrayList<>();
        // NameExpression("l") continues the loop labelled l before "skipped" can run, on both
        // passes.
        Evaluation loop = new NameMatchFilter(context, "l", new IteratingLookup(context, times(context, 2),
                new SequenceExpression(context, List.of(new NameExpression("l"), record(log, "skipped")), false),
                true, null, null, false));
        assertNull(loop.evaluate());
        assertTrue(log.isEmpty());

        IntLiteral result = new IntLiteral(context, 42);
        // The value statement in the first pass ends the loop with eight checks left, and its
        // result holds the same IntLiteral.
        Evaluation returning = new IteratingLookup(context, times(context, 9),
                new ValueResult(new ConstantExpression(result, new ParseBuffer(), true)), true, null, null, false);
        StatementResult returned = returning.evaluate();
        assertSame(result, ((ValueHolder) returned).getValue());
    }

    @Test
    void switchFallsThroughUntilBreak() throws Exception {
        EvaluationContext context = debuggee.context();
        List<String> log = new ArrayList<>();
        // Case values map to arm indexes; arm 3 is an unlabelled break, and the last argument, 4,
        // is the default arm.
        Map<TypedValue, Integer> byValue = new HashMap<>();
        byValue.put(new IntLiteral(context, 1), 0);
        byValue.put(new IntLiteral(context, 2), 1);
        byValue.put(new IntLiteral(context, 3), 2);
        List<Evaluation> arms = List.of(record(log, "one"), record(log, "two"), record(log, "three"),
                new StringLiteralExpression(null), record(log, "default"));
        // Selector 2 enters at arm 1, runs "two", falls into "three" and stops at the break before
        // "default".
        Evaluation switching = new IndexedLookup(context,
                new ConstantExpression(new IntLiteral(context, 2), new ParseBuffer(), true), arms, byValue, new HashMap<>(), 4);
        assertNull(switching.evaluate());
        assertEquals(List.of("two", "three"), log);

        log.clear();
        // 7 has no case, so evaluation starts at the default arm 4.
        new IndexedLookup(context, new ConstantExpression(new IntLiteral(context, 7), new ParseBuffer(), true),
                arms, byValue, new HashMap<>(), 4).evaluate();
        assertEquals(List.of("default"), log);
    }

    @Test
    void blockScopeDropsItsLocalNames() throws Exception {
        EvaluationContext context = debuggee.context();
        // Declared outside any block, "outside" stays among the context's names.
        new SetRegistration(context, "outside", false).evaluate();
        // The true flag gives the sequence its own scope, which removes "inside" when the block
        // ends.
        Evaluation block = new SequenceExpression(context,
                List.of(new SetRegistration(context, "inside", false)), true);
        assertNull(block.evaluate());
        assertTrue(context.lookups.names.contains("outside"));
        assertFalse(context.lookups.names.contains("inside"));
    }

    @Test
    void cancelStopsARunningLoop() {
        EvaluationContext context = debuggee.context();
        // The flag is set before the loop starts, so evaluate throws EvaluationException instead
        // of running its 1000 passes.
        context.interruptFlag.set(true);
        Evaluation loop = new IteratingLookup(context, times(context, 1000), new SequenceExpression(context, List.of(), false),
                true, null, null, false);
        assertThrows(EvaluationException.class, loop::evaluate);
    }
}
