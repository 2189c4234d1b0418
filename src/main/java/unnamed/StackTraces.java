package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns stack traces into text.
 */
public final class StackTraces {

    private StackTraces() {
    }

    /** The stack trace of a throwable, as printStackTrace would print it. */
    public static String stackTraceOf(Throwable th) {
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        th.printStackTrace(out);
        out.flush();
        return writer.toString();
    }
}
