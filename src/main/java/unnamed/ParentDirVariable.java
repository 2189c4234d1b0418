/*
 * Resolves to the absolute path of the folder holding the source file. noOp, no source file, a
 * source without a file, or a file with no parent all give null.
 */
package unnamed;

import java.io.File;

class ParentDirVariable extends SimpleValueResolver
{
	ParentDirVariable(String padding, boolean preExpansionMode)
	{
		super(padding, preExpansionMode);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		String ret = null;

		if (!noOp && expansionInput.sourceFile != null)
		{
			File parent = expansionInput.sourceFile.getFile();

			if (parent != null)
			{
				parent = parent.getParentFile();

				if (parent != null)
				{
					ret = parent.getAbsolutePath();
				}
			}
		}

		return ret;
	}
}
