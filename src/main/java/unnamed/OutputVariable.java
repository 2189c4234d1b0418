/*
 * Resolves this variable to the expansion input's output value, or to null when noOp is set.
 */
package unnamed;

class OutputVariable extends SimpleValueResolver
{
	OutputVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? expansionInput.output : null;
	}
}
