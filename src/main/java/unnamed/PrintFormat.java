package unnamed;

/**
 * The ways an output pane can be printed or exported.
 */
public enum PrintFormat {
    PRINT_PS_FILE,
    PRINT_POSTSCRIPT,
    PRINT_RTF,
    PRINT_JAVA,
    PRINT_NATIVE
}
