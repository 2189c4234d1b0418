package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Lets the user pick a file or a folder.
 */
public interface FileViewer {
    /**
     * Shows a chooser and waits for the choice.
     * @param parent the component the chooser is shown over
     * @param title the title of the chooser
     * @param sourceType {@link SourceType#DIRECTORY} to pick a folder, otherwise a file
     * @return the chosen file, or null if the user cancelled
     */
    File chooseFile(Component parent, String title, SourceType sourceType);
}
