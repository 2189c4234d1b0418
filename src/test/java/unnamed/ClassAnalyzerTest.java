/*
 * Feeds Java source text as a char array to ClassAnalyzer.analyze and checks the ParseResult it
 * returns: the package name, the classes and interfaces found with their names, kinds, modifiers
 * and character offsets, and the errors recorded. Each test builds its input inline, so expected
 * offsets come from indexOf on the same string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A Java source's declarations scanned through javaparser into the ClassInfoCollector. */
class ClassAnalyzerTest {

    /**
     * Passes the full array length and the file name A.java, with null for the first and fifth
     * arguments and an empty option set.
     */
    private static ParseResult analyze(String text) {
        char[] chars = text.toCharArray();
        return ClassAnalyzer.analyze(null, chars, chars.length, "A.java", null, EnumSet.noneOf(AnalysisOption.class));
    }

    @Test
    void listsPackageTypesAndModifiers() {
        // The blank line is written as \n\r, so offsets after it are checked with indexOf on this
        // text rather than counted by hand.
        String text = "package p.q;\n\r\npublic final class A {\n  static class In {}\n  void run() {}\n}\n"
                + "interface I extends Runnable {}\nenum E { X }\n";
        ParseResult result = analyze(text);
        assertEquals(List.of(), result.getErrors());
        assertEquals("p.q", result.getSourceName());
        List<DeclarationInfo> classes = result.getClasses();
        assertEquals(List.of("A", "In", "E"), classes.stream().map(d -> d.name).toList());
        assertEquals(EnumSet.of(ModifierKind.PUBLIC, ModifierKind.FINAL), classes.get(0).modifiers);
        assertEquals(EnumSet.of(ModifierKind.STATIC), classes.get(1).modifiers);
        assertEquals(DeclKind.ENUM, classes.get(2).kind);
        assertEquals(text.indexOf("public final"), classes.get(0).start);
        // The end offset of A is the index of its own closing brace, the one followed by the
        // interface line.
        assertEquals(text.indexOf("}\ninterface"), classes.get(0).end);
        assertEquals("I", result.getInterfaces().get(0).name);
        assertTrue(result.getInterfaces().get(0).start > classes.get(0).end);
    }

    @Test
    void unterminatedSourceIsRecordedAsAnError() {
        // The string literal is never closed, so one error is recorded, prefixed with the file
        // name, and no class is found.
        ParseResult result = analyze("class A {\n  String s = \"open;\n");
        assertEquals(1, result.getErrors().size());
        assertTrue(result.getErrors().get(0).startsWith("A.java: "), result.getErrors().get(0));
        assertTrue(result.getClasses().isEmpty());
    }

    @Test
    void classNameGivenAddsItsSimpleNameAsAClass() {
        char[] chars = "class A {}".toCharArray();
        // With the class name p.A and the ENTRIES option, the simple name A appears a second time
        // after the A declared in the text.
        ParseResult result = ClassAnalyzer.analyze(null, chars, chars.length, "A.java", "p.A", EnumSet.of(AnalysisOption.ENTRIES));
        assertEquals(List.of("A", "A"), result.getClasses().stream().map(d -> d.name).toList());
    }
}
