package unnamed;

import com.sun.jdi.Locatable;

/**
 * Helpers that check a locatable's type name against fixed names.
 *
 * External interactions:
 * - Delegates type-name lookup to TypeNames.nameOf(locatable).
 */
public class LocatableFilters {

    /**
     * Returns true when the locatable's type name begins with the fixed prefix.
     * Null-safe: null locatables return false.
     */
    static boolean isPrefixedType(Locatable locatable) {
        return (locatable != null) && !NAMES[0].isEmpty() && TypeNames.nameOf(locatable)
                .startsWith(NAMES[0]);
    }

    /**
     * Returns true when the locatable's type name matches an exact expected name.
     * Null-safe: null locatables return false.
     */
    static boolean isNamedType(Locatable locatable) {
        return (locatable != null) && TypeNames.nameOf(locatable)
                .equals(NAMES[1]);
    }

    private static final String[] NAMES;

    static {
        String[] strs = new String[2];
        int stringIndex = 0;
        String strings = "";
        int stringsLength = "".length();
        // each chunk is preceded by its length
        char stringLength = '\u0014';
        int currPos = -1;
        while (true) {
            currPos++;
            String decryptedText = decrypt((int)'q', toXorChars(strings.substring(currPos, Math.min(currPos + stringLength, strings.length()))));
            strs[stringIndex++] = decryptedText; // add to array
            if ((currPos += stringLength) >= stringsLength) {
                break;
            }
            stringLength = strings.charAt(currPos);
        }
        NAMES = strs;
    }

    private static char[] toXorChars(String s) {
        char[] str = s.toCharArray();
        if(str.length == 1) {
            str[0] = (char) (str[0] ^ (char) 0xB);
        }
        return str;
    }


    private static String decrypt(int currentMultiple, char[] input) {
        char[] output = input;
        int idx = 0;
        int len = output.length;
        while (len > idx) {
            int m = idx % 7;
            String str;
            switch (m) {
                case 0:
                    str = new String (new byte[]{(byte)0x04});
                    break;
                case 1:
                    str = new String (new byte[]{(byte)0x74});
                    break;
                case 2:
                    str = new String (new byte[]{(byte)0x5D});
                    break;
                case 3:
                    str = new String (new byte[]{(byte)0x63});
                    break;
                case 4:
                    str = new String (new byte[]{(byte)0x0C});
                    break;
                case 5:
                    str = new String (new byte[]{(byte)0x72});
                    break;
                default:
                    str = new String (new byte[]{(byte)0x0B});
                    break;
            }
            output[idx] = (char) ( output[idx] ^ (currentMultiple ^ str.charAt(0)) );

            idx++;
        }
        String result = new String(output);
        return result.intern();
    }
}
