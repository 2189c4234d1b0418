/*
 * Routes lifecycle requests to the AppContext. Exit and raise run their UI work later on the Swing
 * event thread, and exit quits only when the exitOnRequest setting is on.
 */
package unnamed;

import javax.swing.SwingUtilities;

class AppLifecycleCallbacks implements InstanceCallbacks {
    final AppContext app;

    AppLifecycleCallbacks(AppContext app) {
        this.app = app;
    }

    @Override
    public void activate() {
        // Static call; the stored app instance is not used here.
        AppContext.activate();
    }

    @Override
    public void exit() {
        SwingUtilities.invokeLater(() -> {
            if (AppContext.settings.exitOnRequest) {
                this.app.quit();
            }
        });
    }

    @Override
    public void openFile(String string, int n, char c) {
        // Bringing the window to front is queued, but the file is opened right away on the calling
        // thread, so opening starts before the raise runs.
        SwingUtilities.invokeLater(() -> AppContext.toFront(this.app));
        this.app.openFile(string, n, c);
    }

    @Override
    public void raise() {
        AppContext app = this.app;
        SwingUtilities.invokeLater(() -> AppContext.toFront(app));
    }
}
