package unnamed;

/**
 * The length editor of the options of editor type 1; it works as {@link ToggleIcon}.
 */
class ToggleIconAlt extends ToggleIcon {

    ToggleIconAlt(int columns, String label) {
        super(columns, label);
    }
}
