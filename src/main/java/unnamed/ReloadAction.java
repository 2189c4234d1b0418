/*
 * An Action2 whose execute calls reload on the session and returns true. Its toString description
 * is decoded once at class load through decodeChars and decodeString.
 */
package unnamed;

/**
 * An action that asks the debug session to reload.
 */
class ReloadAction implements Action2 {
    final DebugSession2 session;

    ReloadAction(DebugSession2 session) {
        this.session = session;
    }

	@Override
    public boolean execute() {
		session.reload();
        return true;
    }

	private static final String description = decodeString(104, decodeChars(""));

	@Override
    public String toString() {
		return description;
	}

	/**
	 * Alters only a one-char input; longer arrays come back unchanged.
	 */
	private static char[] decodeChars(final String encoded) {
		final char[] chars;
		chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 71);
		}
		return chars;
	}

	/**
	 * Rewrites the array in place, XORing each char with key ^ mask, where i % 7 selects the mask,
	 * and interns the result.
	 */
	private static String decodeString(int key, final char[] chars) {
		int mask;
		int i;
		for (i = 0; chars.length > i; i++) {
			final char value = chars[i];
			switch (i % 7) {
			case 0:
				mask = 6;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 76;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] = (char) (value ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
