package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/** The update server that the setting {@link AnnouncementFetcher#SERVER_SETTING} names. */
final class UpdateService {

    private UpdateService() {
    }

    /**
     * The server and what its announcement gives: the latest version on its first line, the vendor
     * on the second and the program's version on the third; a line that is missing, or an
     * announcement that cannot be read, gives null.
     * @return the server, or null when the setting is not given or is no address
     */
    static ServerInfo getServerInfo() {
        String address = System.getProperty(AnnouncementFetcher.SERVER_SETTING);
        if (address == null || address.isEmpty()) {
            return null;
        }
        URI uri;
        try {
            uri = new URI(address);
        } catch (URISyntaxException e) {
            return null;
        }
        if (uri.getAuthority() == null) {
            return null;
        }
        String[] facts = new String[3];
        try {
            String[] lines = AnnouncementFetcher.fetch().split("\\R");
            for (int i = 0; i < facts.length && i < lines.length; i++) {
                facts[i] = lines[i].isBlank() ? null : lines[i].trim();
            }
        } catch (IOException e) {
            // the facts stay unknown
        }
        return new ServerInfo(uri.getAuthority(), uri.getPath(), facts[0], facts[1], facts[2]);
    }
}
