package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * A target VM value together with its type.
 */
public abstract class TypedValue implements LookupResult
{
	Type type;

	public TypedValue(Type type)
	{
		this.type = type;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof TypedValue))
		{
			return false;
		}

		final Value value1 = getValue();
		final Value value2 = ((TypedValue)obj).getValue();
		if (value1 == null)
		{
			return value2 == null;
		}
		else
		{
			return value1.equals(value2);
		}
	}

	/**
	 * Returns the type of this value.
	 * 
	 * @return the type.
	 */
	public Type getType()
	{
		return type;
	}

	public abstract Value getValue();

	@Override
	public int hashCode()
	{
		final Value value = getValue();
		if (value == null)
		{
			return 0;
		}
		else
		{
			return value.hashCode();
		}
	}

	public abstract String asString() throws EvaluationException;
}
