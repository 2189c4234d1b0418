/*
 * Wraps one string as a StatementResult; getValue returns it unchanged.
 */
package unnamed;

public class NamedString implements StatementResult {

    private final String value;

    public NamedString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
