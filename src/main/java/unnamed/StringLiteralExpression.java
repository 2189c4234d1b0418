package unnamed;

/**
 * Evaluates to a {@link StringValue} holding the given text.
 */
public class StringLiteralExpression extends Evaluation
{
	private final String text;

	/**
	 * @param text  The text of the resulting value
	 */
	public StringLiteralExpression(final String text)
	{
		this.text = text;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		return new StringValue(text);
	}
}
