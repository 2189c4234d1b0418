package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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
}
