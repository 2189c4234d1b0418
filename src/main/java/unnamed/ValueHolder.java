/*
 * Statement result that carries one value, which may be null.
 */
package unnamed;

public class ValueHolder implements StatementResult {
    private final TypedValue value;

    public ValueHolder(TypedValue value) {
        this.value = value;
    }

    public TypedValue getValue() {
        return value;
    }
}
