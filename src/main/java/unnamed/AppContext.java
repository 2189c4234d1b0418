package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MenuEvent;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.OneShotTimer;
import solsavo.tool.ToolAction;

/**
 * The main window of the program. It holds the project tree and the file browser on the
 * left, the area of the document windows, the panes below it (console, tools, output and
 * the debugger), and the menu bar. There is one main window, {@link #getInstance()}.
 * <p>
 * The main window is also the handler of the commands that other windows do not handle
 * themselves: they pass them to {@link #actionPerformed(ActionEvent)}.
 */
public class AppContext extends AppWindow implements ActionListener {

    /** The settings of the main window, kept between runs. */
    static final AppSettings settings = new AppSettings();

    private static final String OPEN_FILE = "openFile";
    private static final String OPEN_PROJECT = "openProject";
    private static final String CLOSE_PROJECT = "closeProject";
    private static final String FONT_LARGER = "fontLarger";
    private static final String FONT_SMALLER = "fontSmaller";
    private static final String FONT_NORMAL = "fontNormal";
    private static final String REGEX_TEST = "regexTest";
    private static final String FOCUS_INSPECTOR = "focusInspector";
    private static final String ABOUT = "about";
    private static final String RENAME_PROJECT = "renameProject";
    private static final String NEW_PROJECT = "newProject";
    private static final String ADD_FILES = "addFiles";
    private static final String TEMPORARY_PAGES = "temporaryPages";
    private static final String ADD_BOOKMARK = "addBookmark";
    private static final String EDIT_BOOKMARKS = "editBookmarks";
    private static final String EXPORT_ICONS = "exportIcons";
    private static final String FILE_OPTIONS = "fileOptions";
    private static final String FIND_IN_FILES = "findInFiles";
    private static final String DELETE_FILES = "deleteFiles";
    private static final String RUN_FILE = "runFile";
    private static final String RUN_COMMAND_LINE = "runCommandLine";
    private static final String RUN_WITH_ARGUMENTS = "runWithArguments";
    private static final String DEBUG_FILE = "debugFile";
    private static final String RESUME = "resume";
    private static final String RUN_TO_CURSOR = "runToCursor";
    private static final String ATTACH = "attach";

    /** The factor of one step of the font size. */
    private static final float FONT_STEP = 1.1f;

    /** How long after the window is shown the window manager may still change its size. */
    private static final long LAYOUT_SETTLE_MILLIS = 2000;

    private static AppContext instance;

    /** The tree of the open projects and their files. */
    final ProjectTree tree = new ProjectTree();

    /** The place of the file browser (FileChooserPanel). */
    final JPanel fileBrowser = new JPanel(new BorderLayout());

    /** The file browser, in {@link #fileBrowser}. */
    final FileChooserPanel<List<Integer>> fileChooser;

    /** The area of the document windows. */
    final JDesktopPane desktop = new FrameDesktopPane(this);

    /** The dialog that sets the size of the windows' icons. */
    private IconSizeDialog iconSizeDialog;

    /** The panes below the document area. */
    final JTabbedPane bottomTabs = new JTabbedPane(JTabbedPane.BOTTOM);

    /** The place of the console pane (ConsolePanel). */
    final JPanel consolePane = new JPanel(new BorderLayout());

    /** The place of the tool pane (ToolPanelImpl). */
    final JPanel toolPane = new JPanel(new BorderLayout());

    /** The console pane, in {@link #consolePane}: compiler messages and the output of programs. */
    ConsolePanel consolePanel;

    /** The tool pane, in {@link #toolPane}. */
    ToolPanelImpl toolPanel;

    /** The plugin tools, read from the tools folder of the data folder. */
    private final ToolLoader toolRegistry = new ToolLoader(AppContext::printToolMessages, toolSources());

    /** The binder of each loaded tool, with the tool: its menu, buttons and flagged actions. */
    private final Map<ToolActionBinder, Tool> toolBinders = new LinkedHashMap<>();

    /** The buttons of the plugin tools; shown when there are any. */
    final JToolBar toolBar = new JToolBar();

    /** The place of the output pane (OutputPanel). */
    final JPanel outputPane = new JPanel(new BorderLayout());

    /** The canvas whose messages the output pane shows. */
    final DebugViewer canvas = new DebugViewer();

    /** The place of the debugger panel (DebugPanel2). */
    final JPanel debuggerPane = new JPanel(new BorderLayout());

    /** Splits the project tree from the file browser. */
    final JSplitPane projectSplitPane;

    /** Splits the project side from the document area. */
    final JSplitPane windowSplitPane;

    /** Splits the document area from the panes below it. */
    final JSplitPane outputSplitPane;

    /** The names of the files opened, newest first. */
    final AppSettings.FileHistory recentFiles = settings.recentFiles;

    /** The project the commands work on, or {@code null}. */
    Project project;

    /** The object of the selected row of the project tree, or {@code null}. */
    Object source;

    /** Whether a project is open, so that the project commands can be used. */
    boolean itemsEnabled;

    /** Whether the window changed while it was not shown, and must be laid out again. */
    boolean repaintPending;

    /** The pattern of the links in the output of the tools, once it is compiled. */
    Pattern primaryPattern;

    /** The pattern of the notices in the output of the tools, once it is compiled. */
    Pattern secondaryPattern;

    /** The location of the output link that is being opened, or {@code null}. */
    String activeMatch;

    /** The check box that shows {@link #selectionState}, or {@code null}. */
    JCheckBox checkBox;

    /** The state that {@link #checkBox} shows. */
    final ButtonModel selectionState = new JToggleButton.ToggleButtonModel();

    /** The title-bar panels that accept dropped files, with their numbers. */
    final Map<TitleBarButtons, Integer> panelIndices = new HashMap<>();

    /** The number of the next title-bar panel that accepts dropped files. */
    private int panelCount;

    /** What a second start of the program asks this one to do; for the single-instance service. */
    final InstanceCallbacks instanceCallbacks = new AppLifecycleCallbacks(this);

    /** Opens dropped files; for the drop target of the document area (a FileDropListener). */
    final FileDropHandler fileDropHandler = new FileDropHandler2(this);

    /** The link finders of the output of the tools; for the output panes. */
    final List<PatternHandler> patternHandlers = List.of(new PatternProvider(this), new MessagePatternHandler(this));

    /** Keeps {@link #checkBox} in step with {@link #selectionState}. */
    final CheckBoxListener checkBoxListener = new CheckBoxSyncListener(this);

    /** Opens files in the document area; for OpenFileTask. */
    final FileOpener fileOpener = new FileOpener(this);

    /** The document window that is active, or {@code null}. */
    JInternalFrame activeView;

    /** Turns the commands that need an open project on; selected while they are on. */
    final BooleanAction enableAction = new EnableAction(false);

    /** Turns the commands that need an open project off; selected while they are off. */
    final BooleanAction disableAction = new DisableAction(true);

    /** The document windows, by file. */
    private final Map<File, JInternalFrame> documents = new LinkedHashMap<>();

    /** The folder of the file or project opened last, or {@code null}. */
    private File directory;

    private final JMenuItem closeProjectItem;
    private final JMenuItem addFilesItem;
    private ComponentInspector inspector;

    /** The expression last used to highlight output lines. */
    private String highlightRegex = "";

    /** The file the console's output is logged to, or {@code null}. */
    private File logFile;

    /** The temporary pages, made when they are first listed. */
    private PageManager pageManager;

    /** The file options window, made when it is first shown; it hands its command to this window. */
    private OptionsDialog fileOptions;

