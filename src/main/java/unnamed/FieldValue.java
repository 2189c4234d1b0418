package unnamed;

/**
 * A named value of a command input: a class or file name with its package
 * prefix and its path.
 */
class FieldValue {

    private final String prefix;

    private final String name;

    private final String path;

    FieldValue(String prefix, String name, String path) {
        this.prefix = prefix;
        this.name = name;
        this.path = path;
    }

    /** The package or folder prefix, empty for none. */
    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
