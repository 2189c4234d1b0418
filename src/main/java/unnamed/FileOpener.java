package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

/**
 * Opens files: in the main window ({@link AppContext#fileOpener}), and in the programs of
 * the system, for files and pages that the program does not show itself.
 */
public class FileOpener {

    final AppContext app;

    FileOpener(AppContext app) {
        this.app = app;
    }

    /**
     * Opens a file in the main window: a project file as a project, another file in a
     * document window at a line and a column.
     * @param view the document window that was active, or {@code null}.
     * @param mode how to open the file; the document windows have one way, to read.
     * @param text the text of the file if it is not to be read, or {@code null}.
     * @param label the name to show for the file, or {@code null}.
     * @param startLine the line to show, counted from 1, or -1.
     * @param endLine the last line of the place to show.
     * @param column the column on the first line, counted from 1.
     */
    public void open(File file, Component view, int mode, String text, String label, int startLine,
            int endLine, int column) {
        if (Project.isProjectFile(file)) {
            app.openFile(file, app, true, true, true, true, false);
        } else {
            app.openDocument(file, startLine, column);
        }
    }

    /** Whether the system can open files and pages in its own programs. */
    public static boolean isSupported() {
        if (!Desktop.isDesktopSupported()) {
            return false;
        }
        Desktop desktop = Desktop.getDesktop();
        return desktop.isSupported(Desktop.Action.OPEN) || desktop.isSupported(Desktop.Action.BROWSE);
    }

    /**
     * Opens a page or a file in the program of the system for it.
     * @param name the address of the page, or the name of the file.
     * @param parent the parent of the message if it cannot be opened.
     */
    public static void open(String name, Component parent) {
        URI uri = null;
        try {
            uri = new URI(name);
        } catch (URISyntaxException e) {
            // not an address: the name of a file
        }
        // a scheme of one letter is the drive of a Windows file name
        if (uri == null || uri.getScheme() == null || uri.getScheme().length() < 2) {
            open(new File(name), null, null, parent);
            return;
        }
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException | UnsupportedOperationException | SecurityException e) {
            showError(name, e, parent);
        }
    }

    /**
     * Opens a file in the program of the system for it.
     * @param name the name to show for the file, or {@code null} for its path.
     * @param label what the file is, shown before its name in a message, or {@code null}.
     * @param parent the parent of the message if it cannot be opened.
     */
    public static void open(File file, String name, String label, Component parent) {
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException | SecurityException e) {
            String shown = name != null ? name : file.getPath();
            showError(label != null ? label + " " + shown : shown, e, parent);
        }
    }

    /** Shows the folder of a file in the file manager of the system. */
    public static void reveal(File file) {
        try {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
                desktop.browseFileDirectory(file);
            } else {
                desktop.open(file.isDirectory() ? file : file.getAbsoluteFile().getParentFile());
            }
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException | SecurityException e) {
            AppContext.logMessage(file.getPath(), e, 1);
        }
    }

    private static void showError(String name, Exception e, Component parent) {
        JOptionPane.showMessageDialog(parent, name + ": " + ExceptionMessages.messageOf(e), null,
                JOptionPane.ERROR_MESSAGE);
    }
}
