package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The start of the program: reads the command line, takes the user's look and font size
 * into use and shows the main window ({@link AppContext}).
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        if (!LaunchOptions.parseArguments(args)) {
            return;
        }
        SwingUtilities.invokeAndWait(Main::start);
    }

    /**
     * Builds the main window and shows it, with the projects and the layout of the last run
     * and the file named on the command line. Runs on the event thread.
     */
    static AppContext start() {
        String lookAndFeel = AppContext.settings.lookAndFeel;
        if (lookAndFeel != null) {
            try {
                UIManager.setLookAndFeel(lookAndFeel);
            } catch (ReflectiveOperationException | UnsupportedLookAndFeelException | ClassCastException e) {
                Logger.warn(lookAndFeel + ": " + ExceptionMessages.messageOf(e));
            }
        }
        if (AppContext.settings.fontScale != 1f) {
            FontScaler.setScale(AppContext.settings.fontScale, true);
        }
        AppContext app = new AppContext();
        app.restoreState();
        String input = LaunchOptions.getInputPath();
        if (input != null) {
            app.openFile(new File(input));
        }
        return app;
    }
}
