/*
 * Holds one profile label that the static initializer builds once and toString returns. The text
 * goes through unwind and then decrypt, which XORs each character with the key combined with a
 * mask chosen by position.
 */
package unnamed;

class DefaultProfile extends ProfileBase {
    
    private static final String label;
    
    static {
        String packed = "";
        String decoded = decrypt(73, unwind(packed));
        label = decoded;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * A one-character input is XORed with 0x2f here before decrypt's pass; input of any other
     * length is returned unchanged.
     */
    private static char[] unwind(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks repeat every seven characters: index 8 gives 8 % 7 = 1, so mask 21, and 73 ^
            // 21 = 92 is XORed into that char.
            switch (i % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // intern returns the pooled instance, so equal labels share one String.
        return new String(chars).intern();
    }
}
