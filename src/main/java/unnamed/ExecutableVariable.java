/*
 * Resolves to the value of ExpansionInput's static executable getter, or to null when noOp is set.
 */
package unnamed;

class ExecutableVariable extends SimpleValueResolver
{
	ExecutableVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		return !noOp ? ExpansionInput.getExecutable() : null;
	}
}
