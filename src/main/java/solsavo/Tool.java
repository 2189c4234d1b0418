package solsavo;

import solsavo.tool.Conditions;
import solsavo.tool.ToolAction;

/**
 * A plugin tool. A tool class has a public constructor that takes a
 * {@link solsavo.tool.ToolCreateData}; it may throw {@link PluginOptOut}
 * from it to stay unloaded.
 */
public interface Tool {

    /**
     * Gives the name of the tool's menu.
     * @return the name.
     */
    String getMenuName();

    /**
     * Gives the actions of the tool, in menu order.
     * @return the actions, or <code>null</code> for none.
     */
    ToolAction[] getToolActions();

    /**
     * Closes the windows the tool has opened.
     */
    void closeWindows();

    /**
     * Updates the tool to the state of the program.
     * @param conditions the state.
     */
    void applyConditions(Conditions conditions);

    /**
     * Releases what the tool holds before it is dropped.
     */
    void unload();

    /**
     * Gives the class path the tool's classes need.
     * @return the class path, or <code>null</code>.
     */
    String getClasspath();

    /**
     * Gives the name under which the tool's data is found.
     * @return the name.
     */
    String getDataId();
}
