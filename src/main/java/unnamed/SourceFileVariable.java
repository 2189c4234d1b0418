/*
 * Produces no text; on every call, even under noOp, it records its fixed source as the element's
 * kind.
 */
package unnamed;

class SourceFileVariable extends SimpleValueResolver
{
	private final SourceFile source;

	SourceFileVariable(String name, SourceFile source)
	{
		super(name);
		this.source = source;
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		elementInfo.kind = source;
		return null;
	}
}
