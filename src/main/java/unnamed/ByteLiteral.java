/*
 * Holds an immutable byte and converts it to the other primitive literal types. Each conversion
 * builds a new literal on the same context, except asByte, which returns this. getValue mirrors
 * the byte into the target VM.
 */
package unnamed;

import com.sun.jdi.Value;

public class ByteLiteral extends PrimitiveValue2
{
	private final byte value;
	final EvaluationContext interpreter;

	public ByteLiteral(final EvaluationContext interpreter, final byte value)
	{
		super(interpreter, interpreter.findType(className));
		this.interpreter = interpreter;
		this.value = value;
	}

	@Override
	public ByteLiteral asByte()
	{
		return this;
	}

	@Override
	public CharLiteral asChar()
	{
		// The cast sign-extends first, so byte -1 becomes char 65535.
		return new CharLiteral(interpreter, (char)value);
	}

	@Override
	public DoubleLiteral asDouble()
	{
		// Widening to double, float, int and long keeps the numeric value exactly, so -1 stays -1.
		return new DoubleLiteral(interpreter, value);
	}

	@Override
	public FloatLiteral asFloat()
	{
		return new FloatLiteral(interpreter, value);
	}

	@Override
	public IntLiteral asInt()
	{
		return new IntLiteral(interpreter, value);
	}

	@Override
	public LongLiteral asLong()
	{
		return new LongLiteral(interpreter, value);
	}

	@Override
	public ShortLiteral asShort()
	{
		return new ShortLiteral(interpreter, (short)value);
	}

	@Override
	public String getSignature()
	{
		return "";
	}

	/**
	 * Returns a mirror of this byte value in the target VM.
	 *
	 * @return the mirrored value.
	 */
	@Override
	public Value getValue()
	{
		return interpreter.virtualMachine.mirrorOf(value);
	}

	@Override
	public String asString()
	{
		// Prints the signed decimal, so byte -5 gives "-5".
		return Integer.toString(value);
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	/**
	 * Resolved once at class initialization from a fixed key and character data, then passed to
	 * findType by every constructor.
	 */
	private static final String className = decode(52, toChars(""));

	/**
	 * Only a one-character input is altered, by XOR with a fixed value; longer input passes
	 * through unchanged.
	 */
	private static char[] toChars(final String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x61;
		}
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 97;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
