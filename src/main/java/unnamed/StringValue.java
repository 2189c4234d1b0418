/*
 * Wraps one string as a StatementResult; getValue returns it unchanged.
 */
package unnamed;

public class StringValue implements StatementResult {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
