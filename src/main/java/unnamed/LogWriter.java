package unnamed;

/**
 * The log of the program, which {@link Logger} writes to the console.
 */
public final class LogWriter {

    private LogWriter() {
    }

    /** Writes out what the log holds so far. */
    public static void flush() {
        System.out.flush();
        System.err.flush();
    }
}
