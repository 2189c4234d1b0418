package unnamed;

import com.sun.jdi.Type;

abstract class Evaluator extends DelegatingNodeInfo
{
	Type type;
	private boolean resolved;
	private ResultValue resolvedValue;
	private boolean flagResolved;
	private boolean flagValue;

	Evaluator(final TreeNode<?> base)
	{
		super(base);
	}

	public abstract ResultValue computeValue() throws TargetException, ValueAccessException;

	public ResultValue getValue() throws TargetException, ValueAccessException
	{
		if (resolved)
		{
			return resolvedValue;
		}
		final ResultValue value = computeValue();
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

	public abstract boolean computeFlag() throws ValueAccessException;

	public boolean getFlag() throws ValueAccessException
	{
		if (flagResolved)
		{
			return flagValue;
		}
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
