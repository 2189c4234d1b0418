package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the text that a server announces (news, the latest version) over HTTP.
 */
final class AnnouncementFetcher {

    /**
     * The setting that holds the address of the update server's announcement text: a system
     * property, for example {@code -Dunnamed.updateServer=http://127.0.0.1:8123/announcement.txt}.
     */
    static final String SERVER_SETTING = "unnamed.updateServer";

    private AnnouncementFetcher() {
    }

    private record Request(String url, String key, String value, int connectTimeout, String body, int retries,
            int readTimeout) {
    }

    /**
     * Fetches a text from a server; it never throws.
     * @param url the address; an empty or missing address fetches nothing
     * @param key the name of a request header to send, or null or empty for none
     * @param value the value of that header
     * @param connectTimeout how long to wait for the connection, in milliseconds
     * @param body text to send with a POST request, or null for a GET request
     * @param retries how often to try again when the request fails
     * @param readTimeout how long to wait for the answer, in milliseconds
     * @return the text (read as UTF-8), or null when it could not be fetched
     */
    static String fetch(String url, String key, String value, int connectTimeout, String body, int retries,
            int readTimeout) {
        Request request = new Request(url, key, value, connectTimeout, body, retries, readTimeout);
        for (int attempt = 0; attempt <= Math.max(0, retries); attempt++) {
            try {
                return read(request);
            }
            catch (IOException | RuntimeException e) {
                // try again, or give up below
            }
        }
        return null;
    }

    /**
     * Fetches the announcement of the update server that the setting {@link #SERVER_SETTING} names.
     * @return the text
     * @throws IOException when the setting is not given, or the server could not be read
     */
    static String fetch() throws IOException {
        return read(new Request(System.getProperty(SERVER_SETTING), null, null, 5000, null, 0, 10000));
    }

    private static String read(Request request) throws IOException {
        if (request.url() == null || request.url().isEmpty()) {
            throw new IOException("no announcement address");
        }
        URLConnection connection;
        try {
            connection = URI.create(request.url()).toURL().openConnection();
        }
        catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        connection.setConnectTimeout(Math.max(0, request.connectTimeout()));
        connection.setReadTimeout(Math.max(0, request.readTimeout()));
        connection.setUseCaches(false);
        if (request.key() != null && !request.key().isEmpty()) {
            connection.setRequestProperty(request.key(), request.value() == null ? "" : request.value());
        }
        if (request.body() != null) {
            if (connection instanceof HttpURLConnection http) {
                http.setRequestMethod("POST");
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection instanceof HttpURLConnection http && http.getResponseCode() / 100 != 2) {
            throw new IOException(http.getResponseCode() + " " + http.getResponseMessage());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
