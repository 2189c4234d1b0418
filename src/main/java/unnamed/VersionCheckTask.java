/*
 * Fetches the latest version, then has the Swing event thread run a MainWindow built from it.
 */
package unnamed;

import javax.swing.SwingUtilities;

class VersionCheckTask implements Runnable
{
    @Override
    public void run() {
        final String latestVersion = Updater.fetchLatestVersion();
        SwingUtilities.invokeLater(new MainWindow(latestVersion));
    }
}
