/*
 * Resolves to ExpansionInput's static home value unless noOp; the constructor also passes a
 * pre-expansion mode flag to its base class.
 */
package unnamed;

class HomeVariable extends SimpleValueResolver
{
	HomeVariable(String padding, boolean preExpansionMode)
	{
		super(padding, preExpansionMode);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? ExpansionInput.home : null;
	}
}
