package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Pair of data files associated with a base file name.
 * <p>
 * Holds the primary and secondary file references and a mutable
 * map of associated properties.
 */
class FilePair {

    /** Arbitrary properties associated with this file pair. */
    final Map<String, String> properties = new HashMap<>();
    /** Primary file reference. */
    final File primaryFile;
    /** Secondary file reference. */
    final File secondaryFile;

    /**
     * Creates a new file pair for the given base name.
     *
     * @param directory the directory containing the files
     * @param baseName  the name appended to each file's prefix
     */
    FilePair(File directory, String baseName) {
        this.primaryFile = new File(directory, strings[1] + baseName);
        this.secondaryFile = new File(directory, strings[0] + baseName);
    }

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        while (true) {
            position++;
            String value = decode(50, toChars(packed.substring(position, Math.min(position + chunkLength, packed.length()))));
            decoded[count++] = value;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
}
