/*
 * Builds its label the same way as the default profile, but with key 113 and its own masks. The
 * constructor sets the inherited enabled flag to true, so each new instance starts enabled.
 */
package unnamed;

class LimitedProfile extends ProfileBase {
    
    private static final String label;
    
    static {
        String packed = "";
        String decoded = decrypt(113, unwind(packed));
        label = decoded;
    }

    LimitedProfile() {
        this.enabled = true;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Only one-character input gets the extra XOR with 0x18; input of any other length passes
     * through unchanged.
     */
    private static char[] unwind(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Example: index 9 gives 9 % 7 = 2, so mask 63, and 113 ^ 63 = 78 is XORed into that
            // char.
            switch (i % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 107;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 24;
                    break;
            }
            // Each char is XORed with key ^ mask, so running the same pass twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
