package unnamed;

import com.sun.jdi.Type;

/**
 * Common conversions of {@link CharLiteral} and {@link ByteLiteral}.
 */
public abstract class PrimitiveValue2 extends LiteralValue
{
	final EvaluationContext interpreter;

	public PrimitiveValue2(final EvaluationContext interpreter, final Type type)
	{
		super(interpreter, type);
		this.interpreter = interpreter;
	}

	/**
	 * @return this value converted to float
	 */
	public abstract FloatLiteral asFloat();

	/**
	 * @return this value converted to long
	 */
	public abstract LongLiteral asLong();

	/**
	 * @return this value converted to int
	 */
	public abstract IntLiteral asInt();

	/**
	 * @return this value converted to short
	 */
	public abstract ShortLiteral asShort();

	/**
	 * @return this value converted to byte
	 */
	public abstract ByteLiteral asByte();

	/**
	 * @return this value converted to char
	 */
	public abstract CharLiteral asChar();

	/**
	 * @return this value converted to double
	 */
	public abstract DoubleLiteral asDouble();
}
