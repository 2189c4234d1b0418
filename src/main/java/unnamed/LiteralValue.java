package unnamed;

import com.sun.jdi.Type;

/**
 * A primitive value computed by the interpreter, mirrored into the debuggee on demand.
 */
public abstract class LiteralValue extends TypedValue
{
	final EvaluationContext context;

	public LiteralValue(final EvaluationContext context, final Type type)
	{
		super(type);
		this.context = context;
	}

	/**
	 * @return the JNI signature of this value's type
	 */
	public abstract String getSignature();
}
