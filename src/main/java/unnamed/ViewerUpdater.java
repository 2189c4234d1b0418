package unnamed;

import solsavo.Viewer;

/**
 * Refreshes a viewer from the debuggee: its host asks for this when the
 * viewer's settings change.
 */
public interface ViewerUpdater {
    /**
     * @param viewer the viewer to read again
     * @param delay the delay before the refresh, in milliseconds
     */
    void refresh(Viewer viewer, int delay);
}
