/*
 * Builds a HashSet of strings holding one entry, decoded once at class load with keyAdd 33 and
 * shared by every instance.
 */
package unnamed;

import java.util.HashSet;

class LabelSet extends HashSet<String> {
	private static final String entry;

	static {
		entry = decodeString(33, toCharBuffer(""));
	}

	LabelSet() {
		add(entry);
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		if (cs.length == 1) {
			int a = 47;
			int p = 80;
			// The one-character key is 47 ^ 80 = 127, applied only when the input has exactly one
			// character.
			char k = (char) (a ^ p);
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {

			int value = 127;
			switch (i % 7) {
			case 0:
				value = 25;
				break;
			case 1:
				value = 46;
				break;
			case 2:
				value = 93;
				break;
			case 3:
				value = 20;
				break;
			case 4:
				value = 82;
				break;
			case 5:
				value = 87;
				break;
			default:
				value = 127;
			}
			value = ((value) ^ (keyAdd));
			// Each character is XORed with its table value for i % 7 combined with keyAdd, e.g. i
			// = 0 with keyAdd 33 gives 25 ^ 33 = 56.
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
