package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import solsavo.FileData;

/**
 * Information that tools can depend on.
 */
public interface Conditions extends ProjectState {

    /**
     * Gets a list of class files for the active file.
     * @return the list.
     */
    List<File> getActiveClassFiles();

    /**
     * Gets basic information about the active tab.
     * @return the data.
     */
    FileData getActiveFile();

    /**
     * Gets the character set used for background processes.
     * @return the character set.
     */
    Charset getCharset();


    /**
     * Gets data about the location.
     * @return the data.
     */
    LocData getLocationData();


    /**
     * Gets a list of project class files and JAR files.
     * @return the list.
     */
    List<File> getProjectClassAndJarFiles();


    /**
     * Gets the directory of the project, if any.
     * @param type what type of directory to get.
     * @param keepCase a flag for the case of the name.
     * @return the directory.
     */
    File getProjectDir(DirType type, boolean keepCase);


    /**
     * Gets a list of the non-test files in the current project.
     * @return list of data objects.
     */
    List<FileData> getProjectFiles();


    /**
     * Gets a list of the test files in the current project.
     * @return list of data objects.
     */
    List<FileData> getProjectTestFiles();


    /**
     * Gets the number of spaces to represent a tab.
     * @return the tab size.
     */
    int getTabSize();


    /**
     * Gets whether there is a current project.
     * @return <code>true</code> if there is a project, or <code>false</code> if not.
     */
    boolean isInProject();
}
