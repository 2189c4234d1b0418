package unnamed;

public final class VersionNames
{
    private static String version;
    private static final String[] strings;
    
    private VersionNames() {
    }
    
    public static String getPrefix() {
        return VersionNames.strings[1];
    }
    
    public static String getRawVersion() {
        return VersionNames.strings[6];
    }
    
    public static String getVersion() {
        if (VersionNames.version != null) {
            return VersionNames.version;
        }
        VersionNames.version = getRawVersion();
        if (VersionNames.version.matches(VersionNames.strings[2])) {
            VersionNames.version = VersionNames.version.substring(0, VersionNames.version.lastIndexOf(95));
            if (VersionNames.version.endsWith(VersionNames.strings[5]) || VersionNames.version.endsWith(VersionNames.strings[3])) {
                VersionNames.version = VersionNames.version.substring(0, VersionNames.version.length() - 1);
            }
            else if ((VersionNames.version.endsWith(VersionNames.strings[4]) || VersionNames.version.endsWith(VersionNames.strings[0])) && VersionNames.version.length() >= 3) {
                VersionNames.version = VersionNames.version.substring(0, VersionNames.version.length() - 2);
                for (int i = VersionNames.version.length() - 1; i >= 0; --i) {
                    final char char1 = VersionNames.version.charAt(i);
                    if (char1 == '0') {
                        continue;
                    }
                    if (char1 >= '1' && char1 <= '9') {
                        VersionNames.version = String.valueOf(String.valueOf(VersionNames.version.substring(0, VersionNames.version.length() - 1))) + (char)(char1 - '\u0001');
                        break;
                    }
                    break;
                }
            }
        }
        return VersionNames.version;
    }
    
    // Decodes the string table from two length-prefixed segments.
    static {
        final String[] obj = new String[7];
        int n = 0;
        String str = "";
        int n2 = "".length();
        char c = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            int key = 67;
            pos++;
            String part = str.substring(pos, Math.min(pos + c, str.length()));
            int segment = -1;
            while (true) {
                final String decoded = decodeString(key, toXorChars(part));
                switch (segment) {
                    case 0:
                        obj[n++] = decoded;
                        if ((pos += c) < n2) {
                            c = str.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        obj[n++] = decoded;
                        if ((pos += c) < n2) {
                            c = str.charAt(pos);
                            continue outer;
                        }
                        str = "";
                        n2 = "".length();
                        c = '\u0002';
                        pos = -1;
                        break;
                }
                key = 75;
                pos++;
                part = str.substring(pos, Math.min(pos + c, str.length()));
                segment = 0;
            }
        }
        strings = obj;
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '6';
        }
        return charArray;
    }
    
    private static String decodeString(final int key, final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            switch (i % 7) {
                case 0: {
                    array[i] ^= (char)(key ^ '\u000e');
                    break;
                }
                case 1: {
                    array[i] ^= (char)(key ^ 'm');
                    break;
                }
                case 2: {
                    array[i] ^= (char)(key ^ 'x');
                    break;
                }
                case 3: {
                    array[i] ^= (char)(key ^ '\u0019');
                    break;
                }
                case 4: {
                    array[i] ^= (char)(key ^ '\u001f');
                    break;
                }
                case 5: {
                    array[i] ^= (char)(key ^ 'X');
                    break;
                }
                default: {
                    array[i] ^= (char)(key ^ '6');
                    break;
                }
            }
        }
        return new String(array).intern();
    }
}
