/*
 * A shared Option instance that always reports itself as the default and returns a fixed label
 * from toString. Static initializers run in textual order: label is computed first, then the
 * static block creates INSTANCE, so both are set by the time getInstance can be called from
 * outside the class.
 */
package unnamed;

public class DefaultOption implements Option {

    
    // -------------------------------------------------------------------------
    // static fields
    // -------------------------------------------------------------------------
    
    static DefaultOption INSTANCE;

    /**
     * Computed at class initialization from key 123 (0x7b) with decryptString's seven-value table.
     */
    private static final String label = decryptString(123, toCharArrayXor(""));

    static {
        // INSTANCE is neither final nor private, so code in this package can reassign it, and
        // getInstance would then return the new value.
        INSTANCE = new DefaultOption();
    }


    // -------------------------------------------------------------------------
    // static methods
    // -------------------------------------------------------------------------

    public static DefaultOption getInstance() {
        // The first call triggers class initialization, so the result is the instance the static
        // block built unless INSTANCE was reassigned.
        return INSTANCE;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    @Override
    public boolean isDefault() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public String toString() {
        return label;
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
            // A lone character is flipped with 0x37 here and again at index 0 with 0x7b ^ 0x45 =
            // 0x3e, a net flip of 0x09.
            a[0] ^= 0x37;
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
                    k= 0x45;
                    break;
                case 1:
                    k= 10;
                    break;
                case 2:
                    k= 0x73;
                    break;
                case 3:
                    k= 0x75;
                    break;
                case 4:
                    k= 0x56;
                    break;
                case 5:
                    k= 0x19;
                    break;
                default:
                    k= 0x37;
                    break;
            }
            // Index 7 wraps back to case 0, so a[7] ^= 0x7b ^ 0x45 = 0x3e, the same as a[0].
            a[i] ^= key ^ k;
            ++i;
        }
        // Interned so equal results share one pooled instance.
        return new String(a).intern();
    }
}
