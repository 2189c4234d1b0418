package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import solsavo.tool.OutputListener;
import solsavo.tool.PostExecData;

/**
 * An editor window of a file, with the registry of the open ones, and the place
 * where files are compiled and programs are run: sources are compiled with the
 * JDK's compiler, programs run with the running JDK's launcher, and their output
 * goes to the console view that was registered with {@link #apply(ConsoleView)}.
 */
public class DisplayOptions {
    /** Run level of a program started from its class files. */
    static final int LEVEL_CLASS = 3;
    /** Run level of a file started as it is: a jar file, or a source file. */
    static final int LEVEL_FILE = 9;
    /** Run level that only compiles a file. */
    static final int LEVEL_COMPILE = 10;

    private static final Pattern LOCATION = Pattern.compile(
            "((?:[A-Za-z]:)?[^\\s:()\"']+\\.[A-Za-z0-9]+):(\\d+)");
    private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);

    private static final Map<File, DisplayOptions> openWindows = new LinkedHashMap<>();
    private static final Map<File, Charset> charsets = new HashMap<>();
    private static final Map<File, String> compilerEnvironments = new HashMap<>();
    private static final Map<File, String> defaultArgs = new HashMap<>();
    private static final List<ConsoleView> views = new ArrayList<>();
    private static ConsoleView console;
    private static volatile Process running;
    private static PostExecListener rerunHook;
    /** The after-run hook of the running program, in a slot that {@link #confirmRerun} can empty. */
    private static PostExecListener[] runningHook = {null};
    /** The program that was stopped on purpose last. */
    private static volatile Process stopped;
    private static boolean autoRun;

    /** The listeners told when a program starts and when it ends. */
    static final ListenerList<ProcessListener2> processListeners = new ListenerList<>();
    /** The listeners told when a document is opened, closed or saved, or cannot be read or written. */
    static final ListenerList<DocumentListener2> documentListeners = new ListenerList<>();

    /** The file of the window. */
    File file;
    /** The window on the document area. */
    JInternalFrame frame;
    /** The name of the window. */
    String label;
    /** The title of the window. */
    String caption;
    /** The component that had the focus last. */
    Component focusComponent;
    /** The root of the window's focus cycle. */
    Container focusCycleRoot;
    /** Whether the context menu was opened by the press of the current click. */
    boolean popupShown;
    /** The text view of the window that its editor actions act on, or null while it has none. */
    ActionHost actionHost;
    private int line = -1;

    DisplayOptions(File file) {
        this.file = file;
        this.label = file.getName();
        this.caption = file.getPath();
    }

    // ------------------------------------------------------------------ editor windows

    /**
     * Opens a file in an editor window, or finds its open window.
     * @param path the file
     * @param offset a character offset to show, or -1
     * @param flags how to open it
     * @param parent the component to tell errors on
     * @param time not used: the file is always read afresh when it is first opened
     * @param line a line to show, counted from 1, or -1
     * @return the window, or null when the file could not be read
     */
    public static DisplayOptions openEditor(String path, int offset, EnumSet<OpenFlag> flags, Component parent,
            long time, int line) {
        File file = canonical(new File(path));
        if (!file.isFile()) {
            MessageDialog.showAlert(parent, file.getPath());
            return null;
        }
        DisplayOptions options = openWindows.get(file);
        if (options == null) {
            options = new DisplayOptions(file);
            openWindows.put(file, options);
        }
        if (line <= 0 && offset >= 0) {
            line = lineOfOffset(file, offset);
        }
        options.line = line;
        return options;
    }

    /** The open editor window of a file, or null. */
    public static DisplayOptions forFile(File file) {
        return file == null ? null : openWindows.get(canonical(file));
    }

    /**
     * Opens a file in an editor window; with level {@link #LEVEL_COMPILE} the file is compiled
     * instead, and the listener is told the result.
     */
    public static void openFile(String path, String flag, int level, Component parent, PostExecListener listener,
            Object unused1, Object unused2, Object unused3, boolean quiet) {
        File file = new File(path);
        if (level == LEVEL_COMPILE) {
            new Thread(() -> {
                boolean ok = compile(List.of(file), null, parent);
                if (listener != null) {
                    SwingUtilities.invokeLater(() -> listener.onPostExec(new RunResult(ok ? 0 : 1, !ok, false)));
                }
            }, "compile").start();
            return;
        }
        DisplayOptions options = openEditor(path, -1, EnumSet.noneOf(OpenFlag.class), parent, 0L, -1);
        if (options != null) {
            options.show(!quiet);
        }
    }

    /** Shows the window, brought to the front when asked. */
    public void show(boolean select) {
        AppContext app = AppContext.getInstance();
        if (app == null) {
            return;
        }
        app.openDocument(file, line, 1);
        if (app.activeView != null) {
            boolean known = frame == app.activeView;
            frame = app.activeView;
            focusCycleRoot = frame;
            focusComponent = frame.getMostRecentFocusOwner();
            if (!known) {
                frame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                        openWindows.remove(file);
                        documentListeners.getListeners().forEach(l -> l.onClosed(new TextEvent(file.getPath())));
                    }
                });
            }
        }
        if (!select && frame != null) {
            frame.toBack();
        }
    }

    /** Shows the window with its line selected. */
    public void setSelected(boolean keepFocus) {
        show(!keepFocus);
    }

    /** Sets the line the window shows, counted from 1. */
    void setLine(int line) {
        this.line = line;
    }

    /** Reads the file again into the window. */
    public void refresh(boolean ask) {
        AppContext app = AppContext.getInstance();
        if (app != null && frame != null) {
            app.reloadAll();
        }
    }

    /** The run level of the window's file: class files of a Java source, or the file as it is. */
    public int getDefaultLevel() {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".java") || name.endsWith(".class")) {
            return LEVEL_CLASS;
        }
        return name.endsWith(".jar") ? LEVEL_FILE : -1;
    }

    /** Whether the window has changes that are not saved. */
    public boolean isModified() {
        return editorPane != null && editorPane.isModified();
    }

    /** Opens the window's context menu at a point of its text. */
    public void showPopup(int x, int y) {
        if (popup != null && editorPane != null) {
            popup.show(editorPane.text, x, y);
        }
    }

    /** Shows the file's state in the window title: its name, marked while it has unsaved changes. */
    public void updateStatus() {
        if (frame != null) {
            frame.setTitle(isModified() ? label + " *" : label);
        }
    }

    /** A run of the window's file ended. */
    public void handleStop() {
        updateStatus();
    }

    // ------------------------------------------------------------------ files

    static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        }
        catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    private static int lineOfOffset(File file, int offset) {
        try {
            String text = Files.readString(file.toPath(), charsetOf(file));
            int line = 1;
            for (int i = 0; i < offset && i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    line++;
                }
            }
            return line;
        }
        catch (IOException e) {
            return -1;
        }
    }

    /** The charset a file is read with: the one it was read with before, or the default. */
    public static Charset charsetOf(File file) {
        if (file != null) {
            synchronized (charsets) {
                Charset cached = charsets.get(canonical(file));
                if (cached != null) {
                    return cached;
                }
            }
        }
        return getDefaultCharset(file);
    }

    /** Remembers the charset a file is read with. */
    static void setCharset(File file, Charset charset) {
        synchronized (charsets) {
            charsets.put(canonical(file), charset);
        }
    }

    /** The charset of files that have none of their own. */
    public static Charset getDefaultCharset(File file) {
        return DefaultCharsets.getDefaultCharset();
    }

    /** The text of a file, read with its charset; empty when it cannot be read. */
    public static String readContent(File file, Project project) {
        try {
            return Files.readString(file.toPath(), charsetOf(file));
        }
        catch (IOException e) {
            return "";
        }
    }

    /** The compiler options set for a file, or an empty string. */
    public static String getCompilerEnvironment(File file) {
        synchronized (compilerEnvironments) {
            return compilerEnvironments.getOrDefault(canonical(file), "");
        }
    }

    /** Sets the compiler options for a file. */
    public static void setCompilerEnvironment(File file, String option, String key) {
        synchronized (compilerEnvironments) {
            compilerEnvironments.put(canonical(file), option == null ? "" : option);
        }
    }

    /** The arguments a file's program ran with last, or an empty string. */
    public static String getDefaultArgs(File file) {
        return defaultArgs.getOrDefault(canonical(file), "");
    }

    /**
     * Finds a place in a file in a text: "Name.java:12", also inside a stack trace line.
     * @return the place, or null
     */
    public static FileLocation parseLocation(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = LOCATION.matcher(text);
        if (!m.find()) {
            return null;
        }
        try {
            return new FileLocation(m.group(1), Integer.parseInt(m.group(2)));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ windows

    /** Which windows are shown now. */
    public static DisplayState captureState() {
        List<Window> shown = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                shown.add(window);
            }
        }
        return new DisplayState(shown);
    }

    /** Shows again the windows that were shown, and brings a component's window to the front. */
    public static void restoreState(Component parent, DisplayState state, boolean focus) {
        for (Window window : state.shown) {
            if (window.isDisplayable() && !window.isShowing()) {
                window.setVisible(true);
            }
        }
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (owner != null) {
            owner.toFront();
            if (focus) {
                owner.requestFocus();
            }
        }
    }

    /** Shows a text in a window of its own. */
    public static void showText(String title, String text, Component parent) {
        JTextArea area = new JTextArea(text == null ? "" : text, 12, 60);
        area.setEditable(false);
        JOptionPane pane = new JOptionPane(new JScrollPane(area), JOptionPane.PLAIN_MESSAGE);
        javax.swing.JDialog dialog = pane.createDialog(parent, title);
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    // ------------------------------------------------------------------ console

    /**
     * Registers a view: programs write their output to the latest console view, or to an
     * editor-style view while there is none.
     */
    public static void apply(ConsoleView view) {
        synchronized (views) {
            views.add(view);
            if (console == null || !(view instanceof EditorView)) {
                console = view;
            }
        }
    }

    /** The view that programs write to. */
    static ConsoleView getConsole() {
        synchronized (views) {
            return console;
        }
    }

    /** Writes text to the console view, on the event thread. */
    static void writeToConsole(String text, Charset charset) {
        ConsoleView view = getConsole();
        if (view == null) {
            System.out.print(text);
            return;
        }
        SwingUtilities.invokeLater(() -> {
            ConsolePanel panel = view.getOwner();
            if (panel != null) {
                panel.write(text, charset, 0);
                panel.flushPending();
            }
            else {
                view.appendText(text);
            }
        });
    }

    /** Brings the tab of the console view to the front. */
    private static void showConsole() {
        ConsoleView view = getConsole();
        if (view == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            Component c = view.getOwner() != null ? view.getOwner() : view;
            while (c != null && !(c.getParent() instanceof JTabbedPane)) {
                c = c.getParent();
            }
            if (c != null) {
                ((JTabbedPane) c.getParent()).setSelectedComponent(c);
            }
        });
    }

    // ------------------------------------------------------------------ compile

    /** The outcome of a compile or a run. */
    record RunResult(int exitValue, boolean errors, boolean aborted) implements PostExecData {
        @Override
        public int getExitValue() {
            return exitValue;
        }

        @Override
        public boolean hasErrors() {
            return errors;
        }

        @Override
        public boolean wasAborted() {
            return aborted;
        }
    }

    /**
     * Compiles what a run needs: the window's file, or else the project's sources.
     * The compiler's messages go to the console. While a program runs, first asks whether to stop it.
     * @param level the run level
     * @param listener run after the program, when programs rerun automatically
     * @return whether the compile succeeded (or nothing had to be compiled); false if the running
     * program is to go on
     */
    public static boolean prepare(int level, Project project, DisplayOptions options, String label, Component parent,
            PostExecListener listener) {
        if (!AppController.checkAction(ActionType.RUN, parent, project, label, true)) {
            return false;
        }
        rerunHook = listener;
        List<File> sources = new ArrayList<>();
        if (options != null && options.file.getName().endsWith(".java")) {
            sources.add(options.file);
        }
        else if (project != null) {
            for (File f : project.getSourceFiles(-1)) {
                if (f.getName().endsWith(".java")) {
                    sources.add(f);
                }
            }
        }
        if (sources.isEmpty() || level == LEVEL_FILE) {
            return true;
        }
        return compile(sources, project, parent);
    }

    /**
     * Compiles Java sources with the JDK's compiler; each class file goes next to its source.
     * @return whether there were no errors
     */
    static boolean compile(List<File> sources, Project project, Component parent) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            MessageDialog.showAlert(parent, "javax.tools");
            return false;
        }
        Charset charset = charsetOf(sources.get(0));
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, Locale.getDefault(),
                charset)) {
            List<String> args = new ArrayList<>();
            args.add("-g");
            args.add("-encoding");
            args.add(charset.name());
            File root = sourceRoot(sources.get(0), charset);
            args.add("-sourcepath");
            args.add(root.getPath());
            args.add("-d");
            args.add(root.getPath());
            if (project != null) {
                StringBuilder cp = new StringBuilder(root.getPath());
                for (File f : project.getClassAndJarFiles()) {
                    if (f.getName().endsWith(".jar")) {
                        cp.append(File.pathSeparator).append(f.getPath());
                    }
                }
                args.add("-cp");
                args.add(cp.toString());
            }
            String extra = getCompilerEnvironment(sources.get(0)).trim();
            if (!extra.isEmpty()) {
                args.addAll(splitCommand(extra));
            }
            boolean ok = compiler.getTask(null, files, diagnostics, args, null,
                    files.getJavaFileObjectsFromFiles(sources)).call();
            StringBuilder out = new StringBuilder();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                String where = d.getSource() == null ? "" : d.getSource().getName() + ":" + d.getLineNumber() + ": ";
                out.append(where).append(d.getKind().toString().toLowerCase(Locale.ROOT)).append(": ")
                        .append(d.getMessage(Locale.getDefault())).append('\n');
            }
            if (out.length() > 0) {
                writeToConsole(out.toString(), charset);
                showConsole();
            }
            return ok;
        }
        catch (IOException | IllegalArgumentException e) {
            writeToConsole(ExceptionMessages.messageOf(e) + "\n", charset);
            return false;
        }
    }

    /** The folder a source's package begins in. */
    static File sourceRoot(File source, Charset charset) {
        File root = canonical(source).getParentFile();
        try {
            Matcher m = PACKAGE.matcher(Files.readString(source.toPath(), charset));
            if (m.find()) {
                for (int i = m.group(1).split("\\.").length; i > 0 && root.getParentFile() != null; i--) {
                    root = root.getParentFile();
                }
            }
        }
        catch (IOException e) {
            // the source's own folder
        }
        return root;
    }

    // ------------------------------------------------------------------ runs

    /** Whether a run may replace the running program: it may, once {@link #confirmRerun} made way. */
    public static boolean isRerunAllowed() {
        return true;
    }

    /** Whether the hook handed to {@link #prepare} runs after the program ends (set in the Run menu). */
    public static boolean isAutoRun() {
        return autoRun;
    }

    /** Sets whether the hook handed to {@link #prepare} runs after the program ends. */
    public static void setAutoRun(boolean on) {
        autoRun = on;
    }

    /** Whether the debugger shows the expert commands: it does not. */
    public static boolean isExpertMode() {
        return false;
    }

    /**
     * Makes way for a new run: when a program runs, asks whether to stop it.
     * @return whether no program runs any more
     */
    public static boolean confirmRerun(boolean ask) {
        Process p = running;
        if (p == null || !p.isAlive()) {
            return true;
        }
        if (ask && JOptionPane.showConfirmDialog(AppContext.getActiveParent(), p.info().commandLine().orElse(""),
                null, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return false;
        }
        runningHook[0] = null;
        AppController.getInstance().stopAll();
        return true;
    }

    /** Stops the running program. */
    static void stopRunning() {
        Process p = running;
        if (p != null) {
            stopped = p;
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    /**
     * Runs a program: a class (with its class folder on the class path), a jar file, or a
     * Java source file as it is. Its output goes to the console.
     */
    public static void start(String path, String className, int level, int tab, Charset charset, Project project,
            File mainFile, DisplayOptions options, String args, Component parent, HighlightableTarget target,
            EnumSet<CheckFlag> flags) {
        launch(javaCommand(path, className, args, null), path, charset, parent, null);
    }

    /**
     * Runs a program as {@link #start} does, for a debugger to join: the program waits for a
     * debugger at a free socket, and the main window's debug session attaches to it.
     */
    public static void startDebug(String path, String className, int level, int tab, Charset charset,
            Project project, File mainFile, DisplayOptions options, String args, Component parent,
            HighlightableTarget target, EnumSet<CheckFlag> flags) {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        catch (IOException e) {
            MessageDialog.showAlert(parent, ExceptionMessages.messageOf(e));
            return;
        }
        launch(javaCommand(path, className, args,
                "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=localhost:" + port), path, charset, parent,
                project);
        DebugSession session = AppContext.getProjectView();
        session.register(project);
        session.attach("localhost", port, 10000);
    }

    /**
     * Starts a program. When a debugged program ends, its project is read again and leaves the debug
     * session if its project file changed meanwhile.
     */
    private static void launch(List<String> command, String path, Charset charset, Component parent,
            Project debugged) {
        File file = new File(path);
        File dir = file.getParentFile();
        PostExecListener hook = isAutoRun() ? rerunHook : null;
        rerunHook = null;
        if (debugged != null) {
            hook = new PostExecResetter(hook, debugged);
        }
        startProcess(command, dir, null, charset == null ? charsetOf(file) : charset, 0, 0, 8192, parent, 0, null, null,
                hook);
    }

    /** The java command line of a program. */
    static List<String> javaCommand(String path, String className, String args, String vmOption) {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        if (vmOption != null) {
            command.add(vmOption);
        }
        File file = canonical(new File(path));
        String name = file.getName();
        if (name.endsWith(".jar")) {
            command.add("-jar");
            command.add(file.getPath());
        }
        else if (className != null) {
            File root = file.getParentFile();
            if (name.endsWith(".java")) {
                root = sourceRoot(file, charsetOf(file));
            }
            else {
                for (int i = className.split("\\.").length - 1; i > 0 && root.getParentFile() != null; i--) {
                    root = root.getParentFile();
                }
            }
            command.add("-cp");
            command.add(root.getPath());
            command.add(className);
        }
        else if (name.endsWith(".java")) {
            command.add(file.getPath());
        }
        else if (name.endsWith(".class")) {
            command.add("-cp");
            command.add(file.getParent());
            command.add(name.substring(0, name.length() - 6));
        }
        else {
            command.add(file.getPath());
        }
        if (args != null && !args.isBlank()) {
            defaultArgs.put(file, args);
            command.addAll(splitCommand(args));
        }
        return command;
    }

    /**
     * Runs a command line; its output goes to the console.
     * @param command the command line; double quotes group words
     * @param input text for the program's input, or null
     * @param workingDir the folder to run in, or null for the current one
     * @param timeoutMillis how long the program may run, or 0
     * @param retries how often to run it again when it fails
     * @param charset the charset of its output, or null for the default
     * @param maxOutput how many characters of output to show at most, or 0 for all
     */
    public static void start(String command, int mode, EnumSet<LaunchFlag> flags, Component parent, int bufferSize,
            int x, int y, int z, String input, String workingDir, int priority, long timeoutMillis, int retries,
            Charset charset, int maxOutput) {
        start(command, flags, parent, bufferSize, input, workingDir, timeoutMillis, retries, charset, maxOutput, null);
    }

    /** Runs a command line as {@link #start(String, int, EnumSet, Component, int, int, int, int, String, String,
     * int, long, int, Charset, int)} does; the hook, if any, is told the result when the program ends. */
    static void start(String command, EnumSet<LaunchFlag> flags, Component parent, int bufferSize, String input,
            String workingDir, long timeoutMillis, int retries, Charset charset, int maxOutput, PostExecListener hook) {
        List<String> words = splitCommand(command);
        if (words.isEmpty()) {
            return;
        }
        if (flags != null && (flags.contains(LaunchFlag.POPUP_FRAME) || flags.contains(LaunchFlag.FLASH_IF_UP))) {
            showConsole();
        }
        startProcess(words, workingDir == null ? null : new File(workingDir), input,
                charset == null ? DefaultCharsets.getDefaultCharset() : charset, timeoutMillis,
                maxOutput, bufferSize > 0 ? bufferSize : 8192, parent, retries, null, null, hook);
    }

    /**
     * Starts a program through the launcher, in a folder (the current one when none is given);
     * its output goes to the console (after the header, if any), line by line to the listener,
     * and typed input to the program. Tells the process listeners of its start and end, and then the hook.
     */
    static void startProcess(List<String> command, File dir, String input, Charset charset,
            long timeoutMillis, int maxOutput, int bufferSize, Component parent, int retries, String header,
            OutputListener lines, PostExecListener hook) {
        File folder = dir != null && dir.isDirectory() ? dir : new File(System.getProperty("user.dir"));
        Process process;
        try {
            process = ShellLauncher.startProcess(command, folder.getPath(), "", 0, parent, new boolean[1]);
        }
        catch (LaunchException e) {
            MessageDialog.showAlert(parent, e.getMessage());
            return;
        }
        if (header != null) {
            writeToConsole(header + "\n", charset);
        }
        PostExecListener[] hookSlot = {hook};
        running = process;
        runningHook = hookSlot;
        AppController.getInstance().setRunning(true);
        ProcessEventHandler events = new EventForwarder(null);
        events.dispatchStarted(new ItemsEvent(String.join(" ", command), List.of(), null, false));
        ConsoleView view = getConsole();
        showConsole();
        SwingUtilities.invokeLater(() -> {
            for (ConsoleView other : views()) {
                if (other instanceof EditorTextArea editor) {
                    editor.process = process;
                    editor.setState(1);
                }
            }
            if (view != null) {
                view.process = process;
                view.markRunStart();
                if (view.getOwner() != null) {
                    view.getOwner().setReadOnly(false);
                    view.getOwner().setInteractive(true);
                }
                else {
                    view.enableInput();
                }
            }
        });
        Thread pump = new Thread(() -> {
            AtomicBoolean timedOut = new AtomicBoolean();
            if (timeoutMillis > 0) {
                Thread watch = new Thread(() -> {
                    try {
                        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                            timedOut.set(true);
                            process.destroy();
                        }
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }, "program timeout");
                watch.setDaemon(true);
                watch.start();
            }
            try {
                OutputStream stdin = process.getOutputStream();
                if (input != null) {
                    try {
                        stdin.write(input.getBytes(charset));
                        stdin.close();
                    }
                    catch (IOException e) {
                        // a program that ends before it reads its input closes the pipe; its output and end still come
                        writeToConsole(ExceptionMessages.messageOf(e) + "\n", charset);
                    }
                }
                try {
                    copyOutput(process.getInputStream(), charset, maxOutput, bufferSize, lines);
                }
                catch (IOException e) {
                    // stopping a program closes its output; the end is still reported
                    if (stopped != process) {
                        writeToConsole(ExceptionMessages.messageOf(e) + "\n", charset);
                    }
                }
                int exit = process.waitFor();
                boolean ended = timedOut.get() || stopped == process;
                boolean retry = exit != 0 && retries > 0 && !ended;
                RunResult result = new RunResult(exit, exit != 0, ended);
                SwingUtilities.invokeLater(() -> finished(process, view, result, events, retry ? null : hookSlot[0]));
                if (retry) {
                    startProcess(command, dir, input, charset, timeoutMillis, maxOutput, bufferSize, parent,
                            retries - 1, header, lines, hookSlot[0]);
                }
            }
            catch (InterruptedException e) {
                process.destroy();
                Thread.currentThread().interrupt();
                SwingUtilities.invokeLater(() -> finished(process, view, new RunResult(-1, true, true), events,
                        hookSlot[0]));
            }
        }, "program output");
        pump.setDaemon(true);
        pump.start();
    }

    /** Copies a program's output to the console, in chunks as it arrives, and its lines to the listener. */
    private static void copyOutput(InputStream stream, Charset charset, int maxOutput, int bufferSize,
            OutputListener lines) throws IOException {
        Reader reader = new InputStreamReader(stream, charset);
        char[] buffer = new char[bufferSize];
        StringBuilder line = new StringBuilder();
        long total = 0;
        int n;
        while ((n = reader.read(buffer)) >= 0) {
            if (lines != null) {
                line.append(buffer, 0, n);
                for (int end = line.indexOf("\n"); end >= 0; end = line.indexOf("\n")) {
                    lines.processLine(line.substring(0, end > 0 && line.charAt(end - 1) == '\r' ? end - 1 : end));
                    line.delete(0, end + 1);
                }
            }
            if (maxOutput > 0 && total >= maxOutput) {
                continue;
            }
            int take = maxOutput > 0 ? (int) Math.min(n, maxOutput - total) : n;
            total += take;
            writeToConsole(new String(buffer, 0, take), charset);
        }
        if (lines != null && line.length() > 0) {
            lines.processLine(line.toString());
        }
    }

    private static List<ConsoleView> views() {
        synchronized (views) {
            return new ArrayList<>(views);
        }
    }

    private static void finished(Process process, ConsoleView view, RunResult result, ProcessEventHandler events,
            PostExecListener hook) {
        if (running == process) {
            running = null;
            AppController.getInstance().setRunning(false);
        }
        for (ConsoleView other : views()) {
            if (other instanceof EditorTextArea editor && editor.process == process) {
                editor.process = null;
                editor.setState(0);
            }
        }
        if (view != null && view.process == process) {
            view.process = null;
            view.disableInput();
            if (view.getOwner() != null) {
                view.getOwner().flushPending();
                view.getOwner().setInteractive(false);
                view.getOwner().setReadOnly(true);
            }
        }
        for (DisplayOptions options : new ArrayList<>(openWindows.values())) {
            options.handleStop();
        }
        events.dispatchFinished(new ProcessEndEvent(result));
        if (hook != null) {
            hook.onPostExec(result);
        }
    }

    /** Splits a command line into words; double quotes group words. */
    static List<String> splitCommand(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean inWord = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                inWord = true;
            }
            else if (Character.isWhitespace(c) && !quoted) {
                if (inWord) {
                    words.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            }
            else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) {
            words.add(word.toString());
        }
        return words;
    }

    /** The screens of the machine, for system reports. */
    public static DisplayConfig getDisplayConfig() {
        return new DisplayConfig();
    }

    /**
     * The class-file view of a window: the class, then each of its methods with its bytecode
     * disassembled ({@link BytecodeDisassembler}).
     * @param bytes the class file
     * @throws IllegalArgumentException when the bytes are no class file
     */
    static String disassembleClass(byte[] bytes) {
        var model = java.lang.classfile.ClassFile.of().parse(bytes);
        StringBuilder text = new StringBuilder(model.thisClass().asInternalName().replace('/', '.')).append('\n');
        for (var method : model.methods()) {
            text.append('\n').append(method.methodName().stringValue()).append(method.methodType().stringValue())
                    .append('\n');
            method.findAttribute(java.lang.classfile.Attributes.code()).ifPresent(code -> text
                    .append(BytecodeDisassembler.disassemble(code.codeArray(), code.codeLength())).append('\n'));
        }
        return text.toString();
    }

    /** A debug session started: the canvases (the Output tab's and the canvas windows) evaluate with it. */
    public static void attachSession(ProjectView session) {
        AppContext context = AppContext.getInstance();
        if (context != null) {
            context.canvas.setSettings(session);
        }
        ParentPanel.refreshWindows(session);
    }

    // ------------------------------------------------------------------ the editor

    /** The editor view of the window's text, once the window has one. */
    EditorPane editorPane;
    /** A second view of the text that shows the editor's highlights, selection and caret, or null. */
    EditorPane linkedView;
    /** The settings of the window's text: the lexer's options, told to {@link SaveListener} after a save. */
    final DefaultCharsets document = new DefaultCharsets(4);
    /** The charset the file is read and saved in. */
    Charset charset;
    /** Whether the file begins with the byte-order mark of its charset. */
    boolean bom;
    private javax.swing.JPopupMenu popup;

    /** The file type of a file by its extension, or null. */
    static BaseSettings typeOf(File file) {
        String name = file.getName();
        int index = FileTypeTable.indexOf(name.substring(name.lastIndexOf('.') + 1));
        return index < 0 ? null : FileTypeTable.types[index];
    }

    /**
     * Makes the editor view of the window: the file read in its charset, coloured by the lexer of its file
     * type, editable; with the window's actions in its context menu and on its keys.
     * @param parent the component to tell errors on
     * @return the view, or null when the file cannot be read
     */
    EditorPane createEditor(Component parent) {
        if (!read(parent)) {
            return null;
        }
        document.addListener(new SaveListener(this));
        editorPane.setUpdateListener(new ProgressListener(this));
        editorPane.setStateListener(new EditorEventForwarder(this));
        editorPane.setExecuteAction(() -> FileOpener2.openFile(AppContext.getInstance() == null ? null
                : AppContext.getInstance().getCurrentProject(), this, file, -1, parent, null,
                EnumSet.noneOf(RunFlag.class), null, 0));
        editorPane.text.addMouseListener(new DragStartListener(this));
        popup = new javax.swing.JPopupMenu();
        int menu = ComponentUtil.MENU_SHORTCUT_MASK;
        addAction("Save", KeyEvent.VK_S, menu,
                () -> FileSaver.save(saveOptions(), file, null, false, document, editorPane, label));
        addAction("Save As...", KeyEvent.VK_S, menu | java.awt.event.InputEvent.SHIFT_DOWN_MASK,
                () -> saveAs(editorPane));
        addAction("Linked View", 0, 0, this::showLinkedView);
        return editorPane;
    }

    /** Adds a command to the context menu, and to the keys of the text when it has a key. */
    private void addAction(String name, int key, int modifiers, Runnable command) {
        javax.swing.Action action = new javax.swing.AbstractAction(name) {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                command.run();
            }
        };
        javax.swing.JMenuItem item = popup.add(action);
        if (key != 0) {
            javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(key, modifiers);
            item.setAccelerator(stroke);
            editorPane.text.getInputMap().put(stroke, name);
            editorPane.text.getActionMap().put(name, action);
        }
    }

    /** Reads the file into the editor view, made the first time, in its charset and without its byte-order mark. */
    boolean read(Component parent) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        }
        catch (IOException e) {
            MessageDialog.showAlert(parent, file.getPath() + ": " + ExceptionMessages.messageOf(e));
            documentListeners.getListeners().forEach(l -> l.onError(new ErrorEvent(e)));
            return false;
        }
        charset = charsetOf(file);
        byte[] mark = CharsetHelper.getBom(charset);
        bom = mark != null && bytes.length >= mark.length
                && java.util.Arrays.equals(bytes, 0, mark.length, mark, 0, mark.length);
        int start = bom ? mark.length : 0;
        String text;
        try {
            text = file.getName().endsWith(".class") ? disassembleClass(bytes)
                    : new String(bytes, start, bytes.length - start, charset);
        }
        catch (IllegalArgumentException e) {
            MessageDialog.showAlert(parent, file.getPath() + ": " + ExceptionMessages.messageOf(e));
            return false;
        }
        if (editorPane == null) {
            BaseSettings type = typeOf(file);
            editorPane = new EditorPane(document, new DialogHandler(this), type == null ? null : type.getInstance());
            actionHost = editorPane;
        }
        editorPane.setText(text);
        documentListeners.getListeners().forEach(l -> l.onOpened(new TextEvent(file.getPath())));
        return true;
    }

    /** How the file is saved: in the charset it was read in, with its byte-order mark if it had one. */
    SaveOptions saveOptions() {
        return new SaveOptions(charset.name(), bom);
    }

    /** Asks for a file, its charset and byte-order mark, and saves the text of a view there. */
    void saveAs(ActionHost host) {
        // the charset is chosen in the chooser's charset box; no list of choices beside it
        SaveFileChooser chooser = new SaveFileChooser(frame, null, charset.name(), file.getParentFile());
        chooser.reset(-1, null, file.getName());
        chooser.setCharsetAndBom(charset, bom);
        chooser.addActionListener(new ApproveSaveListener(new SaveContext(host, document, label, saveOptions())));
        chooser.getDialog().setModal(true);
        chooser.setDialogVisible(true);
    }

    /** After a save: the window now shows the file it was saved to, in the charset it was saved in. */
    static void saved(ActionHost host, File to, SaveOptions format, boolean adopt) {
        for (DisplayOptions options : new ArrayList<>(openWindows.values())) {
            if (options.editorPane != host) {
                continue;
            }
            options.editorPane.setModified(false);
            if (adopt) {
                File old = options.file;
                options.file = canonical(to);
                options.label = options.file.getName();
                options.caption = options.file.getPath();
                options.charset = Charset.forName(format.charset);
                options.bom = format.bom;
                setCharset(options.file, options.charset);
                openWindows.remove(old);
                openWindows.put(options.file, options);
                if (AppContext.getInstance() != null) {
                    AppContext.getInstance().renameDocument(old, options.file);
                }
            }
            options.document.reportInvalid(0);
        }
        documentListeners.getListeners().forEach(l -> l.onSaved(new SaveEvent(to)));
    }

    /** Shows a second view of the text in a window of its own, which follows the editor's highlights and caret. */
    void showLinkedView() {
        if (linkedView == null) {
            linkedView = new EditorPane(document, new DialogHandler(this), null);
            linkedView.text.setDocument(editorPane.text.getDocument());
            linkedView.text.setEditable(false);
            BaseWindow window = new BaseWindow(label, null, 0, ComponentType.DEFAULT_ICON, 0, -1);
            window.getContentComponent().add(linkedView);
            window.setDesktopSize(500, 300);
            window.attach();
            window.internalFrame.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                @Override
                public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                    linkedView = null;
                }
            });
            if (AppContext.getInstance() != null) {
                AppContext.getInstance().showFrame(window.internalFrame);
            }
        }
    }

    /** The open editor windows. */
    static List<DisplayOptions> openWindows() {
        return new ArrayList<>(openWindows.values());
    }

    /** What a plugin tool's action works on from this window: its file and the project that holds it. */
    public solsavo.tool.ActionContext getActionContext() {
        List<Project> holders = Project.findProjects(file);
        return AppContext.createActionContext(file, holders.isEmpty() ? null : holders.get(holders.size() - 1));
    }

    /** The matrix viewer that follows the window's editor, or null. */
    MatrixViewer matrixViewer;

    /** The first line that the editor shows, counted from 0. */
    public int getViewStart() {
        return visibleLine(false);
    }

    /** The last line that the editor shows, counted from 0. */
    public int getViewEnd() {
        return visibleLine(true);
    }

    private int visibleLine(boolean last) {
        if (editorPane == null) {
            return 0;
        }
        java.awt.Rectangle shown = editorPane.text.getVisibleRect();
        int offset = editorPane.text.viewToModel2D(new java.awt.Point(shown.x, last ? shown.y + shown.height - 1 : shown.y));
        return editorPane.text.getDocument().getDefaultRootElement().getElementIndex(Math.max(offset, 0));
    }

    /** The window's matrix viewer no longer follows its editor. */
    public void detach() {
        MatrixViewer viewer = matrixViewer;
        matrixViewer = null;
        if (viewer != null) {
            viewer.clearController();
        }
    }
}
