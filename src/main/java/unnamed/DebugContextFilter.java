/*
 * A DebugFilter whose accept returns true for every context, so it lets all of them through. Its
 * toString gives a description built once at class load by passing a char array through
 * decodeChars and then decodeString.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A debug context filter that accepts every context.
 */
class DebugContextFilter implements DebugFilter {
    final DebugSession2 session;

	DebugContextFilter(DebugSession2 session2) {
        this.session = session2;
    }

	@Override
    public boolean accept(DebugContext context) {
    	return true;
    }

	/**
	 * Computed once, during class initialization.
	 */
	private static final String description = decodeString(117, decodeChars(""));

	@Override
    public String toString() {
		return description;
    }

	private static char[] decodeChars(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 19);
		}
		return chars;
	}

	/**
	 * XORs each char in place with key ^ mask, where i % 7 picks the mask (index 9 takes case 2),
	 * then returns the interned string.
	 */
	private static String decodeString(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 108;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 73;
				break;
			case 4:
				mask = 101;
				break;
			case 5:
				mask = 22;
				break;
			default:
				mask = 19;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
