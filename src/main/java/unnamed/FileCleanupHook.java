package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

/**
 * Hook that handles a file after execution completes
 * and then chains to another listener.
 */
public class FileCleanupHook implements PostExecListener {
    private final File file;
    private final String name;
    private final PostExecListener next;

    public FileCleanupHook(File file, String name, PostExecListener next) {
        this.file = file;
        this.name = name;
        this.next = next;
    }

    @Override
    public void onPostExec(PostExecData data) {
        if (file != null) {
            FileUtils.deleteOrWarn(file, name);
        }
        if (next != null) {
            next.onPostExec(data);
        }
    }
}
