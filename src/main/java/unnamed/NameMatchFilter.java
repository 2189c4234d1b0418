package unnamed;

public class NameMatchFilter extends Evaluation {
    private final String name;
    private final Evaluation target;
    final ExpressionContext outer;

    public NameMatchFilter(ExpressionContext owner, String name, Evaluation target) {
        this.outer = owner;
        this.name = name;
        this.target = target;
        if (this.target instanceof IteratingLookup) {
            ((IteratingLookup) this.target).label = this.name;
        }
    }

    @Override
    public EvalResult evaluate() throws EvaluationException {
        EvalResult result = target.evaluate();
        if (result instanceof StringValue) {
            StringValue str = (StringValue) result;
            if (name.equals(str.getValue())) return null;
        }
        return result;
    }
}
