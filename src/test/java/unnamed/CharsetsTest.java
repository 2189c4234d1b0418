/*
 * Tests the text layer under files. CharsetHelper converts between byte and char arrays and
 * reports a byte order mark, and FileUtils writes and reads LineBuffer text with or without one.
 * The program's Latin1Charset and Utf16Charset must round-trip text they can hold and refuse what
 * they cannot. A missing or undecodable file comes back as a LineBuffer without chars instead of
 * an exception, and the file search reads a file that is not UTF-8 as Latin-1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Byte order marks on reading and writing, the program's own charsets, and the
 * search's second reading of a file that does not decode.
 */
class CharsetsTest {

    @TempDir
    Path dir;

    @Test
    void decodingReportsAndSkipsAMarkOnlyWhenItIsThere() throws Exception {
        // The three leading bytes are the UTF-8 byte order mark, so decoding must flag it and
        // leave only the two letters.
        byte[] marked = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a', 'b'};
        DecodeResult withMark = CharsetHelper.decodeBytes(marked, 0, marked.length, StandardCharsets.UTF_8);
        assertTrue(withMark.hasBom());
        assertEquals("ab", withMark.getChars().toString());

        DecodeResult plain = CharsetHelper.decodeBytes(new byte[] {'a', 'b'}, 0, 2, StandardCharsets.UTF_8);
        assertFalse(plain.hasBom());
        assertEquals("ab", plain.getChars().toString());
    }

    @Test
    void textWrittenWithAMarkHasItOnDiskAndReadsBackWithIt() throws Exception {
        File file = dir.resolve("marked.txt").toFile();
        // writeText returns null when it succeeds, and true asks for a mark.
        assertNull(FileUtils.writeText(file, StandardCharsets.UTF_16LE, true, "h\u00e9"));

        // On disk come the little-endian mark, then h and é, each as two bytes with the low byte
        // first.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xfe, 'h', 0, (byte) 0xe9, 0},
                Files.readAllBytes(file.toPath()));
        LineBuffer read = FileUtils.readText(file, StandardCharsets.UTF_16LE);
        assertNull(read.getLabel());
        assertTrue(read.hasBom);
        assertEquals("h\u00e9", new String(read.getChars(), 0, read.getLength()));
    }

    @Test
    void aMissingFileReadsAsALabelWithNoText() {
        LineBuffer read = FileUtils.readText(dir.resolve("missing.txt").toFile(), StandardCharsets.UTF_8);
        assertNotNull(read.getLabel());
        assertNull(read.getChars());
        assertFalse(read.isEnabled());
    }

    @Test
    void theProgramsOwnCharsetsRoundTripAText() throws Exception {
        for (Charset charset : List.of(new Latin1Charset(), new Utf16Charset(true), new Utf16Charset(false))) {
            // Each charset gets a text it can hold: Latin-1 stops at ÿ, while the UTF-16 ones also
            // take Ω and €.
            String text = charset instanceof Latin1Charset ? "caf\u00e9 \u00ff" : "caf\u00e9 \u03a9\u20ac";
            ByteBuffer bytes = CharsetHelper.encodeChars(text.toCharArray(), 0, text.length(), charset);
            // The backing array can be longer than the encoded bytes, so only the bytes up to the
            // limit are kept.
            byte[] array = Arrays.copyOf(bytes.array(), bytes.limit());
            if (charset instanceof Utf16Charset utf16) {
                // The high byte of 'c' is 0, so the first byte shows the byte order: 0 in
                // big-endian and 'c' in little-endian.
                assertEquals(utf16.bigEndian ? 0 : 'c', array[0], "the high byte comes first in big-endian");
            }
            assertEquals(text, CharsetHelper.decodeBytes(array, 0, array.length, charset).getChars().toString(),
                    charset.getClass().getSimpleName());
        }
        // a buffer with room for half a character is full
        ByteBuffer oneAndAHalf = ByteBuffer.allocate(3);
        // The first char takes two of the three bytes; the second needs two more, so the encoder
        // reports overflow with position 2.
        assertTrue(new Utf16Charset(true).newEncoder().encode(CharBuffer.wrap("hi"), oneAndAHalf, false).isOverflow());
        assertEquals(2, oneAndAHalf.position());
    }

    @Test
    void ownCharsetsRefuseWhatTheyCannotHold() throws Exception {
        char[] text = "a\u20acb".toCharArray();
        CharsetDecodeException refused = assertThrows(CharsetDecodeException.class,
                () -> CharsetHelper.encodeChars(text, 0, text.length, new Latin1Charset()));
        // € at index 1 has no Latin-1 byte, and the exception reports that index.
        assertEquals(1, refused.getPosition());

        File odd = Files.write(dir.resolve("odd.txt"), new byte[] {'a', 0, 'b'}).toFile();
        // Three bytes cannot form whole UTF-16 units, so the read gives a locked buffer without
        // chars, while the four-byte file below reads as hi.
        LineBuffer read = FileUtils.readText(odd, new Utf16Charset(true));
        assertTrue(read.isLocked());
        assertNull(read.getChars());

        File even = Files.write(dir.resolve("even.txt"), new byte[] {0, 'h', 0, 'i'}).toFile();
        LineBuffer evenRead = FileUtils.readText(even, new Utf16Charset(true));
        assertFalse(evenRead.isLocked());
        assertEquals("hi", new String(evenRead.getChars(), 0, evenRead.getLength()));
    }

    @Test
    void theSearchReadsAFileThatIsNotUtf8AsLatin1AndFindsItsLine() throws Exception {
        File latin1 = Files.write(dir.resolve("latin1.txt"),
                "first\ncaf\u00e9 needle\n".getBytes(StandardCharsets.ISO_8859_1)).toFile();

        // é in Latin-1 is a lone byte that is not valid UTF-8, so finding the line intact shows
        // the file was read again as Latin-1.
        List<String> lines = FileSearchCommand.search(List.of(latin1), Pattern.compile("needle"), 0, 0);

        assertTrue(lines.get(0).contains("caf\u00e9 needle"), lines.toString());
    }
}
