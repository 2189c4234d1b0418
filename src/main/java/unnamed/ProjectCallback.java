/*
 * Project callbacks that close a project through AppContext and record that in a shared
 * one-element array, or remove the given files from a project and then unload it.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ProjectCallback implements ProjectCallbacks {
    /**
     * The one-element array lets its creator check afterwards whether any project was closed; it
     * is only ever set to true here.
     */
    final boolean[] projectsWereClosed;
    final AppContext appContext;

    ProjectCallback(AppContext appContext, boolean[] projectsWereClosed) {
        this.appContext = appContext;
        this.projectsWereClosed = projectsWereClosed;
    }

    @Override
    public void onProjectClosed(Project project) {
        appContext.closeProject(project, true, false);
        projectsWereClosed[0] = true;
    }

    @Override
    public void onFilesAdded(Project project, List<? extends File> files) {
        // Files are removed before the project is unloaded.
        project.removeFiles(files);
        appContext.unloadProject(project, true, false);
    }
}
