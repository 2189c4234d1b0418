package unnamed;

/**
 * What a file chooser dialog is for.
 */
public enum DialogType {
    CHOOSE,
    CHOOSE_EXT,
    OPEN,
    SAVE,
    SEARCH
}
