package solsavo.tool;

import java.io.File;

public interface ToolState {

    /**
     * Performs initialization from stored data.
     * @param data the data.
     * @param sessionFile the session file.
     * @return <code>true</code> if it worked, or <code>false</code> if not.
     */
    boolean initFromData(String data, File sessionFile);

    /**
     * Gets a data string to be stored.
     * @param sessionFile the session file.
     * @return the data.
     */
    String toData(File sessionFile);
}
