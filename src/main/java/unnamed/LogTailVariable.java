/*
 * Resolves to text from AnnouncementFetcher, or to null under noOp. If the fetch throws
 * IOException, it still returns null but writes an error text into the element. That text is two
 * decoded message parts wrapped around the exception's message.
 */
package unnamed;

import java.io.IOException;

class LogTailVariable extends SimpleValueResolver
{
	private static final String[] messages;

	// Decodes the error message parts.
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		int pos = -1;
		// The first chunk is 2 chars long; each later length is read from the char just after the
		// previous chunk.
		for (int end = "".length(), chunkLength = 2;;)
		{
			// The pre-increment skips that length char; on the first pass it moves pos from -1 to
			// 0.
			pos++;
			decoded[count++] = decodeString(93, toXorChars("".substring(pos, Math.min(pos + chunkLength, "".length()))));
			if ((pos += chunkLength) < end)
			{
				chunkLength = "".charAt(pos);
			}
			else
			{
				break;
			}
		}

		messages = decoded;
	}

	LogTailVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		if (noOp)
		{
			return null;
		}

		try
		{
			return AnnouncementFetcher.fetch();
		}

		catch (IOException e)
		{
			String msg = ExceptionMessages.messageOf(e);
			// The second decoded part comes first, then the exception message, then the first
			// part.
			elementInfo.text = messages[1] + msg + messages[0];
		}

		return null;
	}

	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 66;
		}

		return chars;
	}

	/**
	 * XORs each char with secondXOR combined with a seven-value key chosen by index mod 7, then
	 * interns the result.
	 */
	private static String decodeString(int secondXOR, char[] chars)
	{
		for (int count = 0; count < chars.length; count++)
		{
			chars[count] ^= (secondXOR ^ (count % 7 == 0 ? 90 : count % 7 == 1
					? 75 : count % 7 == 2 ? 88 : count % 7 == 3
					? 124 : count % 7 == 4 ? 43 : count % 7 == 5 ? 26 : 66));
		}

		return new String(chars).intern();
	}
}
