/*
 * Builds a HashSet of strings with a single entry, computed once at class load by passing a
 * literal through toCharBuffer and then decodeString with keyAdd 66, so every set built shares
 * that one interned string.
 */
package unnamed;

import java.util.HashSet;

class ClassNameSet extends HashSet<String> {
	private static final String entry;

	static {
		entry = decodeString(66, toCharBuffer(""));
	}

	ClassNameSet() {
		add(entry);
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		// Only a one-character input gets this extra XOR with 0x35; empty or longer input passes
		// through unchanged.
		if (cs.length == 1) {
			char k = 0x35;
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {

			int value = 53;
			switch (i % 7) {
			case 0:
				value = 18;
				break;
			case 1:
				value = 103;
				break;
			case 2:
				value = 70;
				break;
			case 3:
				value = 60;
				break;
			case 4:
				value = 107;
				break;
			case 5:
				value = 118;
				break;
			default:
				value = 53;
			}
			// Each position's mask is the table value for i % 7 XORed with keyAdd, e.g. for i = 0
			// and keyAdd 66 it is 18 ^ 66 = 80.
			value = ((value) ^ (keyAdd));
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
