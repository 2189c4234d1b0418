package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Finds the charset of a text file from the byte order mark it starts with.
 */
final class CharsetDetector {

    private CharsetDetector() {
    }

    /**
     * @return the charset that the byte order mark at the start of the file names, or null if
     *         the file starts with none or cannot be read
     */
    static Charset detectCharset(File file) {
        byte[] start = new byte[3];
        int length = 0;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            int read;
            while (length < start.length && (read = in.read(start, length, start.length - length)) > 0) {
                length += read;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (length >= 3 && (start[0] & 0xFF) == 0xEF && (start[1] & 0xFF) == 0xBB && (start[2] & 0xFF) == 0xBF) {
            return StandardCharsets.UTF_8;
        }
        if (length >= 2 && (start[0] & 0xFF) == 0xFE && (start[1] & 0xFF) == 0xFF) {
            return StandardCharsets.UTF_16BE;
        }
        if (length >= 2 && (start[0] & 0xFF) == 0xFF && (start[1] & 0xFF) == 0xFE) {
            return StandardCharsets.UTF_16LE;
        }
        return null;
    }
}
