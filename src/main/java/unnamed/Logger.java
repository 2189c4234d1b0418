package unnamed;

/**
 * Writes messages of the program to the console.
 */
public final class Logger {

    private Logger() {
    }

    /** Writes an informational message to standard output. */
    public static void log(String message) {
        System.out.println(message);
    }

    /** Writes a warning to standard error. */
    public static void warn(String message) {
        System.err.println(message);
    }
}
