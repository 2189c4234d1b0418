/*
 * Wraps a statement under a name: a StringValue result that carries that name becomes null, and
 * any other result passes through. If the wrapped statement is an IteratingLookup, it also
 * receives the name as its label.
 */
package unnamed;

public class NameMatchFilter extends Evaluation {
    private final String name;
    private final Evaluation target;
    final EvaluationContext outer;

    public NameMatchFilter(EvaluationContext owner, String name, Evaluation target) {
        this.outer = owner;
        this.name = name;
        this.target = target;
        if (this.target instanceof IteratingLookup) {
            ((IteratingLookup) this.target).label = this.name;
        }
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        StatementResult result = target.evaluate();
        if (result instanceof StringValue) {
            StringValue str = (StringValue) result;
            if (name.equals(str.getValue())) return null;
        }
        return result;
    }
}
