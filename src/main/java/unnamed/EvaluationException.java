package unnamed;

/**
 * An evaluation in the debuggee failed, or code run there threw an exception
 * (then {@link #getThrown()} holds the thrown object).
 */
public class EvaluationException extends Exception {
    private final transient TypedValue thrown;

    public EvaluationException(String message) {
        super(message);
        this.thrown = null;
    }

    public EvaluationException(EvaluationContext context, String message) {
        this(message);
    }

    public EvaluationException(EvaluationContext context, TypedValue thrown) {
        super(thrown.getValue() == null ? (String) null : TypeNames.typeName(thrown.getValue()));
        this.thrown = thrown;
    }

    public TypedValue getThrown() {
        return thrown;
    }
}
