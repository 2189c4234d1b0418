/*
 * Records a symbol's name, slot, kind and base, fixed at creation, with a value and type that can
 * change later.
 */
package unnamed;

import com.sun.jdi.Type;

class SymbolEntry
{
	final String name;
	final int slot;
	final NodeInfo symbolKind;
	final TreeNode<?> symbolBase;

	Object value;
	Type type;

	/**
	 * Parameters come in the order name, kind, slot, base, which differs from the field order.
	 */
	SymbolEntry(
		final String name,
		final NodeInfo symbolKind,
		final int slot,
		TreeNode<?> symbolBase)
	{
		this.name = name;
		this.symbolKind = symbolKind;
		this.slot = slot;
		this.symbolBase = symbolBase;
	}

	public void setValue(final Object value)
	{
		this.value = value;
	}
}
