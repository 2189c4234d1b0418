/*
 * Encoder writing each char as two bytes, high byte first when the owning Utf16Charset is
 * big-endian and low byte first otherwise. Surrogates are written as separate units, so no char is
 * ever reported unmappable.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Utf16Encoder extends CharsetEncoder {
    final Utf16Charset owner;

    Utf16Encoder(Utf16Charset unicodeCharset,
            Charset charset,
            float averageBytesPerChar,
            float maxBytesPerChar,
            byte[] replacement) {
        super(charset, averageBytesPerChar, maxBytesPerChar, replacement);
        this.owner = unicodeCharset;
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            // Needs room for both bytes before reading a char, so a char is never split across
            // calls.
            if (out.remaining() < 2) {
                return CoderResult.OVERFLOW;
            }

            char ch = in.get();
            if (owner.bigEndian) {
                // Shifting then casting keeps bits 8 to 15: 'A' (0x0041) gives 0x00 and then 0x41.
                out.put((byte) (ch >> 8));
                out.put((byte) (ch & 0xff));
            } else {
                out.put((byte) (ch & 0xff));
                out.put((byte) (ch >> 8));
            }
        }

        return CoderResult.UNDERFLOW;
    }
}
