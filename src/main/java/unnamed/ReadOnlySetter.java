/*
 * A PropertySetter for names that cannot be assigned. Every setValue2 call throws an
 * EvaluationException whose message places the name between two strings from a table built once in
 * the static initializer.
 */
package unnamed;

import com.sun.jdi.Value;

class ReadOnlySetter extends PropertySetter {

    private final String name;
    final EvaluationContext outer;
    private static final String[] STRINGS;

    // Builds the encoded string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '1';
        int pos = -1;
        // The first chunk's length is the initial chunk value. After each chunk, the character at
        // the new position gives the next length, until the position reaches the data length.
        while (true) {
            pos++;
            String text = decode(99, toChars(data.substring(pos, Math.min(pos + chunk, data.length()))));
            decoded[count++] = text;
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = data.charAt(pos);
        }
        STRINGS = decoded;
    }

    ReadOnlySetter(EvaluationContext context, String name) {
        this.outer = context;
        this.name = name;
    }

    @Override
    public void setValue2(Value value) throws EvaluationException {
        throw new EvaluationException(this.outer, STRINGS[1] + name + STRINGS[0]);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A single-character chunk is first XORed with a fixed value before the general decoding.
        if (chars.length == 1) {
            chars[0] ^= 0x7d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (true) {
            if (length <= index) {
                // The result is interned, so equal decoded strings share one instance.
                return new String(chars).intern();
            }
            char ch = chars[index];
            int mask;
            // Each character is XORed with the key combined with a mask that repeats every seven
            // positions. For example, index 8 gives 8 % 7 = 1, so mask 15, and 99 ^ 15 = 108.
            switch (index % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[index] = (char) (ch ^ (key ^ mask));
            index++;
        }
    }
}
