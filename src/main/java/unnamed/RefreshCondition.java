package unnamed;

/**
 * <p>
 * <code>Action2</code> implementation that refreshes its host.
 * </p>
 */
class RefreshCondition implements Action2 {

    
    // -------------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------------

    /**
     * <p>
     * Enclosing parent instance for this class.
     * </p>
     */
    final CallbackHost host;

    private static final String label = decryptString(0x10, toCharArrayXor(""));


    // -------------------------------------------------------------------------
    // constructors
    // -------------------------------------------------------------------------

    /**
     * <p>
     * Explicit parent reference constructor.
     * </p>
     *
     * @param callbackHost
     *            Value to assign to field {@link #host}.
     */
    RefreshCondition(CallbackHost callbackHost) {
        this.host = callbackHost;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    @Override
    public boolean execute() {
        host.refresh();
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
            a[0] ^= 0x14;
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
                    k= 0x3e;
                    break;
                case 1:
                    k= 3;
                    break;
                case 2:
                    k= 0x13;
                    break;
                case 3:
                    k= 0x78;
                    break;
                case 4:
                    k= 0x23;
                    break;
                case 5:
                    k= 0x21;
                    break;
                default:
                    k= 0x14;
                    break;
            }
            a[i] ^= key ^ k;
            ++i;
        }
        return new String(a).intern();
    }
}
