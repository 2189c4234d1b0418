package unnamed;

import com.sun.jdi.Value;

/**
 * A name found by a lookup, with the value bound to it (if any).
 */
public class NamedValue implements LookupResult {
    private final String name;
    private final Value value;

    public NamedValue(String name) {
        this(name, null);
    }

    public NamedValue(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }
}
