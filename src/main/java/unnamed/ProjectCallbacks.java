/*
 * Callbacks for a project being closed or having a list of files reported.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface ProjectCallbacks {
    void onProjectClosed(Project project);
    void onFilesAdded(Project project, List<? extends File> files);
}
