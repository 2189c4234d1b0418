/*
 * Immutable pair of a name and an int, where toString returns only the name.
 */
package unnamed;

public class NamedValue2 {
    private final String name;
    private final int value;

    public NamedValue2(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public String toString() {
        return this.name;
    }
}
