/*
 * Resolves this variable to the expansion input's rValue, or to null when noOp is set.
 */
package unnamed;

class RValueVariable extends SimpleValueResolver
{
	RValueVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? expansionInput.rValue : null;
	}
}
