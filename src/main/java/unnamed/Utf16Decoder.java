/*
 * Decoder turning each pair of bytes into one char, with the high byte first or second by the
 * owning Utf16Charset's bigEndian field. Input is taken in whole pairs and each char is handled
 * alone, with no surrogate or byte-order-mark handling. When the output fills, it prints a fixed
 * message to standard output and returns overflow.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Utf16Decoder extends CharsetDecoder {
    final Utf16Charset owner;

    /**
     * Built once when the class loads, from chars passed through xorChars and then decodeString.
     */
    private static final String overflowMessage = decodeString(107, xorChars(""));

    Utf16Decoder(Utf16Charset unicodeCharset,
            Charset charset,
            float averageCharsPerByte,
            float maxCharsPerByte) {
        super(charset, averageCharsPerByte, maxCharsPerByte);
        this.owner = unicodeCharset;
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        // Runs while two or more bytes remain; a lone trailing byte stays unread and the loop
        // returns underflow, so it waits for the next call, and at end of input CharsetDecoder
        // treats it as malformed.
        while (in.remaining() > 1) {
            if (!out.hasRemaining()) {
                System.out.println(overflowMessage);
                return CoderResult.OVERFLOW;
            }

            byte byte0 = in.get();
            byte byte1 = in.get();
            // Checked for each pair, so the byte order always follows the owner's field.
            if (owner.bigEndian) {
                // Only the low byte is masked; the high byte's sign bits shift above bit 15 and
                // the char cast drops them, so bytes 0x80, 0x41 give U+8041.
                out.put((char) ((byte0 << 8) + (byte1 & 0xff)));
            } else {
                // Little-endian: byte1 is the high byte, so bytes 0x41, 0x00 give 'A'.
                out.put((char) ((byte1 << 8) + (byte0 & 0xff)));
            }
        }

        return CoderResult.UNDERFLOW;
    }

    private static char[] xorChars(String toXor) {
        // Strings shorter than two chars get their first char flipped with a fixed mask
        char[] chars = toXor.toCharArray();
        // Only a one-char input is changed here; longer inputs reach decodeString unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x54;
        }

        return chars;
    }

    private static String decodeString(int ch, char[] chars) {
        // XOR each char in the block string with ch combined with a seven-step key
        for (int i = 0; i < chars.length; i++) {
            char xorChar;
            switch (i % 7) {
                case 0:
                    xorChar = 103;
                    break;
                case 1:
                    xorChar = 59;
                    break;
                case 2:
                    xorChar = 66;
                    break;
                case 3:
                    xorChar = 8;
                    break;
                case 4:
                    xorChar = 63;
                    break;
                case 5:
                    xorChar = 19;
                    break;
                default:
                    xorChar = 84;
            }

            chars[i] = (char) (chars[i] ^ (ch ^ xorChar));
        }

        return new String(chars).intern();
    }
}
