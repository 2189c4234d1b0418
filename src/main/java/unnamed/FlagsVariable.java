/*
 * ORs its fixed flag bits into the element's mask, even under noOp, and returns no text.
 */
package unnamed;

class FlagsVariable extends SimpleValueResolver
{
	private final int flags;

	FlagsVariable(String name, int flags)
	{
		super(name);
		this.flags = flags;
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		elementInfo.mask |= flags;
		return null;
	}
}
