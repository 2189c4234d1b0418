package unnamed;

/**
 * How the debugger panel shows values.
 */
public enum DisplayMode {
    DEFAULT;

    public String getKey() {
        return name();
    }

    public String getLabel() {
        return name();
    }
}
