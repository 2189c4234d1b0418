/*
 * Resolves this variable to the static base value shared through ExpansionInput, or to null under
 * noOp.
 */
package unnamed;

class BaseVariable extends SimpleValueResolver
{
	BaseVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? ExpansionInput.base : null;
	}
}
