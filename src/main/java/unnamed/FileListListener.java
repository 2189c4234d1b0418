package unnamed;

/**
 * Told when the list of open projects or the files of a project change.
 * {@link Project} tells the listeners added with
 * {@link Project#addFileListListener(FileListListener)}.
 */
public interface FileListListener {

    /** Files were added to a project; the event names them. */
    void itemsAdded(FileListEvent event);

    /** Files were removed, or a project was closed; the event names them. */
    void itemsRemoved(FileListEvent event);

    /** A project was opened; the event names its project file. */
    void itemsLoaded(FileListEvent event);

    /** Whether any project is open changed; see {@link FileListEvent#getEnabled()}. */
    void enabledChanged(FileListEvent event);

    /** The files of a project were read again as a whole. */
    void listChanged();
}
