package unnamed;

/**
 * What a file chooser dialog is for.
 */
public enum DialogType {
    ADD,
    CHOOSE,
    CHOOSE_EXT,
    OPEN,
    SAVE,
    SEARCH
}
