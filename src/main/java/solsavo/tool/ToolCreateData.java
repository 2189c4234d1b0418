package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Information needed to create a tool.
 */
public interface ToolCreateData {

    /**
     * Performs an Auto CSD switch on a file.
     * @param classFile the file.
     */
    void autoCSD(File classFile);

    /**
     * Writes contents to a temporary file.
     * @param parent a parent for any error dialog.
     * @param prefix a prefix for the temporary file.
     * @param suffix the file extension for the temporary file.
     * @param contents character sequence to write to the temporary file.
     * @param charSet the character set.
     * @param filenameToReplace a filename to use for the contents.
     * @return the temporary file.
     */
    File createTmpFile(Component parent, String prefix, String suffix,
            String contents, Charset charSet, String filenameToReplace);

    /**
     * Opens a file for editing.
     * @param f the file to open.
     */
    void editFile(File f);

    /**
     * Returns the data stored in persistent storage for a specified tool class.
     * @param origClass the tool for which the data is stored.
     * @param storeID a constant tool identifier.
     * @return the data.
     */
    String getData(Class<?> origClass, int storeID);

    /**
     * Notifies that the GUI configuration has changed.
     */
    void guiChanged();

    /**
     * Opens a URL.
     * @param pageURL the URL of the page to open.
     * @throws IOException if an I/O error occurs.
     */
    void openURL(URL pageURL) throws IOException;

    /**
     * Notifies that a parent directory has changed.
     * @param dir the directory.
     */
    void parentChanged(File dir);

    /**
     * Shows an error dialog.
     * @param parent a parent for the dialog
     * @param msg the message to show.
     * @param prefix a prefix identifying the invoker's tool.
     */
    void showError(Component parent, String prefix, String msg);

    /**
     * Shows a message dialog.
     * @param parent a parent for the dialog
     * @param msg the message to show.
     * @param prefix a prefix identifying the invoker's tool.
     */
    void showMessage(Component parent, String prefix, String msg);

    /**
     * Shows a question with a message and a set of buttons.
     * @param parent a parent for the dialog.
     * @param prefix a prefix identifying the invoker's tool.
     * @param msg the message to display.
     * @param yesText the text to appear on the yes button.
     * @param noText the text to appear on the no button.
     * @return the answer.
     */
    String showQuestion(Component parent, String prefix, String yesText, String
            noText, String msg);

    /**
     * Stores tool data into persistent storage.
     * @param origClass the tool for which the data is being stored.
     * @param idConst a constant tool identifier.
     * @param data data to be stored.
     */
    void storeData(Class<?> origClass, int idConst, String data);

    String writeFile(File f, Charset charSet, boolean useTmp, String
            contents);

}
