/*
 * Base for expressions that compute a typed value and a flag. The flag is computed once, and the
 * value is cached only when the flag is true.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class Evaluator extends DelegatingNodeInfo
{
	Type type;
	private boolean resolved;
	private TypedValue resolvedValue;
	private boolean flagResolved;
	private boolean flagValue;

	Evaluator(final TreeNode<?> base)
	{
		super(base);
	}

	public abstract TypedValue computeValue() throws EvaluationException;

	public TypedValue getValue() throws EvaluationException
	{
		if (resolved)
		{
			return resolvedValue;
		}
		final TypedValue value = computeValue();
		// On the first call, computeFlag runs here after computeValue; if the flag is false, every
		// later call recomputes the value.
		if (getFlag())
		{
			// Cache the value once the flag allows it.
			resolved = true;
			resolvedValue = value;
		}
		return value;
	}

	public Type getType()
	{
		return type;
	}

	public abstract boolean computeFlag() throws EvaluationException;

	public boolean getFlag() throws EvaluationException
	{
		if (flagResolved)
		{
			return flagValue;
		}
		// Set before computeFlag runs, so a reentrant call, or any call after computeFlag throws,
		// returns false instead of computing again.
		flagResolved = true;
		flagValue = computeFlag();
		return flagValue;
	}

	public boolean isFlagSet()
	{
		return false;
	}

	public void setFlag(final boolean flag)
	{
	}

	protected void setType(final Type type)
	{
		this.type = type;
	}
}
