/*
 * Fills a HashSet with 19 strings unpacked at class load. The static block walks a packed string
 * in chunks and runs each chunk through toCharBuffer and decodeString with the current key. The
 * character after each chunk gives the next chunk's length. When the first packed string runs out,
 * it moves to a second one with a different key, and when that also runs out the array becomes
 * names.
 */
package unnamed;

import java.util.HashSet;

class KeywordSet extends HashSet<String> {
	private static final String[] names;

	static {
		// unpacks the encoded string table chunk by chunk
		String[] strings = new String[19];
		// More than 19 chunks would make strings[index++] throw ArrayIndexOutOfBoundsException
		// during class initialisation.
		int index = 0;
		String str = "";
		int len = str.length();
		// The first chunk's length is fixed at 8; after that, each length is read from the
		// character that follows the previous chunk.
		char chunkSize = '\b';
		int i = -1;
		outer:
		while (true) {
			// Resetting the key to 53 at the top of each outer pass means every first-phase chunk
			// uses 53, while second-phase chunks use 49.
			int key = 53;
			i++;
			String chunk = str.substring(i, Math.min(i + chunkSize, str.length()));
			int typ = -1;
			while (true) {
				String decoded = decodeString(key, toCharBuffer(chunk));
				switch (typ) {
				case 0:
					strings[index++] = decoded;
					if ((i += chunkSize) < len) {
						chunkSize = str.charAt(i);
						break;
					}
					names = strings;
					break outer;
				default:
					strings[index++] = decoded;
					if ((i += chunkSize) < len) {
						chunkSize = str.charAt(i);
						continue outer;
					}
					// Phase switch: i restarts at -1 so the i++ below lands on index 0 of the
					// second string, and the first length is set back to 8.
					str = "";
					len = str.length();
					chunkSize = '\b';
					i = -1;
					break;
				}
				key = 49;
				i++;
				chunk = str.substring(i, Math.min(i + chunkSize, str.length()));
				typ = 0;
			}
		}
	}
	
	/**
	 * Every index from 0 to 18 is added, so the set holds each unpacked string once, with
	 * duplicates collapsing.
	 */
	KeywordSet() {
		add(names[9]);
		add(names[11]);
		add(names[8]);
		add(names[6]);
		add(names[4]);
		add(names[15]);
		add(names[12]);
		add(names[2]);
		add(names[5]);
		add(names[3]);
		add(names[18]);
		add(names[7]);
		add(names[16]);
		add(names[10]);
		add(names[17]);
		add(names[0]);
		add(names[14]);
		add(names[1]);
		add(names[13]);
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		if (cs.length == 1) {
			char k = 0x4a;
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {
			int value = 74;
			switch (i % 7) {
			case 0:
				value = 83;
				break;
			case 1:
				value = 75;
				break;
			case 2:
				value = 73;
				break;
			case 3:
				value = 123;
				break;
			case 4:
				value = 32;
				break;
			case 5:
				value = 103;
				break;
			default:
				value = 74;
			}
			value = ((value) ^ (keyAdd));
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
