package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Utf16Charset extends ConfigurableCharset {
    final boolean bigEndian;

    private static final String[] strings;

    static {
        String[] result = new String[3];
        int index = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int offset = -1;
        // Each packed part is preceded by a char holding its length
        while (true) {
            offset++;
            result[index++] = decodeString(109, xorChars(packed.substring(offset, Math.min(offset + partLength, packed.length()))));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(offset);
        }

        strings = result;
    }

    public Utf16Charset(boolean bigEndian) {
        super(CharsetHelper.getPrefix() + strings[2] + (bigEndian ? strings[1] : strings[0]), null);
        this.bigEndian = bigEndian;
    }

    @Override
    public boolean contains(Charset block) {
      return getClass().isInstance(block);
    }

    @Override
    public CharsetDecoder newDecoder() {
      return new Utf16Decoder(this, this, 1.0f, 1.0f);
    }

    @Override
    public CharsetEncoder newEncoder() {
      return new Utf16Encoder(this, this, 2.0f, 2.0f,
        new byte[] {63, 63});
    }

    private static char[] xorChars(String toXor) {
        // Strings shorter than two chars get their first char flipped with a fixed mask
        char[] chars = toXor.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }

        return chars;
    }

    private static String decodeString(int ch, char[] chars) {
        // XOR each char in the block string with ch combined with a seven-step key
        for (int i = 0; i < chars.length; i++) {
            char xorChar;
            switch (i % 7) {
                case 0:
                    xorChar = 51;
                    break;
                case 1:
                    xorChar = 38;
                    break;
                case 2:
                    xorChar = 77;
                    break;
                case 3:
                    xorChar = 28;
                    break;
                case 4:
                    xorChar = 44;
                    break;
                case 5:
                    xorChar = 111;
                    break;
                default:
                    xorChar = 112;
            }

            chars[i] = (char) (chars[i] ^ (ch ^ xorChar));
        }

        return new String(chars).intern();
    }
}
