package unnamed;

/**
 * Translates the paths of the file system to the text shown for them and back. Paths are shown
 * as they are on this platform, so the translation keeps them.
 */
final class NameTranslator {
    private static final NameTranslator instance = new NameTranslator();

    private NameTranslator() {
    }

    static NameTranslator getInstance() {
        return instance;
    }

    /** The text shown for a path. */
    String localize(String name) {
        return name;
    }

    /** The path for a text that {@link #localize} made, or a path typed by the user. */
    String delocalize(String localizedName) {
        return localizedName;
    }
}
