package unnamed;

/**
 * What a class analysis reads besides the declarations.
 */
public enum AnalysisOption {
    /** The entries of the source, read in the fuller mode. */
    ENTRIES
}
