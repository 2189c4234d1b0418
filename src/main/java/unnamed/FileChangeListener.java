package unnamed;

/**
 * Takes the commands of a path panel ({@link FileSelectionPanel}).
 */
public interface FileChangeListener {
    /** Whether the text is always read as it is, so that the panel's encoding cannot be chosen. */
    boolean isEncodingFixed();

    /** Runs a command of the panel's buttons, with the path and options the panel holds now. */
    void commandPerformed(FileSelectionPanel panel, String command);
}
