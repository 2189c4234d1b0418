/*
 * Maps three names, matched without regard to case, to other names held in a static string table,
 * and returns any other name unchanged. The static initializer fills the table once when the class
 * loads. It cuts packed text into chunks whose lengths come from the text itself, turns each chunk
 * into a string with toKeyedChars and then decodeChunk, and stores the results in order. It also
 * copies three table entries into the key fields.
 */
package unnamed;

public class AliasTable {
    
    public static String resolveAlias(String name) {
        // The checks run in order and the first match wins. A null name throws
        // NullPointerException, because equalsIgnoreCase is called on it.
        if (name.equalsIgnoreCase(lookupTable[5])) return lookupTable[7];
        if (name.equalsIgnoreCase(lookupTable[8])) return lookupTable[4];
        if (name.equalsIgnoreCase(lookupTable[2])) return lookupTable[3];
        return name;
    }
    
    /**
     * Set only by the static initializer. resolveAlias reads entries 2, 3, 4, 5, 7 and 8, and the
     * key fields take entries 0, 1 and 6, so all nine slots are used.
     */
    private static final String[] lookupTable;
    
    private static final String keyBeta;
    private static final String keyGamma;
    private static final String keyAlpha;
    
    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\'';
        int pos = -1;
        // Each outer pass reads one chunk that starts just after pos, and the char that follows a
        // chunk gives the next chunk's length. The default case uses key 1 for the first packed
        // text. When that text runs out, the loop moves to a second packed text with key 59 and
        // stage 0, and the last chunk of that text assigns the final fields.
        outer: while (true) {
            int key = 1;
            pos++;
            String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decodeChunk(key, toKeyedChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        lookupTable = decoded;
                        
                        keyBeta = lookupTable[0];
                        keyAlpha = lookupTable[6];
                        keyGamma = lookupTable[1];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = 'n';
                        pos = -1;
                        break;
                }
                key = 59;
                pos++;
                chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }

    /**
     * Only a one-char chunk gets this extra XOR with 0x38; longer chunks are returned as their
     * plain char array.
     */
    private static char[] toKeyedChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven fixed values by index
     * modulo 7. For example, with key 1 the char at index 8 uses mask 45 and is XORed with 44. The
     * result is interned.
     */
    private static String decodeChunk(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 80;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 20;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
