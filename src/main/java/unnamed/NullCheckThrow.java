package unnamed;

public final class NullCheckThrow extends Evaluation {
    private final CachedExpression source;
    final ExpressionContext outer;

    NullCheckThrow(ExpressionContext owner, CachedExpression source) {
        this.outer = owner;
        this.source = source;
    }

    @Override
    public EvalResult evaluate() throws EvaluationException {
        ObjectValue value = (ObjectValue) source.getValue();
        if (value.getValue() == null) throw new EvaluationException(outer, outer.nullPointer());
        throw new EvaluationException(outer, value);
    }
}
