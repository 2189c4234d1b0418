package unnamed;

import java.io.IOException;

/**
 * Asks the announcement server which version of the program is the latest.
 */
final class Updater {

    private Updater() {
    }

    /**
     * The latest version: the first line of the text that the announcement server serves,
     * fetched afresh.
     * @return the version, or null when it is not known (no server is set, or it could not be read)
     */
    static String fetchLatestVersion() {
        String text;
        try {
            text = AnnouncementFetcher.fetch();
        }
        catch (IOException e) {
            return null;
        }
        for (String line : text.split("\\R")) {
            if (!line.isBlank()) {
                return line.trim();
            }
        }
        return null;
    }
}
