/*
 * A ValueTarget that refuses every assignment and throws an EvaluationException naming the field
 * between two decoded parts. The parts are built once in the static initializer.
 */
package unnamed;

import com.sun.jdi.Value;

class ReadOnlyFieldSetter extends ValueTarget
{
	private final String fieldName;

	ReadOnlyFieldSetter(final String fieldName)
	{
		this.fieldName = fieldName;
	}

	@Override
	public void assign(final Value value) throws EvaluationException
	{
		// The second decoded part comes before the name, and the first comes after it.
		throw new EvaluationException(messages[1] + fieldName + messages[0]);
	}

	private static final String[] messages;

	// Splits the packed table into length-prefixed parts and decodes each one.
	static
	{
		final String[] parts = new String[2];
		int count = 0;
		final String packed = "";
		final int length = "".length();
		// Used as a number, the char '1' is 49, so the first part takes up to 49 characters before
		// the next length char is read.
		char partLength = '1';
		int index = -1;
		while (true)
		{
			index++;
			parts[count++] = decode(98, toChars(packed.substring(index, Math.min(index + partLength, packed.length()))));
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
			chars[0] ^= 0x3b;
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
					mask = 8;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 70;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 59;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
