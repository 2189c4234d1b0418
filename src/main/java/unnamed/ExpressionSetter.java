/*
 * Assigns a value to a name through the context's evaluator, which returns an error message or
 * null.
 */
package unnamed;

import com.sun.jdi.Value;

class ExpressionSetter extends PropertySetter {

    private final String name;
    final EvaluationContext outer;

    ExpressionSetter(EvaluationContext context, String name) {
        this.outer = context;
        this.name = name;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        String err = outer.evaluator.evaluate(this.name, value);
        // A non-null result means the assignment failed, so it is raised as an
        // EvaluationException.
        if (err != null) {
            throw new EvaluationException(this.outer, err);
        }
    }
}
