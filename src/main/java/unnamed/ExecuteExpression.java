/*
 * Evaluates an expression only for its side effects and returns null, so an enclosing sequence
 * keeps going.
 */
package unnamed;

public class ExecuteExpression extends Evaluation
{
	private final CachedExpression expression;

	public ExecuteExpression(CachedExpression expression)
	{
		this.expression = expression;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		expression.getValue();
		return null;
	}
}
