package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Addresses of documentation pages.
 */
final class UrlSupport {
    private UrlSupport() {
    }

    /** The anchor of a member in a page under the base address, encoded for the address. */
    static String encodeAnchor(String member, String baseUrl) {
        return URLEncoder.encode(member, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
