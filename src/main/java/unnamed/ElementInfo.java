package unnamed;

/**
 * The settings of one tool command that its variables set while it is
 * expanded.
 */
class ElementInfo {

    /** The project binding the command uses, or <code>null</code>. */
    ConfigBinding type;

    /** The source file the command uses, or <code>null</code>. */
    SourceFile kind;

    /** A text for the user, e.g. why a value is missing, or <code>null</code>. */
    String text;

    /** Option flags of the command. */
    int mask;

    /** Which forms of file values the command uses: 1 default, 2 and 1 folder, 8 file. */
    int flags;
}
