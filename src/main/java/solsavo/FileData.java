package solsavo;

import java.io.File;

/**
 * A file of the project, as the tools see it.
 */
public interface FileData {

    /**
     * Gives the file.
     * @return the file.
     */
    File getFile();

    /**
     * Tells whether the file is written in a language.
     * @param language the name of the language.
     * @return <code>true</code> if it is.
     */
    boolean hasLanguage(String language);
}
