/*
 * Expression that returns the value it was built with; its type comes from that value and its
 * cacheability is fixed by the constructor's flag.
 */
package unnamed;

public class ConstantExpression extends CachedExpression {
    private final TypedValue value;
    private final boolean condition;

    protected ConstantExpression(TypedValue value, ParseBuffer scope, boolean condition) {
        super(scope);
        this.value = value;
        this.condition = condition;
        setType(this.value.getType());
    }

    @Override
    public TypedValue evaluate() throws EvaluationException {
        return value;
    }

    @Override
    public boolean computeCondition() {
        return condition;
    }
}
