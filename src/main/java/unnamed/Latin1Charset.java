/*
 * Charset that maps each char from 0 to 255 to one byte of the same value, with the work done by
 * Latin1Decoder and Latin1Encoder. Its name joins CharsetHelper.getPrefix() with a suffix computed
 * once when the class loads, and contains accepts only instances of this class.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Latin1Charset extends Charset {
    /**
     * Computed in the static initializer, before any constructor runs, by passing the chars
     * through xorChars and then decodeString.
     */
    private static final String charsetSuffix = decodeString(127, xorChars(""));

    public Latin1Charset() {
      // No aliases are given; the joined name must meet Charset's naming rules or this constructor
      // throws.
      super(CharsetHelper.getPrefix() + charsetSuffix, null);
    }

    @Override
    public boolean contains(Charset block) {
      // True for this class or a subclass, false for every other charset, even other single-byte
      // ones.
      return getClass().isInstance(block);
    }

    @Override
    public CharsetDecoder newDecoder() {
      // Both ratios are 1.0 because each byte yields exactly one char.
      return new Latin1Decoder(this, this, 1.0f, 1.0f);
    }

    @Override
    public CharsetEncoder newEncoder() {
      return new Latin1Encoder(this, this, 1.0f, 1.0f);
    }

    private static char[] xorChars(String toXor) {
        // Strings shorter than two chars get their first char flipped with a fixed mask
        char[] chars = toXor.toCharArray();
        // Only a one-char input is changed here; longer inputs reach decodeString unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x63;
        }

        return chars;
    }

    private static String decodeString(int ch, char[] chars) {
        // XOR each char in the block string with ch combined with a seven-step key
        for (int i = 0; i < chars.length; i++) {
            char xorChar;
            // The key cycles by position with period seven, and each key value is combined with ch
            // before the XOR.
            switch (i % 7) {
                case 0:
                    xorChar = 71;
                    break;
                case 1:
                    xorChar = 112;
                    break;
                case 2:
                    xorChar = 107;
                    break;
                case 3:
                    xorChar = 74;
                    break;
                case 4:
                    xorChar = 16;
                    break;
                case 5:
                    xorChar = 54;
                    break;
                default:
                    xorChar = 99;
            }

            chars[i] = (char) (chars[i] ^ (ch ^ xorChar));
        }

        return new String(chars).intern();
    }
}
