/*
 * File matcher backed by AppContext: it reports the app's current project and source each time it
 * is asked, and accepts files that AppContext.isSupportedFile allows.
 */
package unnamed;

import java.io.File;

class ProjectContextProvider implements FileMatcher {
    final AppContext appContext;

    ProjectContextProvider(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Project getOutput() {
        return appContext.project;
    }

    @Override
    public Object getSource() {
        return appContext.source;
    }

    @Override
    public boolean accepts(File file) {
        // The decision uses only the static check, not the current project.
        return AppContext.isSupportedFile(file);
    }
}
