/*
 * Formats a field value as its name, qualified by its prefix and a dot, followed by a suffix
 * constant. The suffix is built once when the class loads, by running prepareChars and then
 * decode. A prefix equal to the empty string drops the dot, so the result is just the name plus
 * the suffix.
 */
package unnamed;

import java.io.File;

class DottedNameFormatter
extends FieldFormatter {
    /**
     * Computed once at class initialization; both helpers work on the fresh array returned by
     * toCharArray, so no shared data is changed.
     */
    private static final String suffix = decode(92, prepareChars(""));

    DottedNameFormatter(String typeName) {
        super(typeName);
    }

    @Override
    public String formatValue(FieldValue fieldValue, File file, boolean option) {
        // For example, prefix "a" and name "b" give "a.b" plus the suffix, while an empty prefix
        // gives "b" plus the suffix.
        return (!"".equals(fieldValue.getPrefix()) ? fieldValue.getPrefix() + "." : "") + fieldValue.getName() + suffix;
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array gets this extra XOR; empty or longer arrays pass to decode
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed ^ key, where key cycles through seven values by position,
        // so position 7 reuses the key of position 0; intern returns the pooled instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 76;
                    break;
                case 4:
                    key = 98;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
