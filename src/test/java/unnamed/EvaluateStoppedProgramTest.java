/*
 * Compiles `Prog`, stops it at a line through a `StoppedSession`, and checks `Evaluator2` on that
 * frame. Watches return value text, or an error message for side effects and unknown names. `run`
 * executes expressions and statement blocks, with loops, labels, asserts and switch. With its last
 * argument true, assignments persist in the program, which `runTo` then shows by letting it
 * continue to a later line. Calls, constructors and array creation run in the program itself.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Evaluator2 on the frame where the debugger's session stopped a program (watches, viewers' expressions, code). */
class EvaluateStoppedProgramTest {

    /**
     * Locals `a`=7, `b`=5, `data`={10,20,30,40} and `name`="abc" are set before the stop line,
     * while `seen` is still 0 and the static `limit` is 3.
     */
    private static final String SOURCE = String.join("\n",
            "public class Prog {",
            "    static int limit = 3;",
            "    static int sum(int[] values, int count) {",
            "        int total = 0;",
            "        for (int k = 0; k < count; k++) total += values[k];",
            "        return total;",
            "    }",
            "    public static void main(String[] args) {",
            "        int a = 7, b = 5;",
            "        int[] data = {10, 20, 30, 40};",
            "        String name = \"abc\";",
            "        int seen = 0;",
            "        seen = limit;",
            "        System.out.println(seen + name + a + b + data.length);",
            "    }",
            "}",
            "");

    private static final int ASSIGN_LINE = 13;
    private static final int PRINT_LINE = 14;

    @Test
    void operatorsOnLocals(@TempDir Path dir) throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Prog", SOURCE, ASSIGN_LINE)) {
            // 7 * 5 - 10 / 2 + 0 = 35 - 5 = 30, using integer division.
            assertEquals("30", stop.watch("a * b - data[0] / 2 + 0x0"));
            assertEquals("-6.5", stop.watch("-a + 0.5"));
            // 7 > 5 is true and !(7 < 5) is true, so the equality gives true.
            assertEquals("true", stop.watch("a > b == !(a < b)"));
            assertEquals("-8", stop.watch("~a"));
            // The cast applies to `a` before the division, so 7.0 / 5 = 1.4 rather than integer 1.
            assertEquals("1.4", stop.watch("(double) a / b"));
            // Concatenation runs left to right, so 7 and 5 are appended as text, not summed.
            assertEquals("\"abc75\"", stop.watch("name + a + b"));
            // 'a' + 1 is the int 98, which casts back to the char 'b'.
            assertEquals("'b'", JdiValues.getValueText(stop.run("(char) (name.charAt(0) + 1)", false, false).getValue()));
            assertEquals("true", stop.watch("name != null && name instanceof CharSequence"));
            assertEquals("5", stop.watch("a < b ? a : b"));
            // longs past 2^53 are compared as longs, not as doubles
            assertEquals("false", stop.watch("9007199254740993L == 9007199254740992L"));
            // a viewer's index expression, evaluated by the stop's context
            assertEquals(40, stop.session.getContext().evaluate("data[data.length - a + 6]", null, null, null, null, true)
                    .getValue().toInt(stop.session.getContext()));
        }
    }

    @Test
    void ifWhileAndAssertOnComputedConditions(@TempDir Path dir) throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Prog", SOURCE, ASSIGN_LINE)) {
            // Trace: even k add 10 + 30, so s = 40; the while subtracts 5 down to 25; the do adds
            // 1 to 26; the labelled break leaves both loops; the assert holds; and case 26 makes s
            // 40.
            String code = String.join("\n",
                    "int s = 0;",
                    "for (int k = 0; k < data.length; k++) { if (k % 2 == 0) s += data[k]; else continue; }",
                    "while (s > 25) s -= b;",
                    "do { s++; } while (s < a);",
                    "outer: while (true) { while (true) { break outer; } }",
                    "assert s == 26 : \"s is \" + s;",
                    "switch (s) { case 25: return -1; case 26: s = s + 14; break; default: return -2; }",
                    "return s;");
            assertEquals("40", TypeNames.valueText(stop.run(code, true, false).getValue()));
            Evaluator2.EvalError failed = assertThrows(Evaluator2.EvalError.class,
                    () -> stop.run("assert a < b : \"a is \" + a;", true, false));
            assertEquals("a is 7", failed.getMessage());
        }
    }

    @Test
    void fieldAssignmentIsSeenByTheProgramAfterItResumes(@TempDir Path dir) throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Prog", SOURCE, ASSIGN_LINE)) {
            // a watch has no side effects
            assertEquals("no side effects allowed: limit = 9", stop.watch("limit = 9"));
            assertEquals("3", stop.watch("limit"));
            // Assigning `a + 1` makes `limit` 8; the last argument true keeps the write in the
            // program.
            assertEquals("8", TypeNames.valueText(stop.run("Prog.limit = a + 1", false, true).getValue()));
            // `b` becomes 6 and `data[1]` becomes 20 + 6 = 26.
            stop.run("b++; data[1] += b;", true, true);
            // a switch's selector runs once, when the switch does
            stop.run("switch (b++) { case 6: data[3] = 0; }", true, true);
            // the index of a compound assignment is evaluated once
            stop.run("data[a++ - 7] += 100;", true, true);
            stop.runTo(PRINT_LINE);
            // The program's own `seen = limit` has now run with the changed `limit`.
            assertEquals("8", stop.watch("seen"));
            assertEquals("7", stop.watch("b"));
            assertEquals("26", stop.watch("data[1]"));
            assertEquals("0", stop.watch("data[3]"));
            assertEquals("8", stop.watch("a"));
            assertEquals("110", stop.watch("data[0]"));
        }
    }

    @Test
    void callsAndConstructorsRunInTheProgram(@TempDir Path dir) throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Prog", SOURCE, ASSIGN_LINE)) {
            // `sum` adds the first three elements: 10 + 20 + 30 = 60.
            assertEquals("60", stop.watch("sum(data, 3)"));
            assertEquals("7", stop.watch("Math.max(a, b)"));
            assertEquals("\"abc7\"", stop.watch("new StringBuilder(name).append(a).toString()"));
            assertEquals("3", stop.watch("new int[] {a, b, 1}.length"));
        }
    }

    @Test
    void anUnknownNameIsReported(@TempDir Path dir) throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Prog", SOURCE, ASSIGN_LINE)) {
            // The whole expression fails with the first name it cannot resolve.
            assertEquals("unknown name: nosuch", stop.watch("a + nosuch"));
        }
    }
}
