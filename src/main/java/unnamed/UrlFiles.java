package unnamed;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Turns file URLs into local paths.
 */
public final class UrlFiles {

    private UrlFiles() {
    }

    /**
     * Gives the local path of a file URL whose text is not a valid URI
     * (e.g. one holding unescaped spaces): the path part with its %-escapes decoded.
     * @param url a file URL.
     * @return the path.
     */
    public static String toFile(URL url) {
        String path = url.getPath();
        // a literal '+' in a path is a plus sign, not an encoded space
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
