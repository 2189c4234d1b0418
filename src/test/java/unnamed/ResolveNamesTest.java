/*
 * Tests resolve names against the debuggee context from DebuggeeTestBase, giving each lookup a
 * list of NameReference exclusions that make matching names come out as null. Chains try their
 * lookups in list order and return the first non-null result, and a set interrupt flag makes
 * resolve throw EvaluationException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Resolve names: the first match of a chain, with excluded names and cancel checks. */
class ResolveNamesTest extends DebuggeeTestBase {

    /**
     * Each call of the reference builds a new QualifiedName over a fresh ParseBuffer.
     */
    private static NameReference name(String text) {
        return () -> new QualifiedName(text, new ParseBuffer());
    }

    @Test
    void excludedNamesAreNotFound() throws Exception {
        EvaluationContext context = debuggee.context();
        List<NameReference> excluded = List.of(name("hidden"));
        // With the same exclusion list, only the excluded name resolves to null, while another
        // name still gives a value carrying that name.
        assertNull(new NameEvaluator(context, excluded, "hidden", null).resolve());
        assertEquals("shown", ((NamedValue) new NameEvaluator(context, excluded, "shown", null).resolve()).getName());
    }

    @Test
    void exclusionsAreResolvedThroughImports() throws Exception {
        EvaluationContext context = debuggee.context();
        // The scope maps the short name to the full one, so excluding "List" also hides a lookup
        // of "java.util.List".
        context.scope.put("List", "java.util.List");
        List<NameReference> excluded = List.of(name("List"));
        assertNull(new StringEvaluator(context, excluded, "java.util.List", null, null).resolve());
    }

    @Test
    void chainGivesTheFirstMatch() throws Exception {
        EvaluationContext context = debuggee.context();
        List<ExcludingLookup> lookups = List.of(
                new NameEvaluator(context, List.of(name("a")), "a", null),
                new NameEvaluator(context, null, "b", null),
                new NameEvaluator(context, null, "c", null));
        // The lookup for "a" excludes its own name and gives nothing, so the result is b's value.
        LookupResult found = new ChainedEvaluator(context, null, lookups, true, null).resolve();
        assertEquals("b", ((NamedValue) found).getName());

        // ChainedLookup takes its candidates from a mutable list; the excluded "x" yields nothing,
        // and the holder then returns the very IntLiteral it was given.
        ChainedLookup chain = new ChainedLookup(context);
        IntLiteral value = new IntLiteral(context, 1);
        chain.candidates.add(new NameEvaluator(context, List.of(name("x")), "x", null));
        chain.candidates.add(new ValueHolderEvaluator(value, null, true));
        assertSame(value, chain.resolve());
    }

    @Test
    void cancelStopsTheChain() {
        EvaluationContext context = debuggee.context();
        // The flag is set before resolve, so the chain stops with an exception instead of
        // resolving "a".
        context.interruptFlag.set(true);
        ChainedEvaluator chain = new ChainedEvaluator(context, null,
                List.of(new NameEvaluator(context, null, "a", null)), false, null);
        assertThrows(EvaluationException.class, chain::resolve);
    }
}
