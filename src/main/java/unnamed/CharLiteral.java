/*
 * Holds an immutable char, converts it to the other primitive literal types and mirrors it into
 * the target VM. Narrowing conversions follow Java casts, so values outside the target range wrap.
 */
package unnamed;

import com.sun.jdi.Value;

/**
 * A char value in the target VM.
 */
public class CharLiteral extends PrimitiveValue2
{
	private final char value;
	final EvaluationContext interpreter;

	public CharLiteral(final EvaluationContext interpreter, final char value)
	{
		super(interpreter, interpreter.findType(className));
		this.interpreter = interpreter;
		this.value = value;
	}

	/**
	 * @return this value converted to byte
	 */
	@Override
	public ByteLiteral asByte()
	{
		// Keeps only the low 8 bits, so char 321 becomes byte 65.
		return new ByteLiteral(interpreter, (byte)value);
	}

	/**
	 * @return this value itself
	 */
	@Override
	public CharLiteral asChar()
	{
		return this;
	}

	/**
	 * @return this value converted to double
	 */
	@Override
	public DoubleLiteral asDouble()
	{
		return new DoubleLiteral(interpreter, value);
	}

	/**
	 * @return this value converted to float
	 */
	@Override
	public FloatLiteral asFloat()
	{
		return new FloatLiteral(interpreter, value);
	}

	@Override
	public IntLiteral asInt()
	{
		// Widening keeps the unsigned code, so char 65535 becomes int 65535.
		return new IntLiteral(interpreter, value);
	}

	@Override
	public LongLiteral asLong()
	{
		return new LongLiteral(interpreter, value);
	}

	/**
	 * @return this value converted to short
	 */
	@Override
	public ShortLiteral asShort()
	{
		// Chars above 32767 turn negative, so char 65535 becomes short -1.
		return new ShortLiteral(interpreter, (short)value);
	}

	@Override
	public String getSignature()
	{
		return "";
	}

	@Override
	public Value getValue()
	{
		return interpreter.virtualMachine.mirrorOf(value);
	}

	@Override
	public String asString()
	{
		// Yields the one-character string, not the numeric code, unlike ByteLiteral.asString.
		return Character.valueOf(value).toString();
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	/**
	 * Fixed at class initialization and shared by all instances as the name given to findType.
	 */
	private static final String className = decode(17, toChars(""));

	private static char[] toChars(final String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	/**
	 * The mask cycles through seven values by index and is XORed with the key into each character;
	 * interning lets equal results share one instance.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
