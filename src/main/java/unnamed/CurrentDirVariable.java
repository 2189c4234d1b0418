/*
 * Resolves to the application context's directory with a trailing slash added, e.g. dir becomes
 * dir/; an empty directory or noOp gives null.
 */
package unnamed;

class CurrentDirVariable extends SimpleValueResolver
{
	CurrentDirVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		String ret = null;

		if (!noOp)
		{
			ret = AppContext.getInstance().getDirectory();

			if (!ret.isEmpty()) ret += '/';
			else ret = null;
		}

		return ret;
	}
}
