/*
 * Picks a displayable message for a throwable: its own message, else its direct cause's message,
 * else a fallback decoded once at class load. Only one level of cause is checked, so a message
 * deeper in the chain is not found.
 */
package unnamed;

public class ExceptionMessages {
    private static int[] masks = {24, 98, 58, 56, 69, 74, 120};

    /**
     * masks is declared above, so it is already set when this initializer calls decodeString.
     */
    private static final String unknownMessage = decodeString(67, toXorChars(""));

    public static String messageOf(Throwable th) {
        String message = th.getMessage();
        if (message != null)
            return message;
        Throwable cause = th.getCause();
        if (cause != null) {
            message = cause.getMessage();
            if (message != null)
                return message;
        }
        return unknownMessage;
    }

    private static char[] toXorChars(final String encrypted) {
        final char[] xorchars = encrypted.toCharArray();
        if (xorchars.length == 1)
            xorchars[0] ^= (char)120;
        return xorchars;
    }
    private static String decodeString(final int key, final char[] sChars) {
        for (int l = 0; l < sChars.length; l++)
            sChars[l] ^= key ^ masks[l % 7];
        return new String(sChars).intern();
    }
}
