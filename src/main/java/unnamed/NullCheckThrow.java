/*
 * Statement that always throws: the evaluated object becomes the exception's payload, and a null
 * object gives the owner's null message instead.
 */
package unnamed;

public final class NullCheckThrow extends Evaluation {
    private final CachedExpression source;
    final EvaluationContext outer;

    NullCheckThrow(EvaluationContext owner, CachedExpression source) {
        this.outer = owner;
        this.source = source;
    }

    @Override
    public StatementResult evaluate() throws EvaluationException {
        // The cast fails unless the source yields an ObjectOperand.
        ObjectOperand value = (ObjectOperand) source.getValue();
        if (value.getValue() == null) throw new EvaluationException(outer, outer.nullMessage());
        throw new EvaluationException(outer, value);
    }
}
