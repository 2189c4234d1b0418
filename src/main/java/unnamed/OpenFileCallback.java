/*
 * Callback that opens a stored file path in AppContext once a result arrives and, when done,
 * activates and refreshes the stored tab index.
 */
package unnamed;

class OpenFileCallback implements ActionCallback
{
    private final String path;
    private final boolean readOnly;
    private final int index;
    final AppContext appContext;

    OpenFileCallback(AppContext appContext, String path, boolean readOnly, int index)
    {
        this.appContext = appContext;
        this.path = path;
        this.readOnly = readOnly;
        this.index = index;
    }

    @Override
    public void onResult(ProjectView result)
    {
        // The result object is not used; the path, read-only flag and index fixed at construction
        // decide what opens.
        appContext.openFileInternal(path, readOnly, false, index);
    }

    @Override
    public void onDone()
    {
        // Runs on completion whether or not onResult was called.
        appContext.tabs.activateTab(index, false, false, false);
        appContext.tabs.refresh();
    }
}
