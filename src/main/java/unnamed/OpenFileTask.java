/*
 * Runnable that opens one file through AppContext's file opener in the active view with a fixed
 * mode, text, label and line and column range.
 */
package unnamed;

import java.io.File;

class OpenFileTask implements Runnable {
    private final File file;
    private final int mode;
    private final String text;
    private final String label;
    private final int startLine;
    private final int endLine;
    private final int column;
    final AppContext appContext;

    OpenFileTask(AppContext appContext, File file, int mode, String text,
                 String label, int startLine, int endLine, int column) {
        this.appContext = appContext;
        this.file = file;
        this.mode = mode;
        this.text = text;
        this.label = label;
        this.startLine = startLine;
        this.endLine = endLine;
        this.column = column;
    }

    @Override
    public void run() {
        // The active view is read when run executes, not when the task is built, so it targets
        // whatever view is active at that moment.
        appContext.fileOpener.open(file, appContext.activeView, mode, text, label, startLine, endLine, column);
    }
}
