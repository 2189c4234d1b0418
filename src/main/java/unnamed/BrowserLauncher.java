package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens addresses in the web browser of the system.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Shows an address in the browser.
     * @param url the address.
     * @throws IOException if there is no browser or it cannot be started.
     */
    public static void open(String url) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException(url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
