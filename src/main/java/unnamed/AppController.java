package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;

/**
 * The run and mode state of the program: the mode of the actions, and whether a program or
 * an operation runs now. There is one controller, {@link #getInstance()}.
 */
public final class AppController {

    private static final AppController instance = new AppController();

    private volatile ActionMode mode = ActionMode.NONE;
    private volatile boolean running;

    private AppController() {
    }

    /** The controller of the program. */
    public static AppController getInstance() {
        return instance;
    }

    /** The mode of the actions. */
    public ActionMode getMode() {
        return mode;
    }

    /**
     * Sets the mode of the actions.
     * @param source the component that asks for the change.
     */
    public void setMode(ActionMode mode, Component source) {
        this.mode = mode;
        changed();
    }

    /** Marks the start of an operation; it runs until {@link #setRunning(boolean)} ends it. */
    public void beginOperation() {
        setRunning(true);
    }

    /** Whether a program or an operation runs now. */
    public boolean isActive() {
        return running;
    }

    /** Marks a program or an operation as running or ended; ending it stops the running program. */
    public void setRunning(boolean running) {
        if (!running) {
            DisplayOptions.stopRunning();
        }
        this.running = running;
        changed();
    }

    /** Lets the main window show the new state, on the event thread. */
    private static void changed() {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            app.refreshState(false, false);
        } else {
            SwingUtilities.invokeLater(() -> app.refreshState(false, false));
        }
    }

    /**
     * Goes back to the state without a mode and without a running program.
     * @param keepMode whether the mode of the actions stays.
     * @param keepRunning whether a running program goes on.
     */
    public void reset(boolean keepMode, boolean keepRunning) {
        if (!keepMode) {
            mode = ActionMode.NONE;
        }
        setRunning(keepRunning && running);
    }

    /** Stops every running program and operation. */
    public void stopAll() {
        setRunning(false);
    }

    /** Stops what runs now, so that a new run can start. */
    public void prepareRun() {
        if (running) {
            stopAll();
        }
    }

    /** Whether something still runs that a new run must wait for. */
    public boolean isRunBlocked() {
        return running;
    }

    /**
     * Checks whether an action may start now. While a program runs, asks whether to stop it.
     * @param type the kind of the action.
     * @param parent the parent of the question.
     * @param target the project the action works on, or {@code null}.
     * @param title the title of the question.
     * @param ask whether to ask; if not, the action may not start while a program runs.
     * @return whether the action may start.
     */
    public static boolean checkAction(ActionType type, Component parent, Project target, String title, boolean ask) {
        if (!instance.running) {
            return true;
        }
        if (!ask) {
            return false;
        }
        int choice = JOptionPane.showConfirmDialog(parent, "A program is running. Stop it?", title,
                JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.YES_OPTION) {
            return false;
        }
        instance.stopAll();
        return true;
    }

    /** The project that actions work on when none is chosen: the current one, else the first open one. */
    public static Project getDefaultProject() {
        AppContext app = AppContext.getInstance();
        if (app != null && app.getCurrentProject() != null) {
            return app.getCurrentProject();
        }
        List<Project> open = Project.getAll();
        return open.isEmpty() ? null : open.get(0);
    }

    /**
     * Runs a command line of a plugin tool as the programs of the Run menu run (through the launcher,
     * marked running, heard by the process listeners, with typed input, stopped by a new run's question);
     * its output goes to the console and, line by line, to the listener. An empty command is refused with an alert.
     * @param command the command line.
     * @param type what the command does.
     * @param workingDir the folder it runs in; null: the folder of the active file.
     * @param targetLabel what the targets are, for the question when they are old.
     * @param header printed to the console before the output, or null.
     * @param activeFile the path of the active file, or null.
     * @param activeFileFormat not used here.
     * @param target where places in the output are shown, or null.
     * @param parent the parent of messages, or null.
     * @param project the project the command works on, or null.
     * @param postExec told the outcome when the command ends, or null.
     * @param output hears each line of the output, or null.
     * @param encoding the charset of the output, or null for the default.
     * @param dateTestType when not null, the command does not run while the targets are up to
     *        date with the sources ({@link FileCharsetCache#isUpToDate}).
     */
    public static void run(String command, ExecType type, String workingDir, String targetLabel, String header,
            String activeFile, String activeFileFormat, HighlightableTarget target, Component parent, Project project,
            PostExecListener postExec, OutputListener output, String encoding, DateTestType dateTestType,
            Collection<? extends File> targets, Collection<? extends File> sources) {
        if (dateTestType != null && FileCharsetCache.isUpToDate(command, targetLabel, true, targets, sources, project,
                false, false, dateTestType == DateTestType.SOURCES, dateTestType == DateTestType.STRICT)) {
            if (postExec != null) {
                postExec.onPostExec(new DisplayOptions.RunResult(0, false, false));
            }
            return;
        }
        File dir = workingDir != null ? new File(workingDir)
                : activeFile != null ? new File(activeFile).getParentFile() : null;
        Charset charset = encoding == null ? DefaultCharsets.getDefaultCharset() : Charset.forName(encoding);
        DisplayOptions.startProcess(DisplayOptions.splitCommand(command), dir, null, charset, 0, 0, 8192, parent, 0,
                header, output, postExec);
    }

    /**
     * Makes way for a command of a plugin tool: when a program runs, asks whether to stop it.
     * @param type what the command does.
     * @param command the command line, named in the question.
     * @return whether the command may run.
     */
    public static boolean prepare(ExecType type, String command) {
        return checkAction(type == ExecType.COMPILE ? ActionType.COMPILE : ActionType.RUN, AppContext.getActiveParent(),
                null, command, true);
    }
}
