package solsavo.tool;

import java.io.File;

import unnamed.Project;
import unnamed.ProjectContext;

/**
 * Stores and retrieves state information.
 */
public final class StateStorage {

    private static StateStorage instance;

    private StateStorage() {
    }


    /**
     * Retrieves state data from the project.
     * @param projectCtx the project state.
     * @param toolName a name for the tool.
     * @param property a file for the data.
     * @return the data recalled, or <code>null</code> if there is no project.
     */
    public static ToolState retrieveData(ProjectState projectCtx,
            String toolName, File property)
    {
        Project project = ((ProjectContext) projectCtx).getConfig();
        if (project == null) {
            return null;
        }

        return project.getToolData(toolName, property);
    }


    /**
     * Stores state data in the project. Nothing is stored if there is no
     * project.
     * @param projectCtx the project state.
     * @param toolName a name for the tool.
     * @param property a file for the data.
     * @param data the data to store.
     */
    public static void storeData(ProjectState projectCtx, String toolName, File
            property, ToolState data)
    {
        Project project = ((ProjectContext) projectCtx).getConfig();
        if (project == null) {
            return;
        }

        project.setToolData(toolName, property, data);
    }
}
