/*
 * Resolves to the application bounds as x:y:width:height, e.g. 10:20:800:600, or to null under
 * noOp.
 */
package unnamed;

import java.awt.Rectangle;

class WindowBoundsVariable extends SimpleValueResolver
{
	WindowBoundsVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		String ret = null;

		if (!noOp)
		{
			Rectangle curBounds = AppContext.getInstance().getBounds();
			ret = curBounds.x + ":" + curBounds.y + ":" + curBounds.width + ":" + curBounds.height;
		}

		return ret;
	}
}
