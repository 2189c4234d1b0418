/*
 * Chooses a branch by a boolean condition. The condition's value is wrapped by the context and
 * must come back as a BooleanLiteral. Only the chosen branch is evaluated, and its result is
 * returned.
 */
package unnamed;

public final class ConditionalExpression extends Evaluation
{
	private final CachedExpression conditionExpression;
	private final Evaluation thenExpression;
	private final Evaluation elseExpression;
	final EvaluationContext interpreter;

	ConditionalExpression(
		final EvaluationContext interpreter,
		final CachedExpression conditionExpression,
		final Evaluation thenExpression,
		final Evaluation elseExpression)
	{
		this.interpreter = interpreter;
		this.conditionExpression = conditionExpression;
		this.thenExpression = thenExpression;
		this.elseExpression = elseExpression;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		final BooleanLiteral condition = (BooleanLiteral)interpreter.wrapValue(conditionExpression.getValue());
		if (condition.value)
		{
			return thenExpression.evaluate();
		}
		else if (elseExpression != null)
		{
			return elseExpression.evaluate();
		}
		else
		{
			// A false condition with no else branch yields null, which SequenceExpression treats
			// as no result and moves on.
			return null;
		}
	}
}
