/*
 * Decoder that turns each byte into the char of the same unsigned value, so byte 0xE9 becomes
 * U+00E9. Every byte maps, so it never reports malformed or unmappable input.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Latin1Decoder extends CharsetDecoder {
    final Latin1Charset owner;

    Latin1Decoder(Latin1Charset latin1Charset,
                  Charset charset,
                  float averageCharsPerByte,
                  float maxCharsPerByte) {
        super(charset, averageCharsPerByte, maxCharsPerByte);
        this.owner = latin1Charset;
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        while (in.hasRemaining()) {
            // Room is checked before reading, so when the output is full the pending byte stays in
            // the input for the next call.
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }

            byte b = in.get();
            // Masking with 0xff stops sign extension: byte -23 gives 233, not 65513.
            out.put((char) (b & 0xff));
        }

        return CoderResult.UNDERFLOW;
    }
}
