/*
 * Resolves this variable to the expansion input's args value, or to null when noOp is set.
 */
package unnamed;

class ArgsVariable extends SimpleValueResolver
{
	ArgsVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? expansionInput.args : null;
	}
}
