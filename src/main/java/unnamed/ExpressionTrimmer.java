package unnamed;

/**
 * <p>
 * Removes a fixed prefix and suffix from expressions.
 * </p>
 */
public class ExpressionTrimmer {

    
    // -------------------------------------------------------------------------
    // static fields
    // -------------------------------------------------------------------------
    
    /**
     * <p>
     * Prefix and suffix to be trimmed from expressions.
     * </p>
     */
    private static final String[] parts;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0006';
        int offset = -1;
        while ( true ) {
            offset++;
            String value = decryptString(100,
                toCharArrayXor(packed.substring(offset, Math.min(offset + partLength, packed.length()))));
            decoded[count++] = value;
            if ( (offset += partLength) >= length ) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        parts = decoded;
    }


    // -------------------------------------------------------------------------
    // static methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * Removes the prefix {@code parts[0]} from the beginning and the suffix
     * {@code parts[1]} from the end of an expression, trimming whitespace after
     * each removal.
     * </p>
     *
     * @param expr
     *            <code>String</code> containing the expression.
     *
     * @return Modified version of <code>expr</code>, or <code>null</code> if
     *         <code>expr</code> is <code>null</code>.
     */
    public static String trimAffixes(String expr) {
        if ( expr == null ) {
            return null;
        }
        String part = parts[0];
        String result = expr;
        if ( result.startsWith(part) ) {
            result = result.substring(part.length()).trim();
        }
        part = parts[1];
        if ( result.endsWith(part) ) {
            result = result.substring(0, result.length() - part.length()).trim();
        }
        return result;
    }


    // -------------------------------------------------------------------------
    // private static methods
    // -------------------------------------------------------------------------

    /**
     * <p>
     * Converts the string to characters, flipping the first character of a
     * string shorter than two characters.
     * </p>
     */
    private static char[] toCharArrayXor(String s) {
        char[] a = s.toCharArray();
        if ( a.length == 1 ) {
            a[0] ^= 0x3e;
        }
        return a;
    }

    private static String decryptString(int key, char[] a) {
        int len = a.length;
        int i = 0;
        while ( len > i ) {
            int k;
            switch ( i % 7 ) {
                case 0:
                    k= 0x22;
                    break;
                case 1:
                    k= 12;
                    break;
                case 2:
                    k= 46;
                    break;
                case 3:
                    k= 28;
                    break;
                case 4:
                    k= 28;
                    break;
                case 5:
                    k= 0x5f;
                    break;
                default:
                    k= 0x3e;
                    break;
            }
            a[i] ^= key ^ k;
            ++i;
        }
        return new String(a).intern();
    }
}
