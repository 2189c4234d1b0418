package unnamed;

import javax.swing.JOptionPane;

/**
 * Tells the user that another version of the program is available. The background version
 * check ({@link VersionCheckTask}) runs it on the event thread.
 */
class MainWindow implements Runnable {
    private final String latestVersion;

    /**
     * @param latestVersion the latest version of the program, or {@code null} if it is not known.
     */
    MainWindow(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    @Override
    public void run() {
        if (latestVersion == null || latestVersion.isEmpty() || latestVersion.equals(AppInfo.getVersion())) {
            return;
        }
        JOptionPane.showMessageDialog(AppContext.getInstance(), "Version " + latestVersion + " is available.");
    }
}
