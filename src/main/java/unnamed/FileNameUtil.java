package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names of source files.
 */
final class FileNameUtil {
    private static final Pattern TOP_TYPE = Pattern.compile(
            "^\\s*public\\s+(?:(?:abstract|final|sealed|non-sealed|strictfp)\\s+)*(?:class|interface|enum|record)\\s+(\\w+)",
            Pattern.MULTILINE);

    private FileNameUtil() {
    }

    /**
     * The name of the public top-level type the source file declares, read with the given charset;
     * the file name without its extension when the file declares none or cannot be read.
     */
    static String baseNameOf(File file, Charset charset) {
        try {
            String text = Files.readString(file.toPath(), charset == null ? Charset.defaultCharset() : charset);
            Matcher m = TOP_TYPE.matcher(text);
            if (m.find()) {
                return m.group(1);
            }
        } catch (IOException | RuntimeException e) {
            // fall back to the file name
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
