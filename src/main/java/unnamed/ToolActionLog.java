package unnamed;

import java.util.prefs.Preferences;

/** Counts the uses of the plugin tools' actions, by tool and file type, in the user's preferences. */
public final class ToolActionLog {

    private ToolActionLog() {
    }

    /**
     * Records one use of a tool's action.
     * @param toolName the name of the tool.
     * @param fileType the index of the file type the action was used on.
     */
    public static void record(String toolName, int fileType) {
        Preferences node = Preferences.userNodeForPackage(ToolActionLog.class).node("toolActions");
        String key = toolName + '.' + fileType;
        node.putInt(key, node.getInt(key, 0) + 1);
    }
}
