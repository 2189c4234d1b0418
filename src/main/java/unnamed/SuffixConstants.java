package unnamed;

public class SuffixConstants {

	protected static final String suffixOne;
	protected static final String suffixTwo;
	private static PatternFileFilter cachedConfig = null;
	private static final String[] strings;

	static {
		strings = decodeStrings();
		suffixOne = strings[6];
		suffixTwo = strings[5];
	}

	public static String stripSuffix(String name) {
		if (StringUtil2.endsWith(name, strings[6]))
			return name.substring(0, name.length() - strings[6].length());
		if (StringUtil2.endsWith(name, strings[5]))
			return name.substring(0, name.length() - strings[5].length());
		return null;
	}

	public static String getBaseName() {
		return strings[0];
	}

	public static String getPrimarySuffix() {
		return strings[6];
	}

	public static String getSecondaryName() {
		return strings[7];
	}

	public static PatternFileFilter getConfig() {
		if (cachedConfig != null) {
			return cachedConfig;
		}

		cachedConfig = new PatternFileFilter(strings[2], strings[3]);

		return cachedConfig;
	}

	/** Whether the name ends with one of the suffixes of the program's own files. */
	public static boolean isKnownSuffix(String name) {
		return stripSuffix(name) != null || isAltSuffix(name);
	}

	public static boolean isAltSuffix(String name) {
		return StringUtil2.endsWith(name, strings[4])
				|| StringUtil2.endsWith(name, strings[1]);
	}

	private static String decodeString(int key, char[] data) {
		int length = data.length;
		char[] chars = data;
		int index = 0;
		while (length > index) {
			char c = chars[index];
			char value;

			switch (index % 7) {
				case 0:
					value = 126;
					break;
				case 1:
					value = 100;
					break;
				case 2:
					value = 79;
					break;
				case 3:
					value = 127;
					break;
				case 4:
					value = 33;
					break;
				case 5:
					value = 17;
					break;
				default:
					value = 116;
					break;
			}

			chars[index] = (char) (c ^ value ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	// Decrypt the encoded strings, chunk by chunk
	private static String[] decodeStrings() {
		final String[] result = new String[8];
		java.util.Arrays.fill(result, "");
		int count = 0;
		String datum = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int offset = -1;

		outer:
		while (true) {
			int keyShift = 7;
			offset++;
			String tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
			int stage = -1;
			while (true) {
				String decoded = decodeString(keyShift, toXorChars(tempData));
				switch (stage) {
					case 0:
						result[count++] = decoded;
						if ((offset += chunkLength) < length) {
							chunkLength = datum.charAt(offset);
							break;
						}
						return result;
					default:
						result[count++] = decoded;
						if ((offset += chunkLength) < length) {
							chunkLength = datum.charAt(offset);
							continue outer;
						}
						datum = "";
						length = "".length();
						chunkLength = '\u0012';
						offset = -1;
						break;
				}
				keyShift = 34;
				offset++;
				tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
				stage = 0;
			}
		}
	}

	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 116);
		}
		return chars;
	}

}
