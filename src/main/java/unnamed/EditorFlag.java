package unnamed;

/**
 * How {@link FileCharsetCache#openInEditor} opens a file.
 */
public enum EditorFlag {
    /** Open the file as plain text, whatever its kind. */
    TEXT_MODE,
    /** Bring the window to the front if the file is already open. */
    FLASH_IF_UP
}
