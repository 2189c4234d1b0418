package unnamed;

public class PrefixLists {
    private static final String[] primaryPrefixes;
    private static final String[] secondaryPrefixes;

    // Decodes the string table in two passes with different keys.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            int key = 18;
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
            int phase = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        primaryPrefixes = new String[]{decoded[10], decoded[0], decoded[5], decoded[4], decoded[6], decoded[3], decoded[11], decoded[7], decoded[1], decoded[13], decoded[8], decoded[9]};
                        secondaryPrefixes = new String[]{decoded[14], decoded[12], decoded[2]};
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 44;
                pos++;
                chunk = encoded.substring(pos, Math.min(pos + chunkLength, encoded.length()));
                phase = 0;
            }
        }
    }

    public static String[] getPrimaryPrefixes() {
        return primaryPrefixes.clone();
    }

    public static String[] getSecondaryPrefixes() {
        return secondaryPrefixes.clone();
    }

    public static boolean startsWithPrimary(String value) {
        if (value == null) {
            return false;
        } else {
            String[] prefixes = primaryPrefixes;
            int length = prefixes.length;

            for(int i = 0; i < length; ++i) {
                String prefix = prefixes[i];
                if (value.startsWith(prefix)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static boolean startsWithSecondary(String value) {
        if (value == null) {
            return false;
        } else {
            String[] prefixes = secondaryPrefixes;
            int length = prefixes.length;

            for(int i = 0; i < length; ++i) {
                String prefix = prefixes[i];
                if (value.startsWith(prefix)) {
                    return true;
                }
            }

            return false;
        }
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 'k');
        }

        return chars;
    }

    private static String decodeString(int key, char[] data) {
        int len = data.length;
        int idx = 0;

        while(idx < len) {
            char key2;
            byte mod = (byte)(idx % 7);
            switch(mod) {
            case 0:
                key2 = '4';
                break;
            case 1:
                key2 = 'R';
                break;
            case 2:
                key2 = 16;
                break;
            case 3:
                key2 = 'I';
                break;
            case 4:
                key2 = 0b11101;
                break;
            case 5:
                key2 = 4;
                break;
            default:
                key2 = 'k';
            }

            data[idx] = (char)(data[idx] ^ key ^ key2);
            ++idx;
        }

        return (new String(data)).intern();
    }
}
