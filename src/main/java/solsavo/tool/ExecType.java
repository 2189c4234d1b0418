package solsavo.tool;

/**
 * The kind of program a tool runs, used when the user is prompted for the
 * command.
 */
public enum ExecType {
    /** A compiler. */
    COMPILE,
    /** The program. */
    RUN,
    /** The program under the debugger. */
    DEBUG,
    /** Any other command. */
    OTHER
}
