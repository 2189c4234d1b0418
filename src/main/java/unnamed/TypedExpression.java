/*
 * Expression named by an identifier; evaluating it resolves the name with call set to true and
 * returns the target of the resulting PropertySetter.
 */
package unnamed;

abstract class TypedExpression extends CachedExpression {
    protected String name;

    protected TypedExpression(String name, ParseBuffer scope) {
        super(scope);
        this.name = name;
    }

    @Override
    public TypedValue evaluate() throws EvaluationException {
        return resolve(true).target;
    }

    public abstract PropertySetter resolve(boolean call) throws EvaluationException;

    public abstract boolean isResolved();
}
