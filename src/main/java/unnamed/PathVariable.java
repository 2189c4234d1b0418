/*
 * Resolves this variable to the expansion input's path value, or to null when noOp is set.
 */
package unnamed;

class PathVariable extends SimpleValueResolver
{
	PathVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? expansionInput.path : null;
	}
}
