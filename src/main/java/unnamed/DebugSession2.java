package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;

/**
 * The controller of the command-driven debugger engine: sends commands to the
 * debugger process, runs queued tasks when the debugger stops, and builds the
 * child nodes of value trees.
 */
public class DebugSession2 implements CallbackHost {
    /** How the debugger steps. */
    StepMode stepMode = StepMode.LINE;
    /** The state of the resume option. */
    boolean optionEnabled;

    private final Writer commandOutput;
    private final CallbackHost view;
    private final Queue<Action2> actions = new ArrayDeque<>();
    private final Queue<DebugFilter> filters = new ArrayDeque<>();
    private int delay;

    /**
     * @param commandOutput where commands to the debugger process are written
     * @param view the debugger views, which perform deferred calls and refreshes
     */
    public DebugSession2(Writer commandOutput, CallbackHost view) {
        this.commandOutput = commandOutput;
        this.view = view;
    }

    /** Whether the name is a valid Java identifier. */
    static boolean isValidName(String name) {
        return name != null && MethodSignatures.checkIdentifier(name) == null;
    }

    /** Sends one command line to the debugger process, after the current delay. */
    public void sendCommand(String command) {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        try {
            commandOutput.write(command);
            commandOutput.write('\n');
            commandOutput.flush();
        } catch (IOException e) {
            Logger.log(String.valueOf(e));
        }
    }

    /** The pause in milliseconds before each command. */
    public void setDelay(int delay) {
        this.delay = Math.max(0, delay);
    }

    public int getDelay() {
        return delay;
    }

    public void setStepMode(StepMode stepMode) {
        this.stepMode = stepMode;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    /** Queues a task to run the next time the debugger stops. */
    public void addTask(Action2 action) {
        actions.add(action);
    }

    /** Queues a condition to check the next time the debugger stops. */
    public void addTask(DebugFilter filter) {
        filters.add(filter);
    }

    /**
     * Runs the queued conditions and tasks. A condition that does not accept
     * the context and a task that does not finish stay queued.
     */
    public void stopped(DebugContext context) {
        for (int n = filters.size(); n > 0; n--) {
            DebugFilter filter = filters.remove();
            if (!filter.accept(context)) {
                filters.add(filter);
            }
        }
        for (int n = actions.size(); n > 0; n--) {
            Action2 action = actions.remove();
            if (!action.execute()) {
                actions.add(action);
            }
        }
    }

    /** Rebuilds the debugger views. */
    public void reload() {
        view.refresh();
    }

    /** Performs a call that was deferred until the debugger was ready. */
    public void performInvocation(String name, Object target, Component component, int x, int y,
            int index, Object value) {
        view.runDeferred(name, target, component, x, y, index, value);
    }

    @Override
    public void runDeferred(String name, Object target, Component component, int x, int y, int index,
            Object value) {
        performInvocation(name, target, component, x, y, index, value);
    }

    @Override
    public void refresh() {
        reload();
    }

    /**
     * Fills the report with one child per descriptor of the parent's value.
     *
     * @param dataSource the debug context the values are read in
     * @param parent the node being expanded
     * @param report the tree node receiving the children
     * @param descriptors the members to show
     * @param all all members of the value
     * @param insert keep the children already in the report and add after them
     * @param filter unused, may be null
     * @param search unused
     * @param expandable whether the children may be expanded in turn
     * @param editable whether the children's values may be edited
     * @param declaredType the declared type of the parent, or null
     * @param level the widest access of the members shown
     * @return whether any member was hidden
     */
    public boolean expandChildren(DebugSession3 dataSource, ViewerNode parent, DataNode<ArrayValue> report,
            List<?> descriptors, List<?> all, boolean insert, Object filter, boolean search,
            boolean expandable, boolean editable, Type declaredType, AccessLevel level) {
        if (!insert) {
            report.clear();
        }
        boolean hidden = false;
        for (Object descriptor : descriptors) {
            ClassLocation location = (ClassLocation) descriptor;
            if (location.isHidden()) {
                hidden = true;
                continue;
            }
            MemberNode child = new MemberNode(this, parent, location, expandable);
            child.update(dataSource, ViewerDebugContext.relationOf(location), false, false, false, null, null, editable, null);
            report.add(child.presentation);
        }
        report.markComplete();
        return hidden;
    }

    /** The node of one member of a value. */
    private static final class MemberNode extends ViewerNode {
        MemberNode(DebugSession2 session, ViewerNode parent, ClassLocation location, boolean expandable) {
            super(session, parent);
            this.value = location;
            this.expandable = expandable;
        }

        /**
         * The member's name and its value, as the rows of the variables tree show them: the
         * stop's locations ({@code ViewerDebugContext.ValueLocation}) hold the value's text as their signature.
         */
        @Override
        public WrappedText createLabel(DebugSession3 dataSource, ObjectType desc) {
            return new WrappedText(value.getLabel() + " = " + value.getSignature());
        }
    }
}
