/*
 * Encoder writing each char up to 255 as one byte and stopping with an unmappable result at the
 * first char above that.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Latin1Encoder extends CharsetEncoder {
    final Latin1Charset owner;

    Latin1Encoder(Latin1Charset unicodeCharset,
            Charset charset,
            float averageBytesPerChar,
            float maxBytesPerChar) {
        super(charset, averageBytesPerChar, maxBytesPerChar);
        this.owner = unicodeCharset;
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            // Checked before the read, so no char is consumed when the output is full.
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }

            char ch = in.get();
            if (ch > 255) {
                // Steps back one so the bad char stays in the input, where CharsetEncoder reports,
                // replaces or skips it by its error action.
                in.position(in.position() - 1);
                return CoderResult.unmappableForLength(1);
            }

            // The cast keeps the low eight bits: 233 becomes byte -23, which Latin1Decoder reads
            // back as 233.
            out.put((byte) ch);
        }

        return CoderResult.UNDERFLOW;
    }
}
