/*
 * Statement that evaluates an optional expression and wraps its value in a ValueHolder; with no
 * expression, the holder holds null.
 */
package unnamed;

public class ValueResult extends Evaluation {
    private final CachedExpression expression;

    public ValueResult(CachedExpression expression) {
        this.expression = expression;
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        TypedValue value = null;
        if (expression != null) {
            value = expression.getValue();
        }
        return new ValueHolder(value);
    }
}
