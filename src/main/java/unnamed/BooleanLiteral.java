package unnamed;

import com.sun.jdi.Value;

/**
 * Wraps a mutable boolean for the evaluator: the constructor looks up its type through findType
 * with a name fixed at class initialization. getValue builds a mirror through the context's
 * virtual machine on each call, and negate flips the stored value in place.
 */
public class BooleanLiteral extends LiteralValue
{
	/**
	 * Not final, unlike the values in ByteLiteral and CharLiteral, because negate changes it after
	 * construction.
	 */
	boolean value;
	final EvaluationContext interpreter;

	public BooleanLiteral(final EvaluationContext interpreter, boolean value)
	{
		super(interpreter, interpreter.findType(className));
		this.interpreter = interpreter;
		this.value = value;
	}

	@Override
	public String getSignature()
	{
		return "";
	}

	/**
	 * Returns a mirror of this boolean value in the target VM.
	 *
	 * @return the mirrored value.
	 */
	@Override
	public Value getValue()
	{
		return interpreter.virtualMachine.mirrorOf(value);
	}

	public void negate()
	{
		value = !value;
	}

	@Override
	public String asString()
	{
		return Boolean.valueOf(value).toString();
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	/**
	 * Computed once during class initialization, before any constructor runs, so every instance
	 * passes the same name to findType.
	 */
	private static final String className = decode(60, toChars(""));

	private static char[] toChars(final String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x13;
		}
		return chars;
	}

	/**
	 * Each character is XORed with the key combined with a mask chosen by index modulo 7, so index
	 * 7 reuses the mask of index 0; the result is interned.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