    /**
     * Builds the main window; {@link #getInstance()} returns it from now on. The window is not
     * shown yet.
     */
    public AppContext() {
        super(AppInfo.getAppName());
        instance = this;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                quit();
            }
        });

        tree.setCellRenderer(new ProjectTreeCellRenderer(new ProjectContextProvider(this)));
        tree.addTreeSelectionListener(e -> {
            source = tree.getSelectedObject();
            Project selected = tree.getSelectedProject();
            if (selected != null) {
                project = selected;
                directory = selected.getFile().getParentFile();
            }
            updateActions();
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && tree.getSelectedObject() instanceof File file) {
                    openFiles(List.of(file), false, -1);
                }
            }
        });

        if (settings.browserDirectory != null) {
            FileChooserPanel.setStartDirectory(settings.browserDirectory);
            // the file choosers start in the folder the browser shows (FileBrowserListener.addFile)
            LineHeightCache.setFile(new File(settings.browserDirectory));
        }
        fileChooser = new FileChooserPanel<>(new FileChooserModel());
        if (settings.bookmarks != null) {
            fileChooser.setPathText(settings.bookmarks);
        }
        fileChooser.addListener(new FileBrowserListener(this));
        fileBrowser.add(fileChooser, BorderLayout.CENTER);
        projectSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), fileBrowser);
        projectSplitPane.setResizeWeight(0.5);
        windowSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, projectSplitPane, desktop);
        windowSplitPane.setDividerLocation(250);
        consolePanel = new ConsolePanel("Console", "Console", "Console");
        consolePane.add(consolePanel, BorderLayout.CENTER);
        bottomTabs.addTab("Console", consolePane);
        toolPanel = new ToolPanelImpl("Tools", "Tools");
        toolPane.add(toolPanel, BorderLayout.CENTER);
        bottomTabs.addTab("Tools", toolPane);
        outputPane.add(new OutputPanel(canvas).panel, BorderLayout.NORTH);
        outputPane.add(canvas, BorderLayout.CENTER);
        bottomTabs.addTab("Output", outputPane);
        bottomTabs.addTab("Debugger", debuggerPane);
        debugPanel = new DebugPanel2();
        debuggerPane.add(debugPanel, BorderLayout.CENTER);
        outputSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, windowSplitPane, bottomTabs);
        outputSplitPane.setResizeWeight(1.0);
        getContentPane().add(new ShortcutPanel(outputSplitPane), BorderLayout.CENTER);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        new DropTarget(desktop, DnDConstants.ACTION_COPY, new FileDropListener(fileDropHandler));

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(item("Open File...", OPEN_FILE));
        fileMenu.add(item("Open Project...", OPEN_PROJECT));
        fileMenu.add(item("New Project...", NEW_PROJECT));
        closeProjectItem = fileMenu.add(item("Close Project", CLOSE_PROJECT));
        fileMenu.add(item("Rename Project File...", RENAME_PROJECT));
        addFilesItem = fileMenu.add(item("Add Files to Project...", ADD_FILES));
        fileMenu.add(item("Delete...", DELETE_FILES));
        fileMenu.add(new JMenuItem("Page Setup...")).addActionListener(e -> new PrintSetupDialog(DefaultCharsets.getInstance(), this).setVisible(true));
        enableAction.putValue(Action.NAME, "Project Commands On");
        disableAction.putValue(Action.NAME, "Project Commands Off");
        ButtonGroup commandsGroup = new ButtonGroup();
        for (Action action : List.of(enableAction, disableAction)) {
            JRadioButtonMenuItem commandsItem = new JRadioButtonMenuItem(action);
            commandsGroup.add(commandsItem);
            fileMenu.add(commandsItem);
        }
        JMenu recentMenu = new JMenu("Recent Files");
        recentMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                recentMenu.removeAll();
                for (Object action : getRecentItems()) {
                    recentMenu.add((Action) action);
                }
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        fileMenu.add(recentMenu);
        fileMenu.addSeparator();
        JMenuItem exitItem = new JMenuItem(new CloseWindowAction(this));
        exitItem.setText("Exit");
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);

        JMenu viewMenu = new JMenu("View");
        viewMenu.add(item("Larger Font", FONT_LARGER));
        viewMenu.add(item("Smaller Font", FONT_SMALLER));
        viewMenu.add(item("Normal Font", FONT_NORMAL));
        JMenuItem iconSizeItem = new JMenuItem("Icon Size...");
        iconSizeItem.addActionListener(e -> {
            if (iconSizeDialog == null) {
                iconSizeDialog = new IconSizeDialog();
            }
            iconSizeDialog.showDialog(String.valueOf(BaseWindow.iconSize));
        });
        viewMenu.add(iconSizeItem);
        JMenu lookMenu = new JMenu("Look and Feel");
        for (UIManager.LookAndFeelInfo info : getLookAndFeels()) {
            JMenuItem lookItem = new JMenuItem(info.getName());
            lookItem.addActionListener(e -> applyLookAndFeel(info.getClassName(), info.getName(), this));
            lookMenu.add(lookItem);
        }
        viewMenu.add(lookMenu);
        menuBar.add(viewMenu);

        JMenu searchMenu = new JMenu("Search");
        searchMenu.add(item("Find in Files...", FIND_IN_FILES));
        menuBar.add(searchMenu);

        JMenu runMenu = new JMenu("Run");
        runMenu.add(item("Run File", RUN_FILE));
        runMenu.add(item("Run with Arguments...", RUN_WITH_ARGUMENTS));
        runMenu.addSeparator();
        runMenu.add(new JMenuItem("Highlight Output Lines...")).addActionListener(e -> highlightOutput());
        runMenu.add(new JMenuItem("Log Output to File...")).addActionListener(e -> logOutput());
        runMenu.add(new JMenuItem("Show Log in Tools Pane")).addActionListener(e -> showLog());
        runMenu.add(new JCheckBoxMenuItem("Run Hooks After Programs End")).addActionListener(
                e -> DisplayOptions.setAutoRun(((JCheckBoxMenuItem) e.getSource()).isSelected()));
        runMenu.add(item("Debug File", DEBUG_FILE));
        runMenu.add(new JMenuItem("Compile with Tools")).addActionListener(e -> runTools(ToolAction.Flag.COMPILE));
        runMenu.add(new JMenuItem("Run with Tools")).addActionListener(e -> runTools(ToolAction.Flag.RUN));
        runMenu.add(new JMenuItem("Debug with Tools")).addActionListener(e -> runTools(ToolAction.Flag.DEBUG));
        runMenu.add(item("Resume", RESUME));
        runMenu.add(item("Run to Cursor", RUN_TO_CURSOR));
        runMenu.add(item("Attach to VM...", ATTACH));
        runMenu.add(debugPanel.buildMenuItem(null));
        runMenu.add(new JMenuItem("Debugger Options...")).addActionListener(e -> debugPanel.showOptions());
        runMenu.add(new JMenuItem(new ToggleAction(this))).setText("Latest Document to Debugger");
        menuBar.add(runMenu);
        menuBar.add(debugPanel.newDebugMenu(null));
        debugPanel.bindKeys(getRootPane());

        menuBar.add(createWindowMenu());

        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.add(item("Regex Tester", REGEX_TEST));
        toolsMenu.add(new JMenuItem("Text Image...")).addActionListener(e -> ImageRenderer.showDialog(this));
        toolsMenu.add(new JMenuItem("Class and Method List...")).addActionListener(e -> new EntryEditorDialog(this, new StoredEntries(Preferences.userNodeForPackage(EntryStore.class), "entries")).showTitled(this, ""));
        toolsMenu.add(new JMenuItem("Path and Options...")).addActionListener(e -> new FileSelectionPanel(this, null, new PathCommandHandler(this)).showDialogRelativeTo(this));
        toolsMenu.add(item("Run Command Line...", RUN_COMMAND_LINE));
        JCheckBoxMenuItem inspectorItem = new JCheckBoxMenuItem("Focus Inspector");
        inspectorItem.setActionCommand(FOCUS_INSPECTOR);
        inspectorItem.addActionListener(this);
        toolsMenu.add(inspectorItem);
        toolsMenu.add(item("Temporary Pages...", TEMPORARY_PAGES));
        toolsMenu.add(item("File Options...", FILE_OPTIONS));
        toolsMenu.add(item("Bookmark Current Folder...", ADD_BOOKMARK));
        toolsMenu.add(item("Edit Bookmarks...", EDIT_BOOKMARKS));
        JMenu developerMenu = new JMenu("Developer");
        developerMenu.add(item("Export Icons...", EXPORT_ICONS));
        toolsMenu.add(developerMenu);
        addToolMenus(toolsMenu);
        menuBar.add(toolsMenu);

        JMenu helpMenu = new JMenu("Help");
        helpMenu.add(item("About", ABOUT));
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        Project.addFileListListener(new ProjectLoadCallbacks(this));
        Project.addFileListListener(new RecentFilesCallbacks(this));
        DefaultCharsets.getInstance().addListener(new ProjectCloseHandler(this));

        Rectangle bounds = LaunchOptions.getWindowBounds();
        if (bounds == null) {
            bounds = settings.bounds;
        }
        if (bounds != null) {
            setBounds(bounds);
        } else {
            setSize(1000, 700);
            setLocationRelativeTo(null);
        }
        if (settings.maximized) {
            setExtendedState(Frame.MAXIMIZED_BOTH);
        }
        updateActions();
        // the update check runs at start and then once an hour; it counts the days itself
        javax.swing.Timer updateTimer = new javax.swing.Timer(60 * 60 * 1000, e -> UpdateChecker.maybeCheck());
        updateTimer.setInitialDelay(0);
        updateTimer.start();
        projectView.addSessionListener(new ProcessAdapter() {
            @Override
            public void onStart(ProcessEvent event) {
                SwingUtilities.invokeLater(() -> {
                    // the session joins the panel of the main window, not one of a window built before it
                    if (instance != AppContext.this) {
                        return;
                    }
                    debugPanel.setSession(projectView);
                    bottomTabs.setSelectedComponent(debuggerPane);
                });
            }

            @Override
            public void onError(ProcessEvent event) {
                // the debugger panel tells of the errors of its session
                if (debugPanel.getSession() == null) {
                    SwingUtilities.invokeLater(() -> MessageDialog.showAlert(AppContext.this, event.getName()));
                }
            }
        });
    }

    private JMenuItem item(String text, String command) {
        JMenuItem menuItem = new JMenuItem(text);
        menuItem.setActionCommand(command);
        menuItem.addActionListener(this);
        return menuItem;
    }

    /** The main window, or {@code null} before it is built. */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Shows the window and puts back what the last run left: the open projects, the selected
     * row of the project tree and the dividers. From now on, later starts of the program hand
     * their files to this window.
     */
    void restoreState() {
        for (String name : settings.openProjects.getNames()) {
            openFile(new File(name), this, false, false, false, false, true);
        }
        setVisible(true);
        // The window may still get its final size from the window manager: till the timer
        // ends, a change of size leaves the dividers where they are put back.
        double projectWeight = projectSplitPane.getResizeWeight();
        double outputWeight = outputSplitPane.getResizeWeight();
        projectSplitPane.setResizeWeight(0);
        outputSplitPane.setResizeWeight(0);
        new OneShotTimer(LAYOUT_SETTLE_MILLIS, e -> {
            projectSplitPane.setResizeWeight(projectWeight);
            outputSplitPane.setResizeWeight(outputWeight);
        }).start();
        if (settings.outputDivider >= 0) {
            outputSplitPane.setDividerLocation(settings.outputDivider);
        } else {
            outputSplitPane.setDividerLocation(0.75);
        }
        SwingUtilities.invokeLater(new DividerUpdateTask(this,
                settings.windowDivider < 0 ? Integer.MAX_VALUE : settings.windowDivider,
                settings.projectDivider < 0 ? Integer.MAX_VALUE : settings.projectDivider));
        TreePath path = settings.selectedPath == null ? null : tree.findPath(new File(settings.selectedPath));
        if (path != null) {
            SwingUtilities.invokeLater(new SelectTreePathTask(this, path));
        }
        InstanceService.listen(instanceCallbacks);
    }

    /** Handles the commands of the menu bar, and those that other windows pass on. */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command == null) {
            return;
        }
        switch (command) {
            case OPEN_FILE -> {
                JFileChooser chooser = new JFileChooser(getDefaultFolder());
                chooser.setMultiSelectionEnabled(true);
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    openFiles(List.of(chooser.getSelectedFiles()), false, -1);
                }
            }
            case OPEN_PROJECT -> {
                JFileChooser chooser = new JFileChooser(getDefaultFolder());
                String suffix = Project.getSuffix().substring(1);
                chooser.setFileFilter(new FileNameExtensionFilter(suffix, suffix));
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    openFile(chooser.getSelectedFile(), this, true, true, true, true, false);
                }
            }
            case CLOSE_PROJECT -> {
                if (project != null && debugPanel.confirmClose(this, project)) {
                    closeProject(project, true, false);
                }
            }
            case NEW_PROJECT -> {
                NewProjectWizard wizard = new NewProjectWizard(this, getDefaultFolder(), true);
                wizard.setModal(true);
                wizard.pack();
                wizard.setLocationRelativeTo(this);
                wizard.setVisible(true);
                wizard.dispose();
            }
            case ADD_FILES -> {
                Project target = project;
                if (target != null) {
                    ExtraOptionDialog chooser = new ExtraOptionDialog(this);
                    chooser.setMultiSelectionEnabled(true);
                    chooser.setCurrentDirectory(target.getFile().getParentFile());
                    chooser.getDialog().setModal(true);
                    chooser.addActionListener(event -> {
                        if (JFileChooser.APPROVE_SELECTION.equals(event.getActionCommand())) {
                            chooser.setDialogVisible(false);
                            addFiles(target, chooser);
                        }
                    });
                    chooser.setDialogVisible(true);
                }
            }
            case FONT_LARGER -> step(ChangeEvent3.UP);
            case FONT_SMALLER -> step(ChangeEvent3.DOWN);
            case FONT_NORMAL -> step(ChangeEvent3.ZERO);
            case REGEX_TEST -> {
                RegexTestDialog dialog = new RegexTestDialog(this);
                dialog.setLocationRelativeTo(this);
                dialog.setVisible(true);
            }
            case RENAME_PROJECT -> {
                if (project != null) {
                    RenameFileDialog.showFor(this, project);
                }
            }
            case FOCUS_INSPECTOR -> {
                if (inspector == null) {
                    inspector = new ComponentInspector(this);
                }
                inspector.setActive(((JCheckBoxMenuItem) e.getSource()).isSelected());
            }
            case TEMPORARY_PAGES -> showPages();
            case ADD_BOOKMARK -> {
                File folder = fileChooser.getCurrentDirectory();
                if (folder != null) {
                    fileChooser.getBookmarks().addEntry(this, folder.getName(), folder.getAbsolutePath());
                }
            }
            case EDIT_BOOKMARKS -> fileChooser.getBookmarks().editEntries(this);
            case EXPORT_ICONS -> IconExporter.showExportDialog();
            case FILE_OPTIONS -> {
                if (fileOptions == null) {
                    fileOptions = new OptionsDialog(this, this);
                    fileOptions.getFrame().pack();
                    fileOptions.getFrame().setLocationRelativeTo(this);
                }
                fileOptions.setVisible(true);
            }
            case ABOUT -> TextDialog.showTextDialog(this, "About", getInfoText());
            case FIND_IN_FILES -> searchDialog = FileSearchCommand.showDialog(this, getDefaultFolder(), searchDialog);
            case DELETE_FILES -> {
                File selected = getSelectedFile();
                List<File> files = new ArrayList<>();
                if (selected != null) {
                    files.add(selected);
                } else {
                    JFileChooser chooser = new JFileChooser(getDefaultFolder());
                    chooser.setMultiSelectionEnabled(true);
                    if (chooser.showDialog(this, "Delete") == JFileChooser.APPROVE_OPTION) {
                        files.addAll(List.of(chooser.getSelectedFiles()));
                    }
                }
                FileDeleter2.deleteFiles(files, this, this, new ProjectCallback(this, new boolean[1]));
                files.forEach(fileChooser::fileDeleted);
            }
            case RUN_FILE, DEBUG_FILE -> {
                File file = getSelectedFile();
                DisplayOptions options = DisplayOptions.forFile(file);
                if (options == null && file != null) {
                    options = new DisplayOptions(file);
                }
                FileOpener2.openFile(project, options, file, -1, this, null,
                        command.equals(DEBUG_FILE) ? EnumSet.of(RunFlag.DEBUG) : EnumSet.noneOf(RunFlag.class), null, 0);
            }
            case RESUME -> projectView.resume();
            case RUN_TO_CURSOR -> {
                FileLocation location = DisplayOptions.parseLocation(projectView.getSelectedText());
                if (location != null) {
                    projectView.setLimit(location.getFile(), location.getLine());
                }
            }
            case ATTACH -> {
                String address = JOptionPane.showInputDialog(this, "Host and port of the waiting program:",
                        "localhost:8000");
                Matcher port = address == null ? null : Pattern.compile("(.*):(\\d+)").matcher(address.trim());
                if (port != null && port.matches()) {
                    projectView.attach(port.group(1), Integer.parseInt(port.group(2)), 0);
                }
            }
            case RUN_WITH_ARGUMENTS -> {
                RunConfigDialog dialog = new RunConfigDialog(this, getSelectedFile(), project, null);
                dialog.setLocationRelativeTo(this);
                dialog.setVisible(true);
            }
            case RUN_COMMAND_LINE -> {
                ExpansionInput.setLabelText("Command line:");
                String line = (String) JOptionPane.showInputDialog(this, ExpansionInput.getLabelText(),
                        "Run Command Line", JOptionPane.PLAIN_MESSAGE, null, null, ExpansionInput.getDefaultText());
                if (line != null && !line.isBlank()) {
                    ExpansionInput.setDefaultText(line);
                    runCommandLine(line);
                }
            }
            default -> {
                // a command of another window that the main window does not know
            }
        }
    }

    /** Shows the list of the temporary pages; they open in document windows. */
    void showPages() {
        if (pageManager == null) {
            pageManager = new PageManager(new PageView(this));
        }
        if (pageManager.dialog == null) {
            pageManager.dialog = new PageListDialog(pageManager, this);
            pageManager.dialog.setLocationRelativeTo(this);
        }
        pageManager.dialog.setVisible(true);
    }

    /** The mode of the actions. */
    public ActionMode getMode() {
        return AppController.getInstance().getMode();
    }

    /** Whether a program or an operation runs now. */
    public boolean isBusy() {
        return AppController.getInstance().isActive();
    }

    /** Whether a program or an operation runs now. */
    public static boolean isRunning() {
        return AppController.getInstance().isActive();
    }

    /** Whether the main window is built and shown. */
    public static boolean isReady() {
        return instance != null && instance.isShowing();
    }

    /** Whether the program was started with assertions on, as in a debug build. */
    public static boolean isDebugBuild() {
        return AppContext.class.desiredAssertionStatus();
    }

    /** The project the commands work on, or {@code null}. */
    public Project getCurrentProject() {
        return project;
    }

    /** The charset of files that do not name their own. */
    public Charset getCharset() {
        return DefaultCharsets.getDefaultCharset();
    }

    /** The folder of the file or project opened last, or {@code null}. */
    public String getDirectory() {
        return directory == null ? "" : directory.getPath();
    }

    /**
     * The file that Run File and Delete work on: the file selected in the project tree, or else
     * the file of the active document window; {@code null} when there is none.
     */
    File getSelectedFile() {
        if (tree.getSelectedObject() instanceof File file) {
            return file;
        }
        return getActiveFile();
    }

    /** The file of the active document window, or {@code null} when there is none. */
    private File getActiveFile() {
        for (Map.Entry<File, JInternalFrame> entry : documents.entrySet()) {
            if (entry.getValue() == activeView) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The folder that file choosers start in. */
    public File getDefaultFolder() {
        return directory != null ? directory : new File(System.getProperty("user.home"));
    }

    /** The address of the API documentation of the Java platform, ending with a slash. */
    public String getDocBaseUrl() {
        return "https://docs.oracle.com/en/java/javase/" + Runtime.version().feature() + "/docs/api/java.base/";
    }

    /** The object of the selected row of the project tree, or {@code null}. */
    public Object getSelection() {
        return tree.getSelectedObject();
    }

    /** A description of the program and of the state of the main window. */
    public String getInfoText() {
        StringBuilder text = new StringBuilder();
        String name = AppInfo.getAppName();
        String version = AppContext.class.getPackage().getImplementationVersion();
        if (name != null || version != null) {
            text.append(name == null ? "" : name).append(' ').append(version == null ? "" : version).append('\n');
        }
        text.append("Java ").append(System.getProperty("java.version")).append(", ")
                .append(System.getProperty("java.vendor")).append('\n');
        text.append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version"))
                .append(", ").append(System.getProperty("os.arch")).append('\n');
        text.append(UIManager.getLookAndFeel().getName()).append('\n');
        text.append(Project.getAll().size()).append(" projects open, ")
                .append(documents.size()).append(" documents open");
        return text.toString();
    }

    /**
     * Opens a project file: the project is opened, shown in the project tree and becomes the
     * project the commands work on.
     * @param file the project file.
     * @param parent the parent of the messages.
     * @param select whether the project is selected in the project tree.
     * @param remember whether the project file goes into the recent files.
     * @param showErrors whether to tell the user when the file is not a project file.
     * @param setCurrent whether the project becomes the one the commands work on.
     * @param quiet whether to open it without changing the folder of the choosers.
     * @return whether the project is open.
     */
    public boolean openFile(File file, Component parent, boolean select, boolean remember, boolean showErrors,
            boolean setCurrent, boolean quiet) {
        Project opened = Project.load(file);
        if (opened == null) {
            if (showErrors) {
                JOptionPane.showMessageDialog(parent, file.getPath(), null, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        if (!Project.getAll().contains(opened)) {
            opened.getSettings().addListener(new OwnerCloseListener(opened));
        }
        opened.register(this);
        if (setCurrent || project == null) {
            project = opened;
        }
        if (!quiet) {
            directory = opened.getFile().getParentFile();
        }
        if (remember) {
            recentFiles.add(opened.getFile().getPath());
        }
        tree.refresh();
        if (select) {
            TreePath path = tree.findPath(opened.getFile());
            if (path != null) {
                tree.setSelectionPath(path);
            }
        }
        updateActions();
        return true;
    }

    /** Opens a file, a project file as a project. */
    public void openFile(File file) {
        openFiles(List.of(file), false, -1);
    }

    /**
     * Opens a file at a line and a column, both counted from 1, on the event thread; it may
     * be called from any thread.
     */
    public void openFile(String name, int line, char column) {
        SwingUtilities.invokeLater(new OpenFileTask(this, new File(name), 0, null, null, line, line, column));
    }

    /**
     * Opens files: project files as projects, the other files in document windows.
     * @param readOnly whether the documents are only to be read. The document windows show
     *        every file read-only until the editor is joined.
     * @param line the line to show, counted from 1, or -1.
     */
    public void openFiles(List<? extends File> files, boolean readOnly, int line) {
        for (File file : files) {
            if (Project.isProjectFile(file)) {
                openFile(file, this, true, true, true, true, false);
            } else if (file.isFile()) {
                if (file.getName().endsWith(".java") && !Project.getAll().isEmpty()
                        && Project.findProjects(file).isEmpty()) {
                    chooseProject(file);
                }
                openDocument(file, line, 1);
            }
        }
    }

    /**
     * Opens a file for {@link OpenFileCallback}: a project file as a project, another file in a
     * document window (see {@link #openFiles}), its window at a place among the document windows.
     * @param activate whether the window comes to the front; else the window that was in front stays there.
     * @param index the place of the window among the document windows, counted from 0; a place past
     *        the last is after the last.
     */
    void openFileInternal(String path, boolean readOnly, boolean activate, int index) {
        File file = canonical(new File(path));
        JInternalFrame front = activeView;
        openFiles(List.of(file), readOnly, -1);
        JInternalFrame frame = documents.remove(file);
        if (frame == null) {
            return;
        }
        List<Map.Entry<File, JInternalFrame>> windows = new ArrayList<>(documents.entrySet());
        windows.add(Math.max(0, Math.min(index, windows.size())), Map.entry(file, frame));
        documents.clear();
        for (Map.Entry<File, JInternalFrame> window : windows) {
            documents.put(window.getKey(), window.getValue());
        }
        if (!activate && front != null && front != frame && documents.containsValue(front)) {
            showFrame(front);
        }
    }

    /** The document windows by their place, as the tabs that {@link OpenFileCallback} shows. */
    final DocumentTabs tabs = new DocumentTabs();

    final class DocumentTabs {
        /**
         * Brings the document window at the place (counted from 0, in the order of the Window
         * menu) to the front; nothing when there is none.
         * @param flags the three flags of a tab's activation, all off from {@link OpenFileCallback}:
         *        a document window has nothing that they change.
         */
        void activateTab(int index, boolean... flags) {
            List<JInternalFrame> windows = new ArrayList<>(documents.values());
            if (index >= 0 && index < windows.size()) {
                showFrame(windows.get(index));
            }
        }

        /** Brings the commands that depend on the window in front up to date. */
        void refresh() {
            refreshState(false, false);
        }
    }

    /** Shows a file in an editor window, the one it already has if it is open. */
    void openDocument(File file, int line, int column) {
        File key = canonical(file);
        JInternalFrame frame = documents.get(key);
        if (frame == null) {
            DisplayOptions options = DisplayOptions.openEditor(key.getPath(), -1, EnumSet.noneOf(OpenFlag.class), this,
                    0L, -1);
            EditorPane pane = options == null ? null : options.createEditor(this);
            if (pane == null) {
                return;
            }
            new DropTarget(pane.text, DnDConstants.ACTION_COPY, new FileDropListener(fileDropHandler));
            BaseWindow window = new BaseWindow(key.getName(), null, 0, ComponentType.DEFAULT_ICON, 0, -1);
            window.getContentComponent().add(pane);
            window.setDesktopSize(600, 400);
            window.attach();
            frame = window.internalFrame;
            options.frame = frame;
            int offset = 20 * (documents.size() % 10);
            frame.setBounds(offset, offset, 600, 400);
            frame.addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameClosed(InternalFrameEvent e) {
                    documents.values().remove(e.getInternalFrame());
                    if (activeView == e.getInternalFrame()) {
                        activeView = null;
                    }
                }

                @Override
                public void internalFrameActivated(InternalFrameEvent e) {
                    activeView = e.getInternalFrame();
                    updateActions();
                }
            });
            documents.put(key, frame);
            if (frame.isSelected()) {
                activeView = frame;
            }
        }
        directory = key.getParentFile();
        recentFiles.add(key.getPath());
        if (line > 0) {
            JTextComponent text = textOf(frame).text;
            Element root = text.getDocument().getDefaultRootElement();
            Element lineElement = root.getElement(Math.min(line, root.getElementCount()) - 1);
            text.setCaretPosition(Math.min(lineElement.getStartOffset() + Math.max(column - 1, 0),
                    lineElement.getEndOffset() - 1));
        }
        showFrame(frame);
    }

    private static EditorPane textOf(JInternalFrame frame) {
        return (EditorPane) ((DesktopFrame) frame).getWindow().getContentComponent().getComponent(0);
    }

    /**
     * Lets the user pick one of the document windows from a list of their files, and brings
     * it to the front. The document windows show their files read-only.
     */
    void selectDocument() {
        List<PathLabel> labels = new ArrayList<>();
        for (File file : documents.keySet()) {
            labels.add(new PathLabel(file, false, true));
        }
        if (labels.isEmpty()) {
            return;
        }
        PathLabel chosen = ListChooser.chooseFromList(labels, true, this);
        JInternalFrame frame = chosen == null ? null : documents.get(chosen.getFile());
        if (frame != null) {
            showFrame(frame);
        }
    }

    /**
     * The internal frame of the next (or previous) window after a window, in the order the
     * windows were opened, that is shown on the document area; {@code null} if there is none
     * that way. For {@link FrameDesktopPane#selectFrame}.
     */
    JInternalFrame findFrame(BaseWindow window, boolean forwards) {
        List<BaseWindow> windows = BaseWindow.openWindows;
        int step = forwards ? 1 : -1;
        for (int i = windows.indexOf(window) + step; i >= 0 && i < windows.size(); i += step) {
            JInternalFrame frame = windows.get(i).internalFrame;
            if (frame != null && frame.getDesktopPane() == desktop) {
                return frame;
            }
        }
        return null;
    }

    static void showFrame(JInternalFrame frame) {
        try {
            frame.setIcon(false);
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame stays as it is
        }
        frame.toFront();
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    /** Whether a file is open in a document window. */
    public static boolean isOpen(File file) {
        return instance != null && instance.documents.containsKey(canonical(file));
    }

    /** Whether the program opens a file. */
    public static boolean isSupportedFile(File file) {
        return file != null && file.isFile();
    }

    /** Reads every open document again, as after a change of the charset. */
    public void reloadAll() {
        for (File file : documents.keySet()) {
            DisplayOptions options = DisplayOptions.forFile(file);
            if (options != null) {
                options.read(this);
            }
        }
    }

    /** An editor window shows another file now, after a Save As. */
    void renameDocument(File old, File renamed) {
        JInternalFrame frame = documents.remove(old);
        if (frame != null) {
            documents.put(renamed, frame);
            recentFiles.add(renamed.getPath());
        }
    }

    /** Shows the state of an editor window: its title, marked while it has unsaved changes. */
    static void updateView(DisplayOptions options) {
        options.updateStatus();
    }

    /** Shows one item of the state of an editor window; the title is the only one. */
    static void updateViewItem(DisplayOptions options, int item, boolean flag) {
        updateView(options);
    }

    /**
     * Closes a project: it is closed, leaves the project tree and the commands no longer work
     * on it.
     * @param save whether to write the project file first.
     * @param quiet whether to close it without a message when it cannot be written.
     */
    public void closeProject(Project closed, boolean save, boolean quiet) {
        if (save && !closed.save() && !quiet) {
            JOptionPane.showMessageDialog(this, closed.getFile().getPath(), null, JOptionPane.ERROR_MESSAGE);
        }
        closed.unregister();
        if (closed.window != null) {
            closed.window.dispose();
        }
        if (closed.equals(project)) {
            List<Project> open = Project.getAll();
            project = open.isEmpty() ? null : open.get(0);
        }
        tree.refresh();
        updateActions();
    }

    /**
     * Adds the files chosen in an add chooser to a project, as tests if its extra box is
     * checked; in the chooser's other mode, opens them instead.
     */
    void addFiles(Project target, ExtraOptionDialog chooser) {
        List<File> chosen = new ArrayList<>(List.of(chooser.getSelectedFiles()));
        if (chosen.isEmpty() && chooser.getSelectedFile() != null) {
            chosen.add(chooser.getSelectedFile());
        }
        if (!chooser.isAddMode()) {
            openFiles(chosen, false, -1);
            return;
        }
        for (File file : chosen) {
            target.addFile(file, chooser.isExtraChecked(), true);
        }
        refreshState(true, false);
        fileChooser.fileModified(target.getFile().getParentFile());
    }

    /**
     * Drops what the main window shows of a project, after its files changed, and shows it
     * again as it is now.
     * @param save whether to write the project file first.
     * @param quiet whether to do it without a message when it cannot be written.
     */
    public void unloadProject(Project changed, boolean save, boolean quiet) {
        if (save && !changed.save() && !quiet) {
            JOptionPane.showMessageDialog(this, changed.getFile().getPath(), null, JOptionPane.ERROR_MESSAGE);
        }
        tree.refresh();
    }

    /** Brings the state of the window up to date, without reading the project tree again. */
    public void refresh() {
        refreshState(false, false);
    }

    /** The plugin tools: {@code getTools()} lists them, {@code getTool(id)} finds one. */
    public ToolLoader getToolRegistry() {
        return toolRegistry;
    }

    /**
     * The tools folders of the install folder and of the data folder, and the archives in them,
     * where plugin tools are found.
     */
    private static List<ClassSource> toolSources() {
        List<ClassSource> sources = new ArrayList<>();
        for (File base : new File[] {ProjectPaths.getRootDir(), AppDirs.getDataDir()}) {
            if (base == null) {
                continue;
            }
            File toolDir = new File(base, "tools");
            sources.add(new FileSource(toolDir));
            File[] archives = toolDir.listFiles((dir, name) -> name.endsWith(".jar") || name.endsWith(".zip"));
            if (archives != null) {
                for (File archive : archives) {
                    sources.add(new FileSource(archive));
                }
            }
        }
        return sources;
    }

    /**
     * Prints what the tool loader reports. The loader splits its reports at a separator that is
     * blank, so the pieces are put together again.
     */
    private static void printToolMessages(String[] lines) {
        System.err.println(String.join("", lines));
    }

    /**
     * Puts the menu of each loaded tool (through its {@link ToolActionBinder}) at the end of the
     * menu, and its buttons on the tool bar. An item or button acts once the user allowed its tool.
     */
    private void addToolMenus(JMenu toolsMenu) {
        List<Tool> tools = toolRegistry.getTools();
        if (!tools.isEmpty()) {
            toolsMenu.addSeparator();
        }
        for (Tool tool : tools) {
            ToolActionBinder binder;
            try {
                binder = new ToolActionBinder(tool, new ActionContextProvider2(this));
            } catch (ToolException e) {
                printToolMessages(new String[] {tool.getMenuName() + ": " + e.getMessage()});
                continue;
            }
            toolBinders.put(binder, tool);
            for (Component item : binder.getMenu().getMenuComponents()) {
                if (item instanceof AbstractButton button) {
                    button.setModel(new ApprovedModel(tool));
                }
            }
            toolsMenu.add(binder.getMenu());
            List<ToolbarButton> buttons = new ArrayList<>(binder.getToolbarItems());
            buttons.addAll(binder.getProjectItems());
            for (ToolbarButton button : buttons) {
                button.setModel(new ApprovedModel(tool));
                toolBar.add(button);
            }
        }
        toolBar.setVisible(toolBar.getComponentCount() > 0);
    }

    /** A button model whose button acts only once the user allowed the tool. */
    private static final class ApprovedModel extends DefaultButtonModel {
        private final Tool tool;

        ApprovedModel(Tool tool) {
            this.tool = tool;
        }

        @Override
        protected void fireActionPerformed(ActionEvent e) {
            if (ToolApprovals.requestApproval(tool)) {
                super.fireActionPerformed(e);
            }
        }
    }

    /**
     * Brings the state of the window up to date.
     * @param reloadTree whether to read the project tree again.
     * @param showProject whether to select the current project in the project tree.
     */
    public void refreshState(boolean reloadTree, boolean showProject) {
        if (reloadTree) {
            tree.refresh();
        }
        if (showProject && project != null) {
            TreePath path = tree.findPath(project.getFile());
            if (path != null) {
                tree.setSelectionPath(path);
            }
        }
        updateActions();
        if (isShowing()) {
            tree.repaint();
        } else {
            repaintPending = true;
        }
    }

    /** Lays the window out again after it changed while it was not shown. */
    public void updateLayout() {
        repaintPending = false;
        getContentPane().validate();
    }

    /** Enables the commands that need an open project when one is open. */
    void updateActions() {
        closeProjectItem.setEnabled(itemsEnabled && project != null);
        addFilesItem.setEnabled(itemsEnabled && project != null);
        enableAction.putValue(Action.SELECTED_KEY, itemsEnabled);
        disableAction.putValue(Action.SELECTED_KEY, !itemsEnabled);
        if (!toolBinders.isEmpty()) {
            ActionContext conditions = createMenuContext();
            for (ToolActionBinder binder : toolBinders.keySet()) {
                binder.applyConditions(conditions);
            }
        }
    }

    /** Enables or disables the commands that need an open project. */
    public static void setActionsEnabled(boolean enabled) {
        if (instance != null) {
            instance.itemsEnabled = enabled;
            instance.updateActions();
        }
    }

    /** The text of an output link: the file, resolved against the current folder, and the line. */
    String formatLocation(String fileName, String line) {
        File file = new File(fileName);
        if (!file.isAbsolute() && directory != null) {
            file = new File(directory, fileName);
        }
        return file.getPath() + ":" + line;
    }

    /**
     * Opens the files dropped on a panel.
     * @param panel the number of the panel, from {@link #panelIndices}.
     */
    void handleFileDrop(DropTargetDropEvent event, int panel) {
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        List<File> files = FileDropListener.extractFiles(event);
        event.dropComplete(files != null);
        if (files != null) {
            openFiles(files, false, -1);
        }
    }

    /** Lets files be dropped on the title-bar panel of a window: they open (see {@link #handleFileDrop}). */
    void addDropPanel(TitleBarButtons panel) {
        panelIndices.put(panel, panelCount++);
        new DropTarget(panel, DnDConstants.ACTION_COPY, new FileDropListener2(this, panel));
    }

    /** Brings a component of the main window to the user: its pane is selected. */
    public void activate(Component component) {
        for (int i = 0; i < bottomTabs.getTabCount(); i++) {
            Component tab = bottomTabs.getComponentAt(i);
            if (tab == component || SwingUtilities.isDescendingFrom(component, tab)) {
                bottomTabs.setSelectedIndex(i);
            }
        }
        toFront(this);
    }

    /** Shows the main window and brings it to the user. */
    public static void activate() {
        if (instance != null) {
            instance.setVisible(true);
            toFront(instance);
        }
    }

    /** Brings the main window above the other windows, restored if it was iconified. */
    public static void toFront(AppContext app) {
        if ((app.getExtendedState() & Frame.ICONIFIED) != 0) {
            app.setExtendedState(app.getExtendedState() & ~Frame.ICONIFIED);
        }
        app.toFront();
        app.requestFocus();
    }

    /** The window that is active now, or the main window. */
    public static Window getActiveParent() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active != null ? active : instance;
    }

    /**
     * Shows a help topic.
     * @param topic the topic, or {@code null} for the program's description.
     * @param parent the component the help is for.
     * @param modal whether to wait until the help is closed; the help dialog always waits.
     */
    public static void show(String topic, Component parent, boolean modal) {
        String text = instance == null ? "" : instance.getInfoText();
        TextDialog.showTextDialog(parent, topic == null || topic.isEmpty() ? "Help" : topic, text);
    }

    /** Shows the help of the program. */
    public void openHelp() {
        show(null, this, false);
    }

    /** Changes the size of the fonts by one step, or back to the normal size. */
    public static void step(ChangeEvent3 change) {
        float scale = switch (change) {
            case UP -> settings.fontScale * FONT_STEP;
            case DOWN -> settings.fontScale / FONT_STEP;
            case ZERO -> 1f;
        };
        settings.fontScale = Math.max(0.5f, Math.min(scale, 4f));
        FontScaler.setScale(settings.fontScale, true);
        UiRefresher.refreshAll();
    }

    /** Writes a message to standard output. */
    public static void printMessage(String message, int level) {
        System.out.println(message);
    }

    /**
     * Writes a message to the log of the program.
     * @param error the error the message is about, or {@code null}.
     * @param level 0 for information, more for a warning.
     */
    public static void logMessage(String message, Throwable error, int level) {
        String text = error == null ? message : message + ": " + ExceptionMessages.messageOf(error);
        if (level > 0) {
            Logger.warn(text);
        } else {
            Logger.log(text);
        }
    }

    /** The class of the look and feel in use. */
    public String getLookAndFeelName() {
        return UIManager.getLookAndFeel().getClass().getName();
    }

    /** The looks and feels that can be chosen. */
    public static UIManager.LookAndFeelInfo[] getLookAndFeels() {
        return UIManager.getInstalledLookAndFeels();
    }

    /**
     * Takes a look and feel into use, for every window, and keeps it for the next run.
     * @param className the class of the look and feel.
     * @param name the name of the look and feel.
     * @param parent the parent of the message if it cannot be used.
     * @return the look and feel, or {@code null} if it cannot be used.
     */
    public LookAndFeel applyLookAndFeel(String className, String name, Component parent) {
        try {
            UIManager.setLookAndFeel(className);
        } catch (ReflectiveOperationException | UnsupportedLookAndFeelException | ClassCastException e) {
            JOptionPane.showMessageDialog(parent, ExceptionMessages.messageOf(e), name, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        settings.lookAndFeel = className;
        if (settings.fontScale != 1f) {
            FontScaler.setScale(settings.fontScale, true);
        }
        UiRefresher.refreshAll();
        return UIManager.getLookAndFeel();
    }

    /** The menu of the document windows: an item for each, which brings it to the front. */
    public static JMenu createWindowMenu() {
        JMenu menu = new JMenu("Window");
        menu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                menu.removeAll();
                if (instance == null) {
                    return;
                }
                for (JInternalFrame frame : instance.documents.values()) {
                    JMenuItem windowItem = new JMenuItem(frame.getTitle());
                    windowItem.addActionListener(event -> showFrame(frame));
                    menu.add(windowItem);
                }
                if (!instance.documents.isEmpty()) {
                    menu.addSeparator();
                }
                JMenuItem chooseItem = new JMenuItem("Select Window...");
                chooseItem.addActionListener(event -> instance.selectDocument());
                chooseItem.setEnabled(!instance.documents.isEmpty());
                menu.add(chooseItem);
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }

    /** The entries of a menu of the recent files that still exist: an action for each, which opens it. */
    public static Object[] getRecentItems() {
        List<Action> actions = new ArrayList<>();
        for (String name : settings.recentFiles.getNames()) {
            File file = new File(name);
            if (!file.exists()) {
                continue;
            }
            actions.add(new AbstractAction(file.getName()) {
                {
                    putValue(Action.SHORT_DESCRIPTION, name);
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (instance != null) {
                        instance.openFiles(List.of(file), false, -1);
                    }
                }
            });
        }
        return actions.toArray();
    }

    /**
     * Ends the program: the layout of the window, the open projects and the settings are kept
     * for the next run, and the projects are closed.
     */
    public void quit() {
        settings.maximized = (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
        if (!settings.maximized) {
            settings.bounds = getBounds();
        }
        settings.windowDivider = windowSplitPane.getDividerLocation();
        settings.projectDivider = projectSplitPane.getDividerLocation();
        settings.outputDivider = outputSplitPane.getDividerLocation();
        File browsed = fileChooser.getCurrentDirectory();
        settings.browserDirectory = browsed == null ? null : browsed.getPath();
        settings.bookmarks = fileChooser.getPathText();
        Object selected = tree.getSelectedObject();
        settings.selectedPath = selected instanceof Project p ? p.getFile().getPath()
                : selected instanceof File f ? f.getPath() : null;
        List<Project> open = Project.getAll();
        settings.openProjects.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            settings.openProjects.add(open.get(i).getFile().getPath(), Integer.MAX_VALUE);
        }
        for (Project p : open) {
            p.unregister();
        }
        settings.save();
        unloadTools();
        dispose();
        System.exit(0);
    }

    /** The Find in Files dialog, kept with its recent patterns once it was shown. */
    private SearchDialog searchDialog;

    /**
     * Asks for a regular expression, showing the recent output, and marks the runs of output lines
     * that match it in the console and the tool pane.
     */
    void highlightOutput() {
        Object regex = JOptionPane.showInputDialog(this, consolePanel.getRecentText(), "Highlight Output Lines",
                JOptionPane.PLAIN_MESSAGE, null, null, highlightRegex);
        if (regex == null) {
            return;
        }
        highlightRegex = regex.toString();
        try {
            consolePanel.start();
            consolePanel.highlightMatches(highlightRegex);
            toolPanel.highlightMatches(highlightRegex);
        } catch (PatternSyntaxException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Asks for a file and tees the console's output to it from now on. */
    void logOutput() {
        JFileChooser chooser = new JFileChooser(logFile == null ? getDefaultFolder() : logFile.getParentFile());
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            logFile = chooser.getSelectedFile();
            consolePanel.startLogging(logFile, logFile.getPath(), 0, project, null, null);
        }
    }

    /** Shows the log file in the tool pane. */
    void showLog() {
        if (logFile != null) {
            toolPanel.open(logFile, logFile.getName(), 0, project, logFile.getParentFile(), null);
            bottomTabs.setSelectedComponent(toolPane);
        }
    }

    /**
     * Asks which project a source file that no open project holds belongs to. The chosen project
     * becomes the one the commands work on; it takes the file in if the choice is to be remembered.
     * It is asked only while a project is open: the picker's buttons that open or make a project
     * compare hidden commands, so with no project to list it could not act.
     */
    void chooseProject(File file) {
        FilePickerDialog picker = new FilePickerDialog(this, file, DisplayOptions.charsetOf(file));
        picker.pack();
        picker.setLocationRelativeTo(this);
        picker.setVisible(true);
        Project chosen = picker.getSelected();
        if (chosen != null) {
            project = chosen;
            if (picker.isRememberChoice()) {
                chosen.addFile(file, false, true);
            }
            refreshState(true, true);
        }
    }

    /**
     * The prefix of the mirror that updates are taken from instead of the update server, or
     * {@code null} when there is none; an empty prefix means no automatic download. It is kept in
     * the settings ({@code mirrorPrefix}).
     */
    public String getMirrorPrefix() {
        return settings.mirrorPrefix;
    }

    /** The companion classes (named {@code Outer_x}) of the classes in the tool sources, by their enclosing name. */
    private final ClassIndex classIndex = new ClassIndex(AppContext::printToolMessages, toolSources());

    /** The index of the companion classes of the tool sources. */
    public ClassIndex getClassIndex() {
        return classIndex;
    }

    /** The debugger panel, in the Debugger tab. */
    DebugPanel2 debugPanel;

    /** The canvas windows by their place, in the order they were registered. */
    private final Map<BaseWindow.Location, WorkspaceWindow> canvasWindows = new LinkedHashMap<>();

    /** The slots (1 and up) of the pinned canvas windows by their place; others have none (0). */
    private final Map<BaseWindow.Location, Integer> canvasSlots = new HashMap<>();

    /** The debugger panel, whose actions and menus the canvas windows share. */
    public DebugPanel2 getActionRegistry() {
        return debugPanel;
    }

    /** The bookmarks of the file browser, which the canvas windows' Help menus list. */
    public EntryManager getMenuRegistry() {
        return fileChooser.getBookmarks();
    }

    /** An action for each canvas window, which brings it to the front. */
    public static Object[] getMenuItems() {
        List<Action> actions = new ArrayList<>();
        if (instance != null) {
            for (WorkspaceWindow window : instance.canvasWindows.values()) {
                actions.add(new AbstractAction(window.getTitle()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        window.activate();
                    }
                });
            }
        }
        return actions.toArray();
    }

    /** Runs a help command of a canvas window: shows its topic. */
    static void runCommand(String command, JPanel parent, boolean modal) {
        show(command, parent, modal);
    }

    /** A canvas window has a new title: its item in the window lists shows it. */
    void updateWindow(String title, ParentPanel panel, Rectangle bounds) {
        panel.view.menuItems[0].setText(title);
        if (bounds != null) {
            panel.view.menuItems[0].setToolTipText(bounds.width + "x" + bounds.height);
        }
    }

    /** A canvas window that is not pinned: listed, without a slot. */
    void register(WorkspaceWindow window, BaseWindow.Location location) {
        canvasWindows.put(location, window);
        canvasSlots.remove(location);
    }

    /** A canvas window pinned to its canvas: listed, in the first free slot. */
    void register(DebugViewer owner, WorkspaceWindow window, BaseWindow.Location location) {
        canvasWindows.put(location, window);
        if (!canvasSlots.containsKey(location)) {
            int slot = 1;
            while (canvasSlots.containsValue(slot)) {
                slot++;
            }
            canvasSlots.put(location, slot);
        }
    }

    /** The slot of a pinned canvas window, or 0. */
    int getSlot(BaseWindow.Location location) {
        return canvasSlots.getOrDefault(location, 0);
    }

    /** The debug session ended: the canvases let go of it. */
    static void clearState() {
        if (instance != null) {
            instance.canvas.setSettings(null);
        }
        ParentPanel.refreshWindows(null);
    }

    /**
     * The tree of the open projects, each with its files.
     */
    static final class ProjectTree extends JTree {
        private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        private final DefaultTreeModel model = new DefaultTreeModel(root);

        ProjectTree() {
            setModel(model);
            setRootVisible(false);
            setShowsRootHandles(true);
        }

        /** Shows the open projects and their files as they are now; the selection stays. */
        void refresh() {
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this::refresh);
                return;
            }
            Object selected = getSelectedObject();
            root.removeAllChildren();
            for (Project p : Project.getAll()) {
                List<RelativePath> files = new ArrayList<>();
                for (File file : p.getSourceFiles(3)) {
                    files.add(new RelativePath(file, p.getFile()));
                }
                root.add(new JTree.DynamicUtilTreeNode(p, files.toArray()));
            }
            model.reload();
            for (int i = 0; i < getRowCount(); i++) {
                expandRow(i);
            }
            File selectedFile = selected instanceof Project p ? p.getFile() : selected instanceof File f ? f : null;
            TreePath path = selectedFile == null ? null : findPath(selectedFile);
            if (path != null) {
                setSelectionPath(path);
            }
        }

        /** The path of the row of a project file or of a file of a project, or {@code null}. */
        TreePath findPath(File file) {
            Enumeration<?> nodes = root.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                Object object = node.getUserObject();
                File nodeFile = object instanceof Project p ? p.getFile() : object instanceof File f ? f : null;
                if (nodeFile != null && canonical(nodeFile).equals(canonical(file))) {
                    return new TreePath(node.getPath());
                }
            }
            return null;
        }

        /** The object of the selected row, or {@code null}. */
        Object getSelectedObject() {
            TreePath path = getSelectionPath();
            return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        }

        /** The project of the selected row, or {@code null}. */
        Project getSelectedProject() {
            TreePath path = getSelectionPath();
            if (path == null) {
                return null;
            }
            for (Object node : path.getPath()) {
                if (((DefaultMutableTreeNode) node).getUserObject() instanceof Project p) {
                    return p;
                }
            }
            return null;
        }
    }

    /** The debug session of the main window, which its views and commands talk to. */
    private static final DebugSession projectView = new DebugSession(null);

    /** The debug session of the main window. */
    public static DebugSession getProjectView() {
        return projectView;
    }

    /** The place of the caret in the active document window, as "Name.java:line", or null. */
    String getCaretLocation() {
        File file = getActiveFile();
        if (file == null) {
            return null;
        }
        JTextComponent text = textOf(activeView).text;
        return file.getName() + ":"
                + (text.getDocument().getDefaultRootElement().getElementIndex(text.getCaretPosition()) + 1);
    }

    /** Runs the action flagged so of each loaded tool that the user allowed. */
    void runTools(ToolAction.Flag flag) {
        for (Map.Entry<ToolActionBinder, Tool> entry : toolBinders.entrySet()) {
            ToolActionBinder binder = entry.getKey();
            ToolAction action = flag == ToolAction.Flag.COMPILE ? binder.getCompileAction()
                    : flag == ToolAction.Flag.RUN ? binder.getRunAction() : binder.getDebugAction();
            if (action == null || !ToolApprovals.requestApproval(entry.getValue())) {
                continue;
            }
            switch (flag) {
                case COMPILE -> binder.runCompile();
                case RUN -> binder.runProgram();
                default -> binder.runDebug();
            }
        }
    }

    /** Closes the windows of the loaded tools and unloads them; at exit. */
    void unloadTools() {
        for (ToolActionBinder binder : toolBinders.keySet()) {
            binder.closeWindows();
            binder.unload();
        }
    }

    /** What a plugin tool's menu item works on: the selected file and the current project. */
    public ActionContext createMenuContext() {
        return createActionContext(getSelectedFile(), project);
    }

    /** What a plugin tool's button works on: the same as its menu items. */
    public ActionContext createToolbarContext() {
        return createMenuContext();
    }

    /**
     * What a plugin tool's action works on.
     * @param file the active file, or null.
     * @param project the project, or null.
     */
    static ActionContext createActionContext(File file, Project project) {
        String name = project == null ? null : project.getName();
        List<SourceFile> files = null;
        List<SourceFile> tests = null;
        if (project != null) {
            files = new ArrayList<>();
            tests = new ArrayList<>();
            for (File f : project.getSourceFiles(1)) {
                files.add(new SourceFile(f, name));
            }
            for (File f : project.getSourceFiles(2)) {
                tests.add(new SourceFile(f, name));
            }
        }
        // the text views keep Swing's tab size
        return new ProjectActionContext(file == null ? null : new SourceFile(file, name), files, tests, project,
                instance, 8, DefaultCharsets.getDefaultCharset());
    }

    /**
     * Runs a command line in the console, its variables expanded for the selected file and the
     * current project. A variable that tells why a value is missing stops it, with that text.
     */
    void runCommandLine(String line) {
        ExpansionInput input = CommandVariables.inputFor(getSelectedFile(), project, getCharset());
        ElementInfo info = new ElementInfo();
        String command = CommandVariables.expand(line, CommandVariables.table(input), info, input);
        if (info.text != null) {
            MessageDialog.showAlert(this, info.text);
            return;
        }
        EnumSet<LaunchFlag> flags = EnumSet.of(LaunchFlag.POPUP_FRAME);
        for (LaunchFlag flag : LaunchFlag.values()) {
            if ((info.mask & 1 << flag.ordinal()) != 0) {
                flags.add(flag);
            }
        }
        new ProcessLauncher(command, 0, 0, flags, null, getDefaultFolder().getPath(), 0, 0L, 0, 0, null).run();
    }

    /** The address of the source file of the class in the project (its tests too when asked), or null. */
    static java.net.URI findSourceUri(Project project, boolean tests, String className, String member) {
        String path = "/" + className.replace('.', '/') + ".java";
        for (File file : project == null ? java.util.Set.<File>of() : project.getSourceFiles(tests ? 3 : 1)) {
            if (file.toURI().getPath().endsWith(path)) {
                return file.toURI();
            }
        }
        return null;
    }

    /** Hands the debug session to the call, then tells it that it is done. */
    void runDeferred(ActionCallback call) {
        call.onResult(getProjectView());
        call.onDone();
    }
}
