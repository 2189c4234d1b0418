/*
 * Reverses an underscore escape scheme: an underscore followed by a code letter becomes one
 * character or string, and all other characters are copied unchanged.
 */
package unnamed;

public class Unescaper {
    /**
     * Text that replaces the "_A" sequence, built once by decodeString.
     */
    private static final String escapeAReplacement = decodeString(6, toXorChars(""));

    /**
     * "__" becomes '.', "_U" becomes '_', "_S" becomes '$', "_A" becomes escapeAReplacement and
     * "_X" becomes '*'. Any other letter after an underscore makes the result null, and an
     * underscore at the very end is kept. Example: "a__b_Uc" gives "a.b_c".
     */
    public static String unescape(CharSequence text) {
        StringBuilder builder = new StringBuilder(text.length());

        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch != '_') {
                builder.append(ch);
            } else if (i + 1 < text.length()) {
                // Moving i forward here uses up the code letter, so the loop's increment then
                // skips past it.
                ++i;
                char escaped = text.charAt(i);
                if (escaped == '_') {
                    builder.append('.');
                } else if (escaped == 'U') {
                    builder.append('_');
                } else if (escaped == 'S') {
                    builder.append('$');
                } else if (escaped == 'A') {
                    builder.append(escapeAReplacement);
                } else {
                    if (escaped != 'X') {
                        return null;
                    }

                    builder.append('*');
                }
            } else {
                builder.append('_');
            }
        }

        return builder.toString();
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 'T');
        }

        return chars;
    }

    /**
     * XORs each character with the key and with a value picked by its index modulo 7, then interns
     * the result.
     */
    private static String decodeString(int key, char[] data) {
        int len = data.length;
        int idx = 0;

        while(idx < len) {
            char key2;
            byte mod = (byte)(idx % 7);
            switch(mod) {
            case 0:
                key2 = 'e';
                break;
            case 1:
                key2 = 'S';
                break;
            case 2:
                key2 = '7';
                break;
            case 3:
                key2 = 'w';
                break;
            case 4:
                key2 = '1';
                break;
            case 5:
                key2 = 'D';
                break;
            default:
                key2 = 'T';
            }

            data[idx] = (char)(data[idx] ^ key ^ key2);
            ++idx;
        }

        return (new String(data)).intern();
    }
}
