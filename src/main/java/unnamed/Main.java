package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.EnumSet;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import nativ.NativeLoader;

/**
 * The start of the program: reads the command line, sets up the install and per-user
 * directories, takes the user's look and font size into use and shows the main window
 * ({@link AppContext}).
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        if (!LaunchOptions.parseArguments(args)) {
            return;
        }
        // a program that runs already opens the file, unless a new one is asked for
        if (!LaunchOptions.isForceFlag() && InstanceService.passToRunning(LaunchOptions.getInputPath())) {
            return;
        }
        Runtime.Version java = Runtime.version();
        CrashReportProvider crashReports = new SystemInfoReporter(java.feature(), java.interim(), java.update());
        Thread.UncaughtExceptionHandler crashHandler = (thread, error) -> reportCrash(crashReports, error);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // the event thread gets it too: a host such as exec:java catches what the threads of its group throw
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(crashHandler));
        SwingUtilities.invokeAndWait(Main::start);
        if (AppContext.settings.firstRun) {
            SwingUtilities.invokeLater(() -> PreferencesDialog.showDialog(AppContext.getInstance(),
                    EnumSet.allOf(DialogSection.class), AppInfo.getAppName()));
        }
        Thread versionCheck = new Thread(new VersionCheckTask(), "version check");
        versionCheck.setDaemon(true);
        versionCheck.start();
    }

    /**
     * Writes the report of an error that no part of the program caught: the error, then the facts
     * of the program and the machine.
     */
    static void reportCrash(CrashReportProvider crashReports, Throwable error) {
        ActionEntry report = crashReports.createErrorReport(error);
        Logger.warn(((ErrorReports.Report) report.getOwner()).text());
        try {
            Logger.warn(crashReports.buildSystemReport() + "\n" + crashReports.getAppVersion() + ", "
                    + crashReports.getRuntimeFlags());
        } catch (RuntimeException e) {
            // an error in the handler would come back to it; say why the facts are missing instead
            Logger.warn("No system facts: " + ExceptionMessages.messageOf(e));
        }
    }

    /**
     * Builds the main window and shows it, with the projects and the layout of the last run
     * and the file named on the command line, once the directories are set up. Runs on the
     * event thread.
     */
    static AppContext start() {
        initDirectories();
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

    /**
     * Sets up the directories the program works with: the install folder (the process ends if
     * its main directory is missing), the per-user folders (below the folder given on the command
     * line, if any) with the user's home as work folder, and on Windows the native library of the
     * install folder.
     */
    static void initDirectories() {
        ProjectPaths.initDirectories(installRoot());
        ExpansionInput.base = ProjectPaths.getRootDir().getPath();
        String error = AppDirs.resolvePath(LaunchOptions.getConfigPath());
        if (error != null) {
            Logger.warn("Per-user directories: " + error);
        }
        AppDirs.setWorkDir(System.getProperty("user.home"), null);
        if (Platform.isWindows()) {
            String message = NativeLoader.load(ProjectPaths.getMainDir());
            if (!message.isEmpty()) {
                Logger.log(message);
            }
        }
    }

    /**
     * The folder the program runs from: the folder of its classes, or the folder that holds its
     * jar; the current folder if the class location is unknown.
     */
    static File installRoot() {
        CodeSource source = Main.class.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            try {
                File location = new File(source.getLocation().toURI());
                return location.isDirectory() ? location : location.getParentFile();
            } catch (URISyntaxException | IllegalArgumentException e) {
                Logger.warn(source.getLocation() + ": " + ExceptionMessages.messageOf(e));
            }
        }
        return new File(System.getProperty("user.dir"));
    }
}
