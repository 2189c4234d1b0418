package unnamed;

public class NameExpression extends Evaluation
{
	private final String name;

	/**
	 * Constructs an expression for a name.
	 * 
	 * @param name  The name
	 */
	public NameExpression(String name)
	{
		this.name = name;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		return new NamedString(name);
	}
}
