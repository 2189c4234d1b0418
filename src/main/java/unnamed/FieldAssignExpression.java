/*
 * Checks a boolean condition and stops evaluation when it is false. A true condition yields null,
 * so execution continues. A false one throws EvaluationException with a decoded message, plus the
 * string form of the detail expression when there is one. Both messages are decoded once in the
 * static initializer.
 */
package unnamed;

public final class FieldAssignExpression extends Evaluation
{
	final EvaluationContext interpreter;
	private final CachedExpression targetExpression;
	private final CachedExpression valueExpression;

	FieldAssignExpression(
		final EvaluationContext interpreter,
		final CachedExpression targetExpression,
		final CachedExpression valueExpression)
	{
		this.interpreter = interpreter;
		this.targetExpression = targetExpression;
		this.valueExpression = valueExpression;
	}

	@Override
	public StatementResult evaluate() throws EvaluationException
	{
		final BooleanLiteral condition = (BooleanLiteral)interpreter.wrapValue(targetExpression.getValue());
		if (condition.value)
		{
			return null;
		}
		else if (valueExpression == null)
		{
			// Without a detail expression, the second message is used alone.
			throw new EvaluationException(interpreter, messages[1]);
		}
		else
		{
			// The detail expression is evaluated only on failure, so its side effects happen only
			// then.
			final String str = valueExpression.getValue().asString();
			throw new EvaluationException(interpreter, messages[0] + str);
		}
	}

	private static final String[] messages;

	// Splits the packed table into length-prefixed parts and decodes each one.
	static
	{
		final String[] parts = new String[2];
		int count = 0;
		final String packed = "";
		final int length = "".length();
		// The first part's length is fixed here. Each later part is preceded by one char holding
		// its length: with 17, the part covers indexes 0 to 16, index 17 holds the next length,
		// and the next part starts at 18.
		char partLength = '\u0011';
		int index = -1;
		while (true)
		{
			index++;
			// Math.min keeps the last part from running past the end of the table.
			parts[count++] = decode(19, toChars(packed.substring(index, Math.min(index + partLength, packed.length()))));
			if ((index += partLength) >= length)
			{
				break;
			}
			partLength = packed.charAt(index);
		}
		messages = parts;
	}

	private static char[] toChars(final String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x6b;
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
					mask = 27;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
