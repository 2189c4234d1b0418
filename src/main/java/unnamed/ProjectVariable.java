/*
 * Resolves to the source file's project name. Without a source file it returns null and sets the
 * element's text to a string decoded at class load, even under noOp. With a source file and noOp
 * set, it returns null and leaves the element unchanged.
 */
package unnamed;

class ProjectVariable extends SimpleValueResolver
{
	private static final String noProjectText;

	static
	{
		noProjectText = decodeString(125, toXorChars(""));
	}

	ProjectVariable(String padding)
	{
		super(padding);
	}

	@Override
	public String resolveValue(boolean noOp, ElementInfo elementInfo, ExpansionInput expansionInput)
	{
		String ret = null;

		if (expansionInput.sourceFile == null)
		{
			elementInfo.text = noProjectText;
		}
		else if (!noOp)
		{
			ret = expansionInput.sourceFile.getProjectName();
		}

		return ret;
	}

	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 4;
		}

		return chars;
	}

	/**
	 * XORs each char with secondXOR combined with this class's seven-value key chosen by index mod
	 * 7, then interns the result.
	 */
	private static String decodeString(int secondXOR, char[] chars)
	{
		for (int count = 0; count < chars.length; count++)
		{
			chars[count] ^= (secondXOR ^ (count % 7 == 0 ? 11 : count % 7 == 1
					? 28 : count % 7 == 2 ? 14 : count % 7 == 3
					? 21 : count % 7 == 4 ? 125 : count % 7 == 5 ? 83 : 4));
		}

		return new String(chars).intern();
	}
}
