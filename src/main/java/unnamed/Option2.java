package unnamed;

/**
 * A value of a new project under its key: the text of a project location (see
 * {@link Project#getLocation(int)}) for the key of that location.
 */
public class Option2 {
    private final int key;
    private final String label;

    public Option2(int key, String label) {
        this.key = key;
        this.label = label;
    }

    public int getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
