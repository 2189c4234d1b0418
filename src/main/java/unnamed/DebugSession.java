package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.MethodEntryRequest;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The debugger's session with one debugged JVM: what it is, whether a thread
 * may run code for the debugger now, and loading types into it. The main
 * window keeps one as the debug session its views talk to (ProjectView): a
 * debug run or an attach joins its VM to it, and the session tells its views
 * of each start, stop and end.
 */
public class DebugSession implements ProjectView, CallbackHost {
    private VirtualMachine vm;
    /** The thread running an invocation for the debugger, or null. */
    private ThreadReference invokingThread;
    /** The types of the program (not the platform) that views looked at. */
    private final Set<String> registeredTypes = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Builds the rows of the values' fields and elements, and runs its queued tasks at each stop; it has no command process. */
    private final DebugSession2 engine = new DebugSession2(java.io.Writer.nullWriter(), this);

    public DebugSession(VirtualMachine vm) {
        this.vm = vm;
    }

    /** True when the debugged VM is Android's Dalvik (or ART) rather than a JVM. */
    public boolean isDalvik() {
        String name = vm.name();
        return name != null && name.contains("Dalvik");
    }

    /** The major Java version of the debugged VM, e.g. 8 for 1.8 and 17 for 17.0.2. */
    public int getTargetMajorVersion() {
        String version = vm.version();
        if (version == null) return 0;
        String[] parts = version.split("[^0-9]+");
        int first = 0;
        int second = 0;
        try {
            if (parts.length > 0 && !parts[0].isEmpty()) first = Integer.parseInt(parts[0]);
            if (parts.length > 1 && !parts[1].isEmpty()) second = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
        return first == 1 ? second : first;
    }

    /**
     * Null when the thread can run code for the debugger (evaluate, invoke),
     * else the reason why not.
     */
    public String canInvokeOrEval(ThreadReference thread) {
        if (thread == null) return "no thread";
        if (!vm.canBeModified()) return "the virtual machine is read-only";
        try {
            if (!thread.isSuspended()) return "thread " + thread.name() + " is not suspended";
        } catch (RuntimeException e) {
            return JdiValues.getShortMessage(e);
        }
        if (invokingThread != null) return "thread " + invokingThread.name() + " is running an invocation";
        return null;
    }

    /** The text naming where code is evaluated: the thread. */
    public String getContextDescription(ThreadReference thread) {
        return thread == null ? "" : thread.name();
    }

    /** The options every evaluation of this session uses. */
    public EnumSet<EvalFlag> getEvalOptions() {
        return isDalvik() ? EnumSet.noneOf(EvalFlag.class) : EnumSet.of(EvalFlag.FORCE_CLASS_LOADING);
    }

    public boolean isInvoking() {
        return invokingThread != null;
    }

    /**
     * Marks the start of an invocation on the thread.
     * @return the state to hand to {@link #endInvoke}
     */
    public Object beginInvoke(String label, ThreadReference thread) {
        ThreadReference previous = invokingThread;
        invokingThread = thread;
        return previous != null ? previous : thread;
    }

    /** Marks the end of the invocation begun by {@link #beginInvoke}. */
    public void endInvoke(ThreadReference thread, Object state) {
        invokingThread = state == thread ? null : (ThreadReference) state;
    }

    /** Notes a type of the debugged program that a view uses. */
    public void registerType(String typeName, ThreadReference thread) {
        registeredTypes.add(typeName);
    }

    /**
     * The loaded type of this name; when the VM has not loaded it yet, has the
     * thread load it through Class.forName. Null if that fails.
     */
    public ReferenceType loadType(String typeName, ThreadReference thread) {
        List<ReferenceType> types = vm.classesByName(typeName);
        if (!types.isEmpty()) return types.get(0);
        if (canInvokeOrEval(thread) != null) return null;
        List<ReferenceType> classTypes = vm.classesByName(Class.class.getName());
        if (classTypes.isEmpty() || !(classTypes.get(0) instanceof ClassType)) return null;
        ClassType classType = (ClassType) classTypes.get(0);
        Method forName = classType.concreteMethodByName("forName", "(Ljava/lang/String;)Ljava/lang/Class;");
        if (forName == null) return null;
        Object state = beginInvoke(typeName, thread);
        try {
            Value result = classType.invokeMethod(thread, forName, List.of(vm.mirrorOf(typeName)),
                    ObjectReference.INVOKE_SINGLE_THREADED);
            return result instanceof ClassObjectReference ? ((ClassObjectReference) result).reflectedType() : null;
        } catch (Exception e) {
            return null;
        } finally {
            endInvoke(thread, state);
        }
    }

    // ---- the session the main window's views talk to (ProjectView) ----

    private final List<ProcessListener> sessionListeners = new CopyOnWriteArrayList<>();
    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final List<ToolListener> toolListeners = new CopyOnWriteArrayList<>();
    private final List<BuildListener> buildListeners = new CopyOnWriteArrayList<>();
    private final List<PanelListener> modelListeners = new CopyOnWriteArrayList<>();
    /** The projects whose programs the session debugs; their folders are among its names. */
    private final Set<Project> projects = new CopyOnWriteArraySet<>();
    private List<String> names = new ArrayList<>();
    private final SuggestionHistory suggestions = new SuggestionHistory();
    private final List<Component> panels = new CopyOnWriteArrayList<>();
    /** The expression of each expression row by the row's filter, and the value last shown: shown again at each stop until cancelled. */
    private final Map<Filter, ExpressionRow> expressionRows = new ConcurrentHashMap<>();
    /** Tasks waiting for the next stop. */
    private final Queue<Runnable> readyTasks = new ConcurrentLinkedQueue<>();
    /** The stopped thread, its frame and the context of that frame; null while the program runs. */
    private volatile ThreadReference stoppedThread;
    private volatile int depth;
    private volatile ViewerDebugContext context;
    private volatile List<? extends DocumentItem> callStack = List.of();
    private volatile List<EntryItem> threads = List.of();
    private volatile SuspendReason stopReason;
    private boolean firstStop;
    /** The run-to-cursor stop: the source file's name and line, until it is reached. */
    private volatile String limitName;
    private volatile int limitLine;
    private final List<BreakpointRequest> limitRequests = new CopyOnWriteArrayList<>();
    private int index;

    /**
     * Joins a debugged VM to the session: the session stops the program at the first
     * method of its own that runs, then tells of each stop, resume and the end. A VM
     * suspended at its start (a debug run, an attach to a waiting program) runs on once its
     * start event comes.
     */
    public void join(VirtualMachine vm) {
        this.vm = vm;
        firstStop = true;
        clearStop();
        EventRequestManager requests = vm.eventRequestManager();
        MethodEntryRequest entry = requests.createMethodEntryRequest();
        ClassPrepareRequest prepare = requests.createClassPrepareRequest();
        // a platform class that the VM loads for a query while all is stopped would stop it for good
        for (String platform : new String[] {"java.*", "javax.*", "jdk.*", "sun.*", "com.sun.*"}) {
            entry.addClassExclusionFilter(platform);
            prepare.addClassExclusionFilter(platform);
        }
        entry.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        entry.enable();
        prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        prepare.enable();
        fireProcess(ProcessListener::onStart, null, true);
        Thread loop = new Thread(() -> runEvents(vm), "debug events");
        loop.setDaemon(true);
        loop.start();
    }

    /**
     * Attaches to a program that waits for a debugger at the socket (TransportFinder,
     * VmAttachThread) and joins it; tries again while nobody listens, for at most the
     * wait. Tells the views of the error when that fails.
     */
    public void attach(String host, int port, long waitMillis) {
        Thread attach = new Thread(() -> {
            String error = "no attaching connector";
            long end = System.currentTimeMillis() + waitMillis;
            // the preferred transport first; a socket takes a connector with a port
            String transport = TransportFinder.findTransport(null);
            List<AttachingConnector> connectors = new ArrayList<>(Bootstrap.virtualMachineManager().attachingConnectors());
            connectors.sort(Comparator.comparing(connector -> !connector.transport().name().equals(transport)));
            for (AttachingConnector connector : connectors) {
                Map<String, Connector.Argument> arguments = connector.defaultArguments();
                if (!arguments.containsKey("port")) {
                    continue;
                }
                arguments.get("hostname").setValue(host);
                arguments.get("port").setValue(Integer.toString(port));
                do {
                    VmAttachThread attaching = new VmAttachThread(connector, arguments);
                    attaching.run();
                    attaching.release();
                    if (attaching.vm != null) {
                        join(attaching.vm);
                        return;
                    }
                    error = attaching.error;
                } while (pause(end));
            }
            fireError(error);
        }, "debug attach");
        attach.setDaemon(true);
        attach.start();
    }

    private static boolean pause(long end) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            return false;
        }
        return System.currentTimeMillis() < end;
    }

    /** The debugged VM, or null when no program is joined. */
    public VirtualMachine getVirtualMachine() {
        return vm;
    }

    private void runEvents(VirtualMachine vm) {
        EventQueue queue = vm.eventQueue();
        try {
            while (true) {
                EventSet events = queue.remove();
                ThreadReference stopAt = null;
                SuspendReason reason = null;
                for (Event event : events) {
                    if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                        ended(vm);
                        return;
                    }
                    if (event instanceof ClassPrepareEvent prepared) {
                        setLimitIn(prepared.referenceType());
                    } else if (event instanceof MethodEntryEvent entered) {
                        vm.eventRequestManager().deleteEventRequest(entered.request());
                        stopAt = entered.thread();
                        reason = SuspendReason.METHOD_ENTRY;
                    } else if (event instanceof BreakpointEvent breakpoint) {
                        if (limitRequests.contains(breakpoint.request())) {
                            clearLimit();
                        }
                        stopAt = breakpoint.thread();
                        reason = SuspendReason.BREAKPOINT;
                    }
                }
                if (stopAt != null) {
                    stopped(stopAt, reason);
                } else {
                    events.resume();
                }
            }
        } catch (InterruptedException | VMDisconnectedException e) {
            ended(vm);
        }
    }

    private void stopped(ThreadReference thread, SuspendReason reason) {
        stoppedThread = thread;
        stopReason = reason;
        depth = 0;
        context = new ViewerDebugContext(new ComponentRef(thread, 0), this);
        engine.stopped(context);
        showStop();
        if (firstStop) {
            firstStop = false;
            fireProcess(ProcessListener::onFirstStop, null, false);
        }
        Runnable task;
        for (int n = readyTasks.size(); n > 0 && context != null && (task = readyTasks.poll()) != null; n--) {
            task.run();
        }
    }

    /** Tells the views of the current stop: call stack, threads, selected frame, not running. */
    private void showStop() {
        ThreadReference thread = stoppedThread;
        List<StackFrameInfo> frames = new ArrayList<>();
        try {
            List<StackFrame> stack = thread.frames();
            for (int i = 0; i < stack.size(); i++) {
                frames.add(new StackFrameInfo(stack.get(i), i));
            }
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            frames.add(new StackFrameInfo(ExceptionMessages.messageOf(e)));
        }
        addItems(frames, 0);
        showThreads(thread);
        expressionRows.forEach((filter, row) -> showExpression(filter, row.expression()));
        fireSelection(frames.size() > depth ? frames.get(depth) : null);
        fireDocument(false);
    }

    private void showThreads(ThreadReference stopped) {
        List<EntryItem> nodes = new ArrayList<>();
        Map<ThreadGroupReference, ThreadGroupNode> groups = new HashMap<>();
        for (ThreadReference thread : vm.allThreads()) {
            ThreadGroupNode group = groupNode(TypeNames.threadGroup(thread), groups, nodes);
            ThreadNode node = new ThreadNode(thread, nodes.size());
            node.update(group, new Counter(thread.suspendCount()),
                    thread.equals(stopped) ? stopReason : SuspendReason.NOT_SUSPENDED_BY_EVENT,
                    TypeNames.isWaitingOnMonitor(thread), TypeNames.getContendedMonitor(thread) != null);
            nodes.add(node);
        }
        threads = nodes;
        EntriesEvent event = new EntriesEvent(this, nodes, true, true);
        for (BuildListener listener : buildListeners) {
            listener.onBuild(event);
        }
    }

    private static ThreadGroupNode groupNode(ThreadGroupReference group, Map<ThreadGroupReference, ThreadGroupNode> groups,
            List<EntryItem> nodes) {
        if (group == null) {
            return null;
        }
        ThreadGroupNode node = groups.get(group);
        if (node == null) {
            node = new ThreadGroupNode(group, groupNode(group.parent(), groups, nodes), nodes.size());
            groups.put(group, node);
            nodes.add(node);
        }
        return node;
    }

    private void ended(VirtualMachine ended) {
        if (vm != ended) {
            return;
        }
        vm = null;
        clearStop();
        clearLimit();
        readyTasks.clear();
        fireProcess(ProcessListener::onDone, null, false);
    }

    private void clearStop() {
        stoppedThread = null;
        context = null;
        callStack = List.of();
        threads = List.of();
    }

    /**
     * Lets the stopped program run on, and tells the session's listeners which thread runs on
     * (from a thread of its own: the debugger panel shows it in a dialog and waits for it).
     */
    public void resume() {
        VirtualMachine running = vm;
        ThreadReference thread = stoppedThread;
        if (running == null || context == null || thread == null) {
            return;
        }
        String text = thread.name();
        clearStop();
        fireSelection(null);
        fireDocument(true);
        running.resume();
        Thread notice = new Thread(() -> fireProcess(ProcessListener::onResume, text, false), "debug resume");
        notice.setDaemon(true);
        notice.start();
    }

    /** The context of the stopped frame, or null while the program runs. */
    public ViewerDebugContext getContext() {
        return context;
    }

    /** The controller of the value nodes, which build the rows of a value's fields and elements. */
    public DebugSession2 getEngine() {
        return engine;
    }

    /** The JDI session defers no calls: nothing of it queues them. */
    @Override
    public void runDeferred(String name, Object target, Component component, int x, int y, int index, Object value) {
    }

    /** The threads and thread groups of the last stop (ThreadNode, ThreadGroupNode). */
    public List<EntryItem> getThreads() {
        return threads;
    }

    /** The call stack of the last stop (StackFrameInfo), top frame first. */
    public List<? extends DocumentItem> getCallStack() {
        return callStack;
    }

    /** The variables of the stopped frame: this, then the locals, each with its value. */
    public List<FieldValueNode> getVariables() {
        List<FieldValueNode> variables = new ArrayList<>();
        ThreadReference thread = stoppedThread;
        if (thread == null) {
            return variables;
        }
        try {
            StackFrame frame = thread.frame(depth);
            ObjectReference self = frame.thisObject();
            if (self != null) {
                variables.add(new FieldValueNode(this, self, null, "this", null, false));
            }
            for (LocalVariable local : frame.visibleVariables()) {
                variables.add(new FieldValueNode(this, frame.getValue(local), null, local.name(), null, false));
            }
        } catch (IncompatibleThreadStateException | AbsentInformationException | RuntimeException e) {
            // a frame without debug information shows no locals
        }
        return variables;
    }

    private void fireProcess(BiConsumer<ProcessListener, ProcessEvent> kind, String text, boolean busy) {
        ProcessEvent event = new ProcessEvent(this, text, busy);
        for (ProcessListener listener : sessionListeners) {
            kind.accept(listener, event);
        }
    }

    /** Tells the views of an error of the session (a failed start or attach). */
    public void fireError(String text) {
        fireProcess(ProcessListener::onError, text, false);
    }

    private void fireSelection(SessionItem item) {
        SelectionEvent event = new SelectionEvent(this, ChangeKind.SELECTION, item, vm != null);
        for (SelectionListener listener : selectionListeners) {
            listener.onSelection(event);
        }
    }

    private void fireDocument(boolean running) {
        FlagOriginEvent event = new FlagOriginEvent(this, running);
        for (DocumentListener listener : documentListeners) {
            listener.onDocument(event);
        }
    }

    private void setLimitIn(ReferenceType type) {
        String name = limitName;
        if (name == null) {
            return;
        }
        try {
            if (!name.equals(type.sourceName())) {
                return;
            }
            for (Location location : type.locationsOfLine(limitLine)) {
                BreakpointRequest request = vm.eventRequestManager().createBreakpointRequest(location);
                request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                request.enable();
                limitRequests.add(request);
            }
        } catch (AbsentInformationException | RuntimeException e) {
            // a type without line information has no place to stop
        }
    }

    private void clearLimit() {
        limitName = null;
        VirtualMachine current = vm;
        for (BreakpointRequest request : limitRequests) {
            try {
                if (current != null) {
                    current.eventRequestManager().deleteEventRequest(request);
                }
            } catch (VMDisconnectedException e) {
                // the requests went with the VM
            }
        }
        limitRequests.clear();
    }

    /** Runs to the line of the source file (run to cursor): stops there next, and lets the program run. */
    @Override
    public void setLimit(String heading, int limit) {
        VirtualMachine current = vm;
        if (current == null || heading == null) {
            return;
        }
        clearLimit();
        limitName = new File(heading).getName();
        limitLine = limit;
        for (ReferenceType type : current.allClasses()) {
            if (type.isPrepared()) {
                setLimitIn(type);
            }
        }
        resume();
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public void whenReady(Runnable task) {
        if (context != null) {
            task.run();
        } else {
            readyTasks.add(task);
        }
    }

    @Override
    public Scope getCurrentScope() {
        ThreadReference thread = stoppedThread;
        return thread == null ? null : new ComponentRef(thread, depth).getScope();
    }

    @Override
    public void execute(DebugContextHandler handler) {
        whenReady(() -> handler.handle(context));
    }

    @Override
    public void forEachContext(DebugFilter task) {
        whenReady(() -> {
            if (!task.accept(context)) {
                readyTasks.add(() -> forEachContext(task));
            }
        });
    }

    /** A node for the value named by the expression, its text the name and the value. */
    @Override
    public ArrayValue createRootNode(DebugContext context, solsavo.viewer.jgrdi.Value value,
            solsavo.viewer.jgrdi.Type declaredType, Option choice, String expression, boolean needParen) {
        com.sun.jdi.Type type = declaredType == null ? null : (com.sun.jdi.Type) declaredType.getNativeType();
        FieldValueNode node = new FieldValueNode(this, (Value) value.getNativeValue(), type, expression, null, needParen);
        node.updateState(Applicability.NOT_APPLICABLE, false, false, false, null, null, null, type, null, false,
                new WrappedText(node.toString()), choice, context);
        return node.getDisplay();
    }

    @Override
    public void updateRootNode(DebugContext context, ArrayValue node, solsavo.viewer.jgrdi.Value value,
            solsavo.viewer.jgrdi.Type declaredType, Option choice) {
        ValueDescriptor display = (ValueDescriptor) node;
        display.getReference().value = (Value) value.getNativeValue();
        display.setOwner(new WrappedText(display.getReference().toString()));
    }

    /** Values are shown one way only: the default. */
    @Override
    public List<? extends Option> getOptions(solsavo.viewer.jgrdi.Type declaredType, solsavo.viewer.jgrdi.Type contextClass) {
        return List.of(DefaultOption.getInstance());
    }

    @Override
    public solsavo.viewer.jgrdi.Value getNodeValue(ArrayValue node) {
        if (node instanceof DisplayNode member) {
            return new ValueWrapper(ViewerDebugContext.valueOf(member.getOwner().value));
        }
        return new ValueWrapper(((ValueDescriptor) node).getReference().value);
    }

    @Override
    public void unregister(Project project) {
        projects.remove(project);
    }

    /** Notes the project whose program the session debugs. */
    public void register(Project project) {
        if (project != null) {
            projects.add(project);
        }
    }

    @Override
    public void addDocumentListener(DocumentListener listener) {
        documentListeners.add(listener);
    }

    @Override
    public void addToolListener(ToolListener listener) {
        toolListeners.add(listener);
    }

    @Override
    public void addBuildListener(BuildListener listener) {
        buildListeners.add(listener);
    }

    @Override
    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public void addModelListener(PanelListener listener) {
        modelListeners.add(listener);
    }

    @Override
    public void addSessionListener(ProcessListener listener) {
        sessionListeners.add(listener);
    }

    @Override
    public void removeDocumentListener(DocumentListener listener) {
        documentListeners.remove(listener);
    }

    @Override
    public void removeToolListener(ToolListener listener) {
        toolListeners.remove(listener);
    }

    @Override
    public void removeBuildListener(BuildListener listener) {
        buildListeners.remove(listener);
    }

    @Override
    public void removeSelectionListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    @Override
    public void removeModelListener(PanelListener listener) {
        modelListeners.remove(listener);
    }

    @Override
    public void removeSessionListener(ProcessListener listener) {
        sessionListeners.remove(listener);
    }

    @Override
    public void addColumn(ColumnSource source, String heading, int index, boolean fixed) {
    }

    @Override
    public void openTarget(ArrayValue object, String message, DebugNotifier notifier) {
        notifier.notify(describeTarget(object));
    }

    @Override
    public void addPanel(Component panel) {
        panels.add(panel);
    }

    @Override
    public void removePanel(Component panel) {
        panels.remove(panel);
    }

    @Override
    public void addTab(String title, Object parent, Component view, int epoch, int flags, int tokenId, Object crumb) {
        resume();
    }

    @Override
    public boolean isSameItem(Object item, Object other) {
        return Objects.equals(item, other);
    }

    @Override
    public void setOption(String name, boolean selected, Setting item) {
    }

    @Override
    public void addNamedPanel(String name, Component panel) {
        addPanel(panel);
    }

    @Override
    public void reload() {
        refresh();
    }

    @Override
    public void selectTab(String title) {
    }

    @Override
    public void addRow(String name, int column, ColumnSource source, Object table, List<Integer> columns) {
    }

    @Override
    public void clearItems() {
        addItems(List.of(), 0);
    }

    /**
     * Evaluates the expression in the stopped frame, now and again at each stop until the row is
     * cancelled, and hands its value to the filter, shown as "expression = value" (or with the
     * reason it has none).
     */
    @Override
    public void setFilter(String category, Filter filter) {
        expressionRows.put(filter, new ExpressionRow(category, null));
        if (context != null) {
            showExpression(filter, category);
        }
    }

    private void showExpression(Filter filter, String category) {
        FieldValueNode node;
        String text;
        try {
            node = new FieldValueNode(this, evaluate(category), null, category, null, false);
            text = node.toString();
        } catch (Evaluator2.EvalError | RuntimeException e) {
            node = new FieldValueNode(this, null, null, category, null, false);
            text = category + ": " + e.getMessage();
        }
        node.updateState(Applicability.NOT_APPLICABLE, false, false, false, null, null, null, null, null, false,
                new WrappedText(text), null, context);
        expressionRows.replace(filter, new ExpressionRow(category, node.display));
        filter.resultsChosen(node.display);
    }

    /** An expression row's expression and the value last shown for it. */
    private record ExpressionRow(String expression, ArrayValue shown) {
    }

    /** The value the tree of the root shows is kept across stops no more, nor is its expression evaluated again. */
    @Override
    public void cancel(DataNode<?> root) {
        if (root.getValue() instanceof ValueDescriptor shown && shown.getReference() != null) {
            shown.getReference().unpin();
        }
        if (root.getValue() != null) {
            expressionRows.values().removeIf(row -> row.shown() == root.getValue());
        }
    }

    /** The names the session knows: those set, then the folders of its projects. */
    @Override
    public List<String> getNames() {
        List<String> all = new ArrayList<>(names);
        for (Project project : projects) {
            all.add(project.getFile().getParentFile().getPath());
        }
        return all;
    }

    @Override
    public void setNames(List<String> names) {
        this.names = new ArrayList<>(names);
    }

    @Override
    public boolean isKnown(String name) {
        return getNames().contains(name);
    }

    /** Null when the name is a valid Java name, else why not. */
    @Override
    public String resolveName(String key) {
        return DebugSession2.isValidName(key) ? null : "not a valid name: " + key;
    }

    @Override
    public void setSelection(DebugNotifier item) {
        item.notify(describe((Object) getSelectedText()));
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /** The value of an expression in the stopped frame as text, or why there is none; else the item's text. */
    @Override
    public String describe(Object item) {
        ViewerDebugContext current = context;
        if (!(item instanceof String expression) || current == null) {
            return String.valueOf(item);
        }
        try {
            return TypeNames.valueText(evaluate(expression));
        } catch (Evaluator2.EvalError | RuntimeException e) {
            return e.getMessage();
        }
    }

    private Value evaluate(String expression) throws Evaluator2.EvalError {
        return Evaluator2.evaluate(null, expression, new ComponentRef(stoppedThread, depth), vm,
                this, null, null, null, false, false, getEvalOptions(), null, null, null, null, null, null).getValue();
    }

    /** The root of the variables tree holds no value: the stopped frame's variables, "this" first, stand under it. */
    @Override
    public DebugValue describe(DebugContext context) {
        return null;
    }

    /** The file type of the program: Java's. */
    @Override
    public int getKind() {
        return FileTypeTable.indexOf("java");
    }

    /** The suggestions of the input fields (ScopeChooser): defaults, recent and user ones by key. */
    @Override
    public Layout getLayout() {
        return suggestions;
    }

    @Override
    public String describeTarget(ArrayValue record) {
        return record == null ? "" : record.getFullName();
    }

    /** Ends the debugged program. */
    @Override
    public void close() {
        VirtualMachine current = vm;
        if (current != null) {
            try {
                current.exit(1);
            } catch (VMDisconnectedException e) {
                ended(current);
            }
        }
    }

    @Override
    public void showDialog(String title, String[] items, boolean preselect, NameConsumer callback, Component parent) {
        String name = InputDialogs.showTextInput(parent, preselect && items.length > 0 ? items[0] : "", this);
        if (name != null) {
            callback.accept(name);
        }
    }

    @Override
    public void focusPanel(Component panel) {
        panel.requestFocusInWindow();
    }

    /** True while a program is joined. */
    @Override
    public boolean isBusy() {
        return vm != null;
    }

    @Override
    public void saveState() {
    }

    @Override
    public String getTitle() {
        VirtualMachine current = vm;
        return current == null ? "" : current.name();
    }

    @Override
    public void updateStatus() {
        fireDocument(context == null);
    }

    @Override
    public void layoutPanels() {
        for (Component panel : panels) {
            panel.revalidate();
        }
    }

    @Override
    public boolean isActive() {
        return context != null;
    }

    /** Shows the places (the call stack) in the views. */
    @Override
    public void addItems(List<? extends DocumentItem> methods, int direction) {
        callStack = methods;
        OptionsEvent event = new OptionsEvent(this, methods, depth, false, direction >= 0, null);
        for (ToolListener listener : toolListeners) {
            listener.onTool(event);
        }
    }

    @Override
    public void addMarker(TimedEntry trace) {
    }

    /** Auto step and auto resume: only the debugger's hidden commands turn them on (README), so there is nothing to keep. */
    @Override
    public void setFlags(boolean flag, boolean other, int id) {
    }

    /** The auto-step level: the JDI session does not step on its own (README). */
    @Override
    public void setMode(int mode) {
    }

    /** The reload box of the debugger options: the option the engine resumes with. */
    @Override
    public void setEnabled(boolean flag) {
        engine.setOptionEnabled(flag);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setAutoScroll(boolean flag) {
    }

    @Override
    public void setCompact(boolean compact) {
    }

    /** Tells the views of the current stop again. */
    @Override
    public void refresh() {
        if (context != null) {
            showStop();
        }
    }

    /**
     * Shows a node of a value tree again in the context of the stop (a RefreshAction): its
     * value, unless only its children are asked for, and its children's values; reset drops the
     * children first. The notifier hears of the node and of its copy, when that is another node.
     */
    public void refresh(DebugContext context, DataNode<?> node, DataNode<?> copy, ChangeNotifier notifier,
            boolean childrenOnly, boolean reset) {
        if (reset) {
            node.clear();
        }
        List<DataNode<?>> shown = new ArrayList<>(node.getChildren());
        if (!childrenOnly) {
            shown.add(node);
        }
        for (DataNode<?> each : shown) {
            each.setContext(context);
            if (each.getValue() instanceof TypeKey key) {
                key.refresh();
            }
        }
        notifier.nodeChanged(node);
        if (copy != null && copy != node) {
            notifier.nodeChanged(copy);
        }
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    /** Shows the node again once the program is stopped (a RefreshAction): the range of its elements shown changed. */
    @Override
    public void selectNode(DataNode node, DebugContext context, ChangeNotifier notifier, boolean childrenOnly, boolean reset) {
        forEachContext(new RefreshAction(this, node, node, notifier, childrenOnly, reset));
    }

    @Override
    public boolean isRunning() {
        return vm != null;
    }

    @Override
    public boolean isCreatable() {
        return context != null;
    }

    @Override
    public boolean isChangeable() {
        return context != null;
    }

    @Override
    public int getOwnerFrame() {
        return getIndex();
    }

    @Override
    public void applyEdit(HandlerRegistry tree, VariableInfo variable) {
        tree.stopEditing();
        refresh();
    }

    @Override
    public void applyEdit(javax.swing.tree.TreePath path, VariableInfo variable, HandlerRegistry tree) {
        tree.startEditingAtPath(path);
    }

    @Override
    public void applyFlags(VariableInfo variable, boolean selected, boolean modification, boolean all) {
        WatchFlag flag = modification ? (all ? WatchFlag.MODIFICATION_WATCHED_ALL : WatchFlag.MODIFICATION_WATCHED)
                : (all ? WatchFlag.ACCESS_WATCHED_ALL : WatchFlag.ACCESS_WATCHED);
        if (selected) {
            variable.getWatchFlags().add(flag);
        } else {
            variable.getWatchFlags().remove(flag);
        }
    }

    @Override
    public void showDetails(VariableInfo variable) {
        MessageDialog.showInformation(AppContext.getInstance(), variable.toDisplayString().getKey());
    }

    /** The value menu's watch commands: no item of the menu carries them (README), so they are not called. */
    @Override
    public void addWatchExpression(HandlerRegistry tree, VariableInfo variable, String expression) {
    }

    @Override
    public void removeWatchExpression(HandlerRegistry tree, VariableInfo variable, String expression) {
    }

    @Override
    public void editExpression(HandlerRegistry tree, VariableInfo variable, String expression) {
    }

    @Override
    public void showMessage(String title, String message, Component parent) {
        MessageDialog.showInformationDialog(parent, title, message);
    }

    /** The place of the caret in the active document window, as "Name.java:line". */
    @Override
    public String getSelectedText() {
        AppContext app = AppContext.getInstance();
        return app == null ? null : app.getCaretLocation();
    }

    /** Tells new views of the state: the stop, if the program is stopped. */
    @Override
    public void reset() {
        if (context != null) {
            showStop();
        } else {
            fireDocument(vm != null);
        }
    }

}
