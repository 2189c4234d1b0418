/*
 * Formats a field value as its name followed by a suffix constant decoded once when the class
 * loads. The prefix, file and option are ignored.
 */
package unnamed;

import java.io.File;

class SuffixedNameFormatter
extends FieldFormatter {
    /**
     * Computed once at class initialization from a fresh char array, so decode's in-place changes
     * touch no shared data.
     */
    private static final String suffix = decode(54, prepareChars(""));

    SuffixedNameFormatter(String typeName) {
        super(typeName);
    }

    @Override
    public String formatValue(FieldValue fieldValue, File file, boolean option) {
        // Unlike the dotted formatter, this never adds the prefix; name "b" gives "b" plus the
        // suffix.
        return fieldValue.getName() + suffix;
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array gets this extra XOR before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed ^ key, where key cycles through seven values by position;
        // intern returns the pooled copy.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 104;
                    break;
                case 4:
                    key = 106;
                    break;
                case 5:
                    key = 107;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
