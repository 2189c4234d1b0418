/*
 * Refreshes the AppContext tree when the list changes or items load, and records loaded names in
 * the file history when it is enabled. Added, removed and enabled-change events are ignored.
 */
package unnamed;

class ProjectLoadCallbacks implements FileListListener {
    final AppContext app;

    ProjectLoadCallbacks(AppContext app) {
        this.app = app;
    }

    @Override
    public void itemsAdded(FileListEvent event) {
    }

    @Override
    public void listChanged() {
        // The tree may not exist yet; the refresh is skipped then.
        if (this.app.tree != null) {
            this.app.tree.refresh();
        }
    }

    @Override
    public void enabledChanged(FileListEvent event) {
    }

    @Override
    public void itemsLoaded(FileListEvent event) {
        // Every loaded name is added, with 4096 passed unchanged, before the tree refresh.
        if (AppContext.settings.fileHistory.isEnabled()) {
            for (String string : event.getNames()) {
                AppContext.settings.fileHistory.add(string, 4096);
            }
        }
        if (this.app.tree != null) {
            this.app.tree.refresh();
        }
    }

    @Override
    public void itemsRemoved(FileListEvent event) {
    }
}
