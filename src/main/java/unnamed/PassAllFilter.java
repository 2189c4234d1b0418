/*
 * A debug filter that accepts every context, holds its callback host, and returns from toString a
 * label built at class initialization by toCharArrayXor and decryptString.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class PassAllFilter implements DebugFilter {

    final CallbackHost host;

    /**
     * Key 4 is combined with decryptString's seven-value table.
     */
    private static final String label = decryptString(4, toCharArrayXor(""));

    PassAllFilter(CallbackHost host) {
        this.host = host;
    }

    @Override
    public boolean accept(DebugContext ctx) {
        // Returns true for any argument, including null.
        return true;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * <p>
     * Converts the string to characters, flipping the first character of a
     * string shorter than two characters.
     * </p>
     */
    private static char[] toCharArrayXor(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1) {
            // A lone character is flipped with 0x1f here and again at index 0 with 4 ^ 0x5e =
            // 0x5a, a net flip of 0x45.
            a[0] ^= 0x1f;
        }
        return a;
    }

    private static String decryptString(int key, char[] a) {
        int len = a.length;
        int i = 0;
        while (len > i) {
            int k;
            switch (i % 7) {
                case 0:
                    k = 0x5e;
                    break;
                case 1:
                    k = 0x6a;
                    break;
                case 2:
                    k = 0xe;
                    break;
                case 3:
                    k = 0x13;
                    break;
                case 4:
                    k = 0x13;
                    break;
                case 5:
                    k = 0x5b;
                    break;
                default:
                    k = 0x1f;
                    break;
            }
            // Cases 3 and 4 share 0x13, so indexes 3 and 4 are both XORed with 4 ^ 0x13 = 0x17.
            a[i] ^= key ^ k;
            ++i;
        }
        // Interned so equal results share one instance.
        return new String(a).intern();
    }
}
