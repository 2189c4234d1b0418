package unnamed;

public class ResourceKeys {
	public static final String KEY_2;
	public static final String KEY_9;
	public static final String KEY_25;
	public static final String KEY_18;
	public static final String KEY_8;
	public static final String KEY_3;
	public static final String KEY_27;
	public static final String KEY_4;
	public static final String KEY_26;
	public static final String KEY_29;
	public static final String KEY_1;
	public static final String KEY_23;
	public static final String KEY_15;
	public static final String KEY_6;
	public static final String KEY_24;
	public static final String KEY_7;
	public static final String KEY_28;
	public static final String KEY_16;
	public static final String KEY_21;
	public static final String KEY_0;
	public static final String KEY_30;
	public static final String KEY_19;
	public static final String KEY_14;
	public static final String KEY_12;
	public static final String KEY_20;

	private static final String[] KEY_TABLE;

	static {
		// Decodes the key table from two chunked, xor-encoded strings.
		String[] entries = new String[31];
		int entryIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0005';
		int pos = -1;
		int key = 28;
		int state = -1;

		decoding:
		for (; ; ) {
			pos++;
			String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));

			char[] xorChars = toXorChars(chunk);
			String decoded = xorDecode(key, xorChars);

			switch (state) {
			case 0:
				entries[entryIndex++] = decoded;
				pos += chunkLength;
				if (pos >= encodedLength) {
					KEY_TABLE = entries;
					KEY_20 = KEY_TABLE[20];
					KEY_0 = KEY_TABLE[0];
					KEY_3 = KEY_TABLE[3];
					KEY_4 = KEY_TABLE[4];
					KEY_23 = KEY_TABLE[23];

					KEY_12 = KEY_TABLE[12];
					KEY_9 = KEY_TABLE[9];
					KEY_28 = KEY_TABLE[28];

					KEY_8 = KEY_TABLE[8];
					KEY_29 = KEY_TABLE[29];
					KEY_7 = KEY_TABLE[7];
					KEY_25 = KEY_TABLE[25];
					KEY_30 = KEY_TABLE[30];
					KEY_6 = KEY_TABLE[6];
					KEY_19 = KEY_TABLE[19];
					KEY_2 = KEY_TABLE[2];
					KEY_18 = KEY_TABLE[18];
					KEY_1 = KEY_TABLE[1];
					KEY_26 = KEY_TABLE[26];
					KEY_16 = KEY_TABLE[16];
					KEY_27 = KEY_TABLE[27];
					KEY_15 = KEY_TABLE[15];
					KEY_14 = KEY_TABLE[14];
					KEY_24 = KEY_TABLE[24];
					KEY_21 = KEY_TABLE[21];
					break decoding;
				}
				chunkLength = encoded.charAt(pos);
				break;
			default:
				entries[entryIndex++] = decoded;
				pos += chunkLength;
				if (pos >= encodedLength) {
					encoded = "";
					encodedLength = encoded.length();
					chunkLength = '\u0006';
					pos = -1;
					state = 0;
					key = 61;
				} else {
					chunkLength = encoded.charAt(pos);
					state = -1;
					key = 28;
				}
				continue;
			}
		}
	}

	public static String mapLegacyKey(String legacyKey) {
		String key = legacyKey;
		int index = -1;
		switch (key.hashCode()) {
		case -1005250136:
			if (key.equals(KEY_TABLE[17])) {
				index = 0;
			}
			break;

		case -228978951:
			if (key.equals(KEY_TABLE[5])) {
				index = 1;
			}
			break;

		case 1491593210:
			if (key.equals(KEY_TABLE[22])) {
				index = 2;
			}
			break;

		default:
			break;
		}

		switch (index) {
		case 0:
			return KEY_TABLE[10];

		case 1:
			return KEY_TABLE[13];

		case 2:
			return KEY_TABLE[11];

		default:
			return legacyKey;
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 53);
		}
		return chars;
	}

	// Xors each char with the key and a mask that repeats every seven positions.
	private static String xorDecode(int key, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			char c = cs[i];
			int mask;
			switch (i % 7) {
			case 0:
				mask = 69;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 28;
				break;
			case 3:
				mask = 57;
				break;
			case 4:
				mask = 61;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 53;
				break;
			}
			cs[i] = (char) (c ^ (key ^ mask));
		}
		return new String(cs).intern();
	}
}
