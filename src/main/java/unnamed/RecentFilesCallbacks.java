/*
 * Copies added names into the app's recentFiles and refreshes the tree, and keeps the app's
 * enabled flag in step with events. Loaded and removed events are ignored.
 */
package unnamed;

class RecentFilesCallbacks implements FileListListener {
    final AppContext app;

    RecentFilesCallbacks(AppContext app) {
        this.app = app;
    }

    @Override
    public void itemsAdded(FileListEvent event) {
        for (String string : event.getNames()) {
            this.app.recentFiles.add(string);
        }
        // Skipped while the tree is null.
        if (this.app.tree != null) {
            this.app.tree.refresh();
        }
    }

    @Override
    public void listChanged() {
        if (this.app.tree != null) {
            this.app.tree.refresh();
        }
    }

    @Override
    public void enabledChanged(FileListEvent event) {
        boolean bl = event.getEnabled();
        // updateActions runs only when the enabled value actually changes, so repeated events with
        // the same value do nothing.
        if (bl == this.app.itemsEnabled) {
            return;
        }
        this.app.itemsEnabled = bl;
        this.app.updateActions();
    }

    @Override
    public void itemsLoaded(FileListEvent event) {
    }

    @Override
    public void itemsRemoved(FileListEvent event) {
    }
}
