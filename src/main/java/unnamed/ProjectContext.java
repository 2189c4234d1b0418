package unnamed;

import solsavo.tool.ProjectState;

/**
 * A project state that also gives access to its project.
 */
public interface ProjectContext extends ProjectState {
    /** Returns the project. */
    Project getConfig();
}
