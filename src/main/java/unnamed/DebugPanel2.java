package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.jgrdi.DebugContext;

public class DebugPanel2 extends JPanel implements InputCallback
{
    private static final String STEP_KEY;
    private static final String BREAK_KEY;
    private static final String EMPTY_MARK;
    private static final String SOURCE_KEY;
    private static final int FLAG_NO_SESSION = 1;
    private static final int FLAG_NOT_SUSPENDED = 2;
    private static final int FLAG_NO_SELECTION = 4;
    private static final int FLAG_BUSY = 8;
    private static final int FLAG_RUNNING = 16;
    private static final int FLAG_NOT_RUNNING = 32;
    private static final int FLAG_IDLE = 64;
    private static final int FLAG_LAUNCHED = 128;
    private static final int FLAG_CLEAN_SESSION = 256;
    private static final int FLAG_SESSION_ACTIVE = 512;
    static final String DEFAULT_FILTERS;
    private static List<String> FILTER_LIST;

    private final JSplitPane outerSplit;
    private final JSplitPane innerSplit;
    private final FormPanel toolbarGroup;
    private final HandlerRegistry variableTable;
    private final WatchTable watchTable;
    private final ToolPanel callStackView;
    private final SourceTree sourceTree;
    private final ThreadView threadView;
    ProjectView session;
    private boolean stepping;
    private final transient ProcessListener sessionHandler;
    private final transient SelectionListener breakpointHandler;
    private final transient DocumentListener watchHandler;
    private final JPanel bottomPanel;
    private final RecentComboBox argumentField;
    private DebugOptionsDialog optionsDialog;
    DisplayMode displayMode = DisplayMode.DEFAULT;
    SafetyLevel safetyLevel = SafetyLevel.SAFE;
    List<String> sourcePathList;
    List<String> classPathList;
    boolean autoReload;
    private boolean spoolEnabled;
    private boolean stepSizeEnabled;
    private boolean autoStepFlag;
    private boolean firstShow;
    private boolean stepBreakEnabled;
    private boolean autoResumeFlag;
    private List<WindowCallbacks> callbacks;
    private final ZoomController componentRegistry;
    private int stepFlags;
    private int stateFlags;
    private int viewFlags;
    private int sessionFlags;
    private JDialog helpDialog;
    private JTextArea helpText;
    private final Collection<ActionMenu> menus;
    private final Collection<Action> managedActions;
    private final Collection<Action> keyActions;
    private final Action stepOver;
    private final KeyedAction stepIn;
    private final Action stepOut;
    private final Action forcedStepOver;
    private final KeyedAction forcedStepIn;
    private final Action forcedStepOut;
    private final Action runToCursor;
    private final KeyedAction suspend;
    private final Action resume;
    private final Action autoStepToggle;
    private final Action stepBreakToggle;
    private final Action autoResumeToggle;
    private final Action stepSizeToggle;
    private final Action spoolToggle;
    private final Action extraAction;
    private final Action infoAction;
    private final KeyedAction runInCanvas;
    private final KeyedAction playAction;
    private final Collection<Action> pendingActions;
    private final Action canvasAction;
    private final KeyedAction pauseAction;
    private final Action stopAction;
    private final Action hideAction;
    private final Action newInstanceAction;
    private final Action invokeAction;
    private static final String[] MESSAGES;

    public DebugPanel2()
    {
        super(false);
        this.sessionHandler = new UiEventListener(this);
        this.breakpointHandler = event -> {
            DebugNodeController origin = event.getOrigin();
            SwingUtilities.invokeLater(() -> {
                if (origin != session) return;
                onSelectionChanged(event);
            });
        };
        this.watchHandler = event -> {
            DebugNodeController origin = event.getOrigin();
            SwingUtilities.invokeLater(() -> {
                if (origin != session) return;
                onSessionChanged(event);
            });
        };

        this.tokenize(DebugPanel2.DEFAULT_FILTERS, false);
        this.tokenize(DebugPanel2.DEFAULT_FILTERS, true);
        this.autoReload = true;
        this.firstShow = true;
        this.componentRegistry = new ZoomController();
        this.componentRegistry.addListener(mode -> {
            if (this.session != null) {
                this.session.setMode(mode);
            }
        });
        this.menus = new HashSet<>();
        this.managedActions = new HashSet<>();
        this.keyActions = new HashSet<>();

        String[] messages = MESSAGES;

        this.stepOver = this.newCommand(messages[19], ActionSpec.STEP_OVER, 40, 512, messages[65], messages[29], 2);
        this.stepIn = this.newCommand(messages[77], ActionSpec.STEP_IN, 39, 512, messages[120], messages[22], 2);
        this.stepOut = this.newCommand(messages[74], ActionSpec.STEP_OUT, 37, 512, messages[107], messages[113], 2);

        this.forcedStepOver = this.newCommand(messages[80], ActionSpec.FORCED_STEP_OVER, 40, 640, messages[110], messages[105], 2);
        this.forcedStepIn = this.newCommand(messages[4], ActionSpec.FORCED_STEP_IN, 39, 640, messages[35], messages[8], 2);
        this.forcedStepOut = this.newCommand(messages[95], ActionSpec.FORCED_STEP_OUT, 37, 640, messages[97], messages[137], 2);

        this.runToCursor = this.newCommand(messages[130], ActionSpec.RUN_TO_CURSOR, 37, 576, messages[83], messages[49], 2);
        this.suspend = this.newCommand(messages[90], ActionSpec.SUSPEND, 38, 576, messages[117], messages[67], 4);
        this.resume = this.newCommand(messages[116], ActionSpec.RESUME, 40, 576, messages[66], messages[41], 4);

        this.autoStepToggle = this.newToggle(messages[32], ActionSpec.AUTO_STEP_OFF, ActionSpec.AUTO_STEP, messages[55], messages[58], messages[50], false, 0);
        this.stepBreakToggle = this.newToggle(messages[118], ActionSpec.STEP_BREAK_OFF, ActionSpec.STEP_BREAK, messages[142], messages[85], messages[1], this.stepBreakEnabled, 0);
        this.autoResumeToggle = this.newToggle(messages[68], ActionSpec.AUTO_RESUME_OFF, ActionSpec.AUTO_RESUME, messages[37], messages[144], messages[125], this.autoResumeFlag, 0);
        this.stepSizeToggle = this.newToggle(messages[71], ActionSpec.STEP_SIZE_OFF, ActionSpec.STEP_SIZE, messages[42], messages[122], messages[112], false, 256);
        this.spoolToggle = this.newToggle(messages[16], ActionSpec.SPOOL_OFF, ActionSpec.SPOOL, messages[23], messages[43], messages[98], false, 0);

        this.extraAction = this.newCommand(messages[91], null, 0, 0, messages[129], messages[78], 1);
        this.infoAction = this.newCommand(messages[123], ActionSpec.INFO, 0, 0, messages[45], messages[126], 1);

        this.runInCanvas = this.newCommand(messages[31], ActionSpec.RUN_IN_CANVAS, 82, ComponentUtil.MENU_SHORTCUT_MASK, messages[12], messages[52], 512);
        this.playAction = this.newCommand(messages[81], ActionSpec.PLAY, 71, ComponentUtil.MENU_SHORTCUT_MASK, messages[0], messages[135], 209);
        this.pendingActions = new HashSet<>();

        this.canvasAction = this.newCommand(messages[53], ActionSpec.CANVAS, 0, 0, messages[54], messages[33], 0);
        this.pauseAction = this.newCommand(messages[60], ActionSpec.PAUSE, 0, 0, messages[100], messages[57], 32);
        this.stopAction = this.newCommand(messages[46], ActionSpec.STOP, 69, ComponentUtil.MENU_SHORTCUT_MASK, messages[10], messages[87], 1);
        this.hideAction = this.newCommand(messages[96], null, 0, 0, messages[69], messages[139], 1);

        this.newInstanceAction = this.newCommand(messages[36], ActionSpec.NEW_INSTANCE, 0, 0, messages[28], messages[5], 0);
        this.invokeAction = this.newCommand(messages[140], ActionSpec.INVOKE, 0, 0, messages[11], messages[89], 0);

        this.setLayout(new BorderLayout());
        this.viewFlags = 32;
        this.stepFlags = 1;
        this.stateFlags = 6;
        this.updateActionStates();

        TogglePair menuBar = this.buildMenu(false, null);
        this.add(menuBar, messages[24]);

        this.outerSplit = new JSplitPane(0);
        this.outerSplit.setOneTouchExpandable(true);

        this.sourceTree = new SourceTree();
        JScrollPane scrollPane = new JScrollPane(this.sourceTree);
        scrollPane.setPreferredSize(new Dimension(0, 0));
        scrollPane.setMinimumSize(new Dimension(0, 0));

        JPanel sourceContainer = new JPanel(false);
        sourceContainer.setLayout(new BorderLayout());
        JLabel sourceLabel = new JLabel(messages[128]);
        sourceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sourceContainer.add(sourceLabel, messages[102]);
        sourceContainer.add(scrollPane, messages[39]);
        this.outerSplit.setTopComponent(sourceContainer);

        this.innerSplit = new JSplitPane(0);
        this.innerSplit.setOneTouchExpandable(true);
        this.outerSplit.setBottomComponent(this.innerSplit);

        this.threadView = new ThreadView();
        JPanel threadContainer = new JPanel(false);
        threadContainer.setLayout(new BorderLayout());
        JLabel threadLabel = new JLabel(messages[47]);
        threadLabel.setHorizontalAlignment(SwingConstants.CENTER);
        threadContainer.add(threadLabel, messages[102]);
        threadContainer.add(this.threadView.getPanel(), messages[13]);
        this.innerSplit.setTopComponent(threadContainer);

        JTabbedPane tabPane = new JTabbedPane();

        ScopeRegistrar.register();
        this.variableTable = new HandlerRegistry(false, true, true, messages[40]);
        JScrollPane varScroll = new JScrollPane(this.variableTable);
        varScroll.setPreferredSize(new Dimension(0, 0));
        varScroll.setMinimumSize(new Dimension(0, 0));
        JPanel varContainer = new JPanel(false);
        varContainer.setLayout(new BorderLayout());
        varContainer.add(varScroll, messages[13]);
        tabPane.addTab(messages[143], varContainer);

        this.callStackView = new ToolPanel();
        tabPane.addTab(messages[84], new JScrollPane(this.callStackView));
        this.bottomPanel = new JPanel(false);
        this.bottomPanel.setLayout(new BorderLayout());
        TogglePair bottomMenu = this.buildPopup();
        this.bottomPanel.add(bottomMenu, messages[102]);
        this.watchTable = new WatchTable();
        JScrollPane watchScroll = new JScrollPane(this.watchTable);
        watchScroll.setPreferredSize(new Dimension(0, 0));
        watchScroll.setMinimumSize(new Dimension(0, 0));
        this.bottomPanel.add(watchScroll, messages[13]);
        FormPanel inputArea = new FormPanel();
        inputArea.add(new TitledLabel(messages[6]), 1539);
        this.argumentField = new ArgumentComboBox(this, true, messages[132]);
        inputArea.add(this.argumentField, 10);
        JButton hideBtn = new JButton(hideAction);
        hideBtn.setDefaultCapable(false);
        inputArea.add(hideBtn, 129);
        this.bottomPanel.add(inputArea, messages[63]);
        this.innerSplit.setBottomComponent(tabPane);
        JPanel contentPanel = new JPanel(false);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(this.outerSplit, messages[13]);
        this.toolbarGroup = new FormPanel();
        JPanel liveBar = this.getToolbarPanel();
        this.toolbarGroup.add(liveBar, 1026);
        this.toolbarGroup.finishLayout();
        this.toolbarGroup.setVisible(false);
        contentPanel.add(this.toolbarGroup, messages[102]);
        this.add(contentPanel, messages[13]);
    }

    public static File findSourceFile(File file) {
        File parent = file.getParentFile();
        if (parent == null) {
            return null;
        }
        String suffixRemoved = SuffixConstants.stripSuffix(file.getName());
        if (suffixRemoved == null) {
            return null;
        }
        int dot = suffixRemoved.lastIndexOf('.');
        if (dot >= 0) {
            suffixRemoved = suffixRemoved.substring(0, dot);
        }

        for (Project p : Project.getAll()) {
            if (FileUtils.isSameFile(parent, p.getLocation(103))) {
                return p.getMainFile();
            }
        }

        File[] files = parent.listFiles();
        if (files == null) {
            return null;
        }

        String projectName = suffixRemoved + Project.getSuffix();
        for (File sourced : files) {
            if (sourced.getName().equals(projectName)) {
                Project p = Project.load(sourced);
                if (p != null) {
                    return p.getMainFile();
                }
            }
        }

        String mainName = suffixRemoved + MESSAGES[76];
        for (File sourced : files) {
            if (sourced.getName().equals(mainName)) {
                return sourced;
            }
        }

        for (File projectFile : files) {
            if (Project.isProjectFile(projectFile)) {
                Project p = Project.load(projectFile);
                if (p != null) {
                    File fileToOpen = null;
                    for (File candidate : p.getSourceFiles(1)) {
                        if (FileNameUtil.baseNameOf(candidate, DisplayOptions.charsetOf(candidate)).equals(suffixRemoved)) {
                            fileToOpen = candidate;
                            break;
                        }
                    }

                    if (fileToOpen != null) {
                        return p.getMainFile();
                    }
                }
            }
        }

        return null;
    }

    private static String joinTokens(Iterable<String> tokens) {
        StringBuilder sb = new StringBuilder();
        sb.append(MESSAGES[70]);
        for (String token : tokens) {
            sb.append(" ").append(token);
        }

        return sb.toString();
    }

    public void addStateListener(WindowCallbacks listener) {
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }

        this.callbacks.add(listener);
    }

    public boolean confirmClose(Component parent, Project project) {
        if (AppContext.getInstance().getMode() != ActionMode.WORKBENCH) {
            return true;
        } else {
            Project current = AppContext.getInstance().getCurrentProject();
            if (current != null && current == project) {
                String[] messages = MESSAGES;
                String message = messages[64];
                String title = messages[124];
                String yesLabel = messages[114];
                String noLabel = messages[108];
                DialogResult response = MessageDialog.showOptionDialog(parent, message, title, yesLabel, noLabel);
                int choice = response.getIndex();
                if (choice == 0) {
                    this.clearStateListeners();
                    AppController.getInstance().reset(false, false);
                    return true;
                } else {
                    return choice == 1;
                }
            } else {
                return true;
            }
        }
    }

    public void showOptions() {
        if (this.optionsDialog == null) {
            this.optionsDialog = new DebugOptionsDialog(this, AppContext.getInstance());
            this.optionsDialog.pack();
        }

        this.optionsDialog.setLocationRelativeTo(AppContext.getInstance());
        this.optionsDialog.setVisible(true);
    }

    public void refreshControls() {
        if (AppContext.getInstance().getMode() != ActionMode.WORKBENCH) {
            return;
        }

        if (AppContext.getInstance().isBusy()) {
            return;
        }

        if (this.callbacks != null && !this.callbacks.isEmpty()) {
            return;
        }

        if (this.session != null) {
            this.session.reload();
        }
    }

    public void onComponentChanged(Component component) {
        this.session.refresh();
    }

    private void clearStateListeners() {
        if (this.callbacks != null) {
            for (WindowCallbacks listener : this.callbacks) {
                listener.close();
            }
        }

        this.callbacks = null;
    }

    private Action bindAction(KeyedAction base, CommandValue command) {
        if (command == null) {
            return base;
        } else {
            Action rebound = base.copy();
            String[] messages = MESSAGES;
            rebound.putValue(messages[17], command);
            rebound.putValue(messages[99], messages[3]);
            this.managedActions.add(rebound);
            return rebound;
        }
    }

    private Action bindModel(KeyedAction base, DefaultButtonModel model) {
        Action bound = base.copy();
        bound.putValue(KeyedAction.altKey, model);
        String[] messages = MESSAGES;
        bound.putValue(messages[3], messages[3]);
        this.managedActions.add(bound);
        return bound;
    }

    public ActionMenu buildMenuItem(CommandValue command) {
        Action playBound = this.bindAction(this.playAction, command);
        this.pendingActions.add(playBound);
        ActionMenu menu = new ActionMenu(65535, MESSAGES[12], 'R', null, false, new Object[]{this.bindAction(this.runInCanvas, command), playBound, this.pauseAction, this.stopAction}, null);
        return menu;
    }

    public List<Action> buildActions(CommandValue command) {
        List items = new ArrayList();
        items.add(this.bindAction(this.runInCanvas, command));
        Action playBound = this.bindAction(this.playAction, command);
        this.pendingActions.add(playBound);
        items.add(playBound);
        items.add(this.bindModel(this.pauseAction, this.newSuspendModel()));
        items.add(this.stopAction);
        return items;
    }

    public JPanel getToolbarPanel() {
        return this.componentRegistry.createEntry();
    }

    private KeyedAction newCommand(String label, ActionSpec spec, int accelerator, int style, String help, String extended, int mask) {
        KeyedAction action = new CommandAction(this, label, spec, accelerator, style, help, extended);
        if (mask != 0) {
            action.putValue(MESSAGES[136], mask);
            this.managedActions.add(action);
        }

        if (accelerator != 0) {
            this.keyActions.add(action);
        }

        return action;
    }

    public final KeyedAction newToggle(String label, ActionSpec onSpec, ActionSpec offSpec, String onTitle, String offTitle, String help, boolean startOn, int mask) {
        KeyedAction action = new CommandAction(this, label, onSpec, offSpec, onTitle, offTitle, help, startOn, false);
        if (mask != 0) {
            action.putValue(MESSAGES[61], mask);
            this.managedActions.add(action);
        }

        return action;
    }

    public void bindKeys(JComponent component) {
        InputMap inputMap = component.getInputMap(2);
        ActionMap actionMap = component.getActionMap();
        for (Action action : this.keyActions) {
            String key = (String) action.getValue(KeyedAction.nameKey);
            inputMap.put((KeyStroke) action.getValue(MESSAGES[62]), key);
            actionMap.put(key, action);
        }

    }

    public ActionMenu newDebugMenu(CommandValue command) {
        String[] messages = MESSAGES;
        ActionMenu callMenu = new ActionMenu(65535, messages[9], '\u0000', null, false, new Object[]{this.forcedStepOver, this.forcedStepIn, this.forcedStepOut}, null);
        ActionMenu debugMenu = new ActionMenu(65535, messages[134], 'D', null, false, new Object[]{this.stepOver, this.bindAction(this.stepIn, command), this.stepOut, callMenu, this.runToCursor, null, this.suspend, this.resume, null, this.autoStepToggle, this.stepBreakToggle, this.autoResumeToggle, null, this.stepSizeToggle, this.spoolToggle, null, this.extraAction, this.canvasAction, this.infoAction}, null);
        if (this.session == null) {
            debugMenu.setVisible(false);
        }

        this.menus.add(debugMenu);
        return debugMenu;
    }

    public List<Action> buildMenuList(boolean rich, CommandValue command) {
        List list = new ArrayList();
        if (!rich) {
            list.add(this.canvasAction);
        }

        list.add(this.stepOver);
        list.add(this.bindAction(this.stepIn, command));
        list.add(this.stepOut);
        list.add(this.runToCursor);
        list.add(null);
        list.add(this.bindModel(this.suspend, this.newSuspendModel()));
        list.add(this.resume);
        list.add(null);
        list.add(this.autoStepToggle);
        list.add(this.stepBreakToggle);
        list.add(this.autoResumeToggle);
        list.add(null);
        list.add(this.stepSizeToggle);
        list.add(this.spoolToggle);
        if (!rich) {
            list.add(null);
            list.add(this.infoAction);
        }

        return list;
    }

    public TogglePair buildPopup() {
        TogglePair toolbar = ActionFactory.createTogglePair();
        toolbar.setItems(new Object[]{this.canvasAction, null, this.newInstanceAction, this.invokeAction});
        return toolbar;
    }

    public List<String> getClassPathList() {
        return this.classPathList;
    }

    public ProjectView getSession() {
        return this.session;
    }

    public List<String> getSourcePathList() {
        return this.sourcePathList;
    }

    public DisplayMode getDisplayMode() {
        return this.displayMode;
    }

    public SafetyLevel getSafetyLevel() {
        return this.safetyLevel;
    }

    public String getDisplayLabel() {
        return this.displayMode.getKey();
    }

    public Component getBottomPanel() {
        return this.bottomPanel;
    }

    public void onSessionChanged(FlagOriginEvent event) {
        this.viewFlags = event.getFlag() ? 16 : 32;
        this.updateActionStates();
    }

    public void onSelectionChanged(SelectionEvent event) {
        if (event.getKind() != ChangeKind.SELECTION) {
            return;
        }
        SessionItem item = event.getSelection();
        if (item == null) {
            this.stateFlags = 6;
        } else if (item instanceof FrameItem) {
            this.stateFlags = 0;
        } else {
            this.stateFlags = 2;
        }
        if (event.isLaunched()) {
            this.stateFlags |= 0x80;
        }
        this.updateActionStates();
    }

    public void removeActions(Iterable<? extends Action> actions) {
        for (Action action : actions) {
            if (action != null) {
                String[] messages = MESSAGES;
                if (messages[3].equals(action.getValue(messages[3]))) {
                    this.managedActions.remove(action);
                    this.pendingActions.remove(action);
                }

                action.putValue(MESSAGES[73], null);
            }
        }

    }

    final boolean hasSession() {
        return this.session != null && this.session.isBusy();
    }

    private DefaultButtonModel newSuspendModel() {
        return new SuspendModel(this);
    }

    public void setText(String current) {
        current = StringUtil.trimRange(current, 0, current.length());
        String[] lines = current.split("\n");
        if (lines.length >= 2) {
            for(int i = 0; i < lines.length - 1; ++i) {
                String first = lines[i];
                String second = lines[i + 1];
                String[] messages = MESSAGES;
                if (first.equals(messages[2])) {
                    this.sourceTree.selectPath(second);
                }
            }

        }
    }

    public Action getRunAction() {
        return this.canvasAction;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 56);
        }

        return chars;
    }

    private static String decodeWith(int salt, char[] chars) {
        for(int i = 0; i < chars.length; ++i) {
            char value = chars[i];
            int delta;
            switch(i % 7) {
                case 0:
                    delta = 47;
                    break;
                case 1:
                    delta = 38;
                    break;
                case 2:
                    delta = 12;
                    break;
                case 3:
                    delta = 85;
                    break;
                case 4:
                    delta = 28;
                    break;
                case 5:
                    delta = 70;
                    break;
                default:
                    delta = 56;
            }

            chars[i] = (char)(value ^ salt ^ delta);
        }

        return (new String(chars)).intern();
    }

    public void addMenu(ActionMenu menu) {
        this.menus.add(menu);
    }

    public void removeMenu(ActionMenu menu) {
        this.detachMenuActions(menu);
        this.menus.remove(menu);
    }

    private void detachMenuActions(ActionMenu menu) {
        for (Component component : menu.getMenuComponents()) {
            if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
                Action action = item.getAction();
                if (action != null) {
                    String[] messages = MESSAGES;
                    if (messages[3].equals(action.getValue(messages[3]))) {
                        this.managedActions.remove(action);
                        this.pendingActions.remove(action);
                    }

                    action.putValue(MESSAGES[73], null);
                    item.setAction(null);
                }
            }
        }

    }

    public void removeComponent(JComponent component) {
        if (component instanceof ZoomEntry) {
            this.componentRegistry.removeEntry((ZoomEntry)component);
        }

    }

    public void removeStateListener(WindowCallbacks listener) {
        if (this.callbacks == null) {
            return;
        }

        this.callbacks.remove(listener);
        if (this.callbacks.isEmpty()) {
            this.refreshControls();
        }

    }

    public void dispatchCommand(String command, boolean selected, String extra) {
        String tabCommand = command;
        int tabFlags = 0;
        String tabExtra = null;
        int modeCode = -1;
        switch(command.hashCode()) {
            case -1726773380:
                if (command.equals(DebugPanel2.MESSAGES[93]))
                    modeCode = 5;
                break;
            case -1123891898:
                if (command.equals(DebugPanel2.MESSAGES[83]))
                    modeCode = 6;
                break;
            case -1110108501:
                if (command.equals(DebugPanel2.MESSAGES[142]))
                    modeCode = 2;
                break;
            case -911892497:
                if (command.equals(DebugPanel2.MESSAGES[18]))
                    modeCode = 10;
                break;
            case -690220402:
                if (command.equals(DebugPanel2.MESSAGES[42]))
                    modeCode = 4;
                break;
            case -688856419:
                if (command.equals(DebugPanel2.MESSAGES[55]))
                    modeCode = 8;
                break;
            case -608111682:
                if (command.equals(DebugPanel2.MESSAGES[37]))
                    modeCode = 9;
                break;
            case -265976301:
                if (command.equals(DebugPanel2.MESSAGES[88]))
                    modeCode = 12;
                break;
            case 2490196:
                if (command.equals(DebugPanel2.MESSAGES[0]))
                    modeCode = 0;
                break;
            case 2587682:
                if (command.equals(DebugPanel2.MESSAGES[10]))
                    modeCode = 3;
                break;
            case 76887510:
                if (command.equals(DebugPanel2.MESSAGES[100]))
                    modeCode = 1;
                break;
            case 152863726:
                if (command.equals(DebugPanel2.MESSAGES[54]))
                    modeCode = 15;
                break;
            case 653722994:
                if (command.equals(DebugPanel2.MESSAGES[56]))
                    modeCode = 7;
                break;
            case 829866053:
                if (command.equals(DebugPanel2.MESSAGES[82]))
                    modeCode = 11;
                break;
            case 1252186263:
                if (command.equals(DebugPanel2.MESSAGES[45]))
                    modeCode = 13;
                break;
            case 1270016024:
                if (command.equals(DebugPanel2.MESSAGES[104]))
                    modeCode = 14;
                break;
            default:
                break;
        }

        switch(modeCode) {
            case 0:
                this.setAutoStep(true);
                tabCommand = MESSAGES[120];
                break;
            case 1:
                this.setAutoStep(false);
                return;
            case 2:
                this.setStepBreak(selected);
                return;
            case 3:
                this.setAutoStep(false);
                AppController.getInstance().stopAll();
                return;
            case 4:
                this.setStepSize(selected);
                return;
            case 5:
                this.setSpool(selected);
                return;
            case 6: {
                FileLocation location = DisplayOptions.parseLocation(this.session.getSelectedText());
                if (location == null) {
                    return;
                }

                this.session.setLimit(location.getFile(), location.getLine());
                break;
            }
            case 7: {
                String attached = this.argumentField.getText();
                this.argumentField.commitText();
                this.session.addNamedPanel(attached, this.bottomPanel);
                return;
            }
            case 8:
                this.setAutoStep(selected);
                return;
            case 9:
                this.setAutoResume(selected);
                return;
            case 10: {
                String[] messages = MESSAGES;
                this.showDialog(messages[115], messages[121], this);
                return;
            }
            case 11: {
                String[] messages = MESSAGES;
                this.showDialog(messages[72], messages[38], this);
                return;
            }
            case 12: {
                String[] messages = MESSAGES;
                this.showDialog(messages[20], messages[92], this);
                return;
            }
            case 13:
                this.attachTo(this);
                return;
            case 14: {
                int index;
                if (this.session != null) {
                    index = this.session.getIndex();
                } else {
                    index = IndexPicker.chooseIndex(this);
                    if (index == -1) {
                        return;
                    }
                }

                new ParentPanel(this.session, null, null, null, null, null, null, null, null, index).applyMode(true);
                break;
            }
            case 15:
                AppContext.getInstance().activate(this);
                break;
            default:
                break;
        }

        if (this.session == null) {
            return;
        }

        if (tabCommand.equals(MESSAGES[120])) {
            tabExtra = extra;
        }

        this.session.addTab(tabCommand, null, this, tabFlags, this.componentRegistry.getLevel(), 0, tabExtra);
    }

    public void setAutoStep(boolean selected) {
        if (this.autoStepFlag == selected) {
            return;
        }

        this.autoStepFlag = selected;
        Action target = this.autoStepToggle;
        String[] messages = MESSAGES;
        target.putValue(messages[141], this.autoStepFlag);
        this.playAction.putValue(messages[79], this.autoStepFlag ? messages[145] : messages[111]);
        for (Action action : this.pendingActions) {
            action.putValue(messages[109], this.autoStepFlag ? messages[27] : messages[135]);
        }

        this.toolbarGroup.setVisible(this.autoStepFlag || this.autoResumeFlag);
        if (this.session != null) {
            this.session.setFlags(this.autoStepFlag, this.autoResumeFlag, this.componentRegistry.getLevel());
        }
    }

    public void setVerbose(boolean enabled) {
        this.stepping = enabled;
        this.updateActionStates();
    }

    public void setSession(ProjectView view) {
        if (this.session != null) {
            this.session.removeSessionListener(this.sessionHandler);
            this.session.removeSelectionListener(this.breakpointHandler);
            this.session.removeDocumentListener(this.watchHandler);
        }

        this.session = view;
        this.sourceTree.setSession(this.session);
        this.threadView.setSession(this.session);
        this.variableTable.setSession(this.session);
        this.watchTable.setSession(this.session);
        this.callStackView.setSession(this.session);
        Action target = this.canvasAction;
        String[] messages = MESSAGES;
        target.putValue(messages[109], this.session == null ? messages[86] : MESSAGES[44]);
        this.viewFlags = 32;
        this.stateFlags = 6;
        this.stepFlags = this.session == null ? 1 : 0;
        this.sessionFlags = this.session != null && !this.session.isDirty() ? 256 : 0;
        this.updateActionStates();
        for (ActionMenu menu : this.menus) {
            menu.setVisible(this.session != null);
        }

        if (this.optionsDialog != null) {
            this.optionsDialog.setSessionActive(this.session != null);
        }

        if (this.session == null) {
            this.variableTable.setRoot(new SelectionNode<DebugValue>(null, null, true, true));
            this.clearStateListeners();
            AppContext.clearState();
            this.setVerbose(false);
        } else {
            this.variableTable.setRoot(new SelectionNode<DebugValue>(this.session.describe((DebugContext)null), null, true, true));
            this.session.addSessionListener(this.sessionHandler);
            this.session.addSelectionListener(this.breakpointHandler);
            this.session.addDocumentListener(this.watchHandler);
            this.session.setIndex(this.stepSizeEnabled ? 1 : 0);
            this.session.setCompact(this.spoolEnabled);
            this.session.setAutoScroll(this.stepBreakEnabled);
            this.session.setFlags(this.autoStepFlag, this.autoResumeFlag, this.componentRegistry.getLevel());
            this.session.setEnabled(this.autoReload);
            DisplayOptions.attachSession(this.session);
            this.setVerbose(false);
            this.session.reset();
        }
    }

    public void setDisplayMode(DisplayMode gridMode) {
        this.displayMode = gridMode;
        if (this.optionsDialog != null && this.optionsDialog.displayCombo != null) {
            this.optionsDialog.displayCombo.setSelectedItem(this.displayMode.getLabel());
        }

    }

    public void setSafetyLevel(SafetyLevel safetyLevel) {
        this.safetyLevel = safetyLevel;
        if (this.optionsDialog != null && this.optionsDialog.safetyCombo != null) {
            this.optionsDialog.safetyCombo.setSelectedItem(this.safetyLevel.getLabel());
        }

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && this.firstShow) {
            this.firstShow = false;
            this.outerSplit.setDividerLocation(this.outerSplit.getMinimumDividerLocation());
            int minLoc = this.innerSplit.getMinimumDividerLocation();
            int maxLoc = this.innerSplit.getMaximumDividerLocation();
            this.innerSplit.setDividerLocation(minLoc + (maxLoc - minLoc) / 4);
        }

    }

    public void attachTo(JComponent parent) {
        if (this.session == null) {
            return;
        }

        this.session.setSelection((DebugNotifier)(text) -> {
            SwingUtilities.invokeLater(() -> {
                this.showHelp(text, parent);
            });
        });
    }

    public void onHidden() {
        this.setAutoStep(false);
        if ((this.stateFlags & 128) == 0) {
            return;
        }

        AppController.getInstance().stopAll();
    }

    public void notifyStateListeners() {
        if (this.callbacks == null) {
            return;
        }

        for (WindowCallbacks listener : this.callbacks) {
            listener.onAccept();
        }

    }

    private TogglePair buildMenu(boolean rich, CommandValue primaryAction) {
        TogglePair menu = ActionFactory.createTogglePair();
        menu.setItems(this.buildMenuList(rich, primaryAction));
        return menu;
    }


    private boolean checkVersion(String expected) {
        if (SourceFileUtils.isUnavailable()) {
            return true;
        } else {
            String version = SourceFileUtils.getHomeDir();
            String[] messages = MESSAGES;
            String alert = messages[15] + expected + messages[106] + version;
            MessageDialog.showAlert(this, alert);
            return false;
        }
    }

    static void openFile(File file, JComponent parent, Project project, File fileToOpen, int offset) {
        if (file == null) {
            MessageDialog.showAlert(parent, MESSAGES[138]);
            return;
        }
        if (!file.exists()) {
            MessageDialog.showAlert(parent, MESSAGES[26]);
            return;
        }
        File parentDir = file.getParentFile();
        if (parentDir == null) {
            String filePath = file.getAbsolutePath();
            String[] messages = MESSAGES;
            String alert = messages[119] + filePath + messages[34];
            MessageDialog.showAlert(parent, alert);
            return;
        }
        if (project != null) {
            FileOpener2.openFile(project, null, fileToOpen, offset, parent, null, EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null, DisplayOptions.isExpertMode() ? 32 : 0);
            return;
        }
        String baseName = SuffixConstants.stripSuffix(file.getName());
        if (baseName == null) {
            String filePath = file.getAbsolutePath();
            String secondaryName = SuffixConstants.getSecondaryName();
            String[] messages = MESSAGES;
            String alert = messages[21] + filePath + messages[30] + secondaryName + messages[94];
            MessageDialog.showAlert(parent, alert);
            return;
        }

        int dot = baseName.lastIndexOf('.');
        if (dot >= 0) {
            baseName = baseName.substring(0, dot);
        }

        for (Project p : Project.getAll()) {
            if (FileUtils.isSameFile(parentDir, p.getLocation(103))) {
                File fileToOpen1 = null;
                for (File candidate : p.getSourceFiles(1)) {
                    if (FileNameUtil.baseNameOf(candidate, DisplayOptions.charsetOf(candidate)).equals(baseName)) {
                        fileToOpen1 = candidate;
                        break;
                    }
                }

                FileOpener2.openFile(p, null, fileToOpen1, offset, parent, null, EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null, DisplayOptions.isExpertMode() ? 32 : 0);
                return;
            }
        }

        File[] files = parentDir.listFiles();
        if (files == null) {
            String dirPath = parentDir.getAbsolutePath();
            String[] messages = MESSAGES;
            String alert = messages[25] + dirPath + messages[75];
            MessageDialog.showAlert(parent, alert);
            return;
        }
        Map<String, File> nameToPath = Arrays.stream(files).collect(Collectors.toMap(File::getName, (item) -> {
            return item;
        }));
        File projectFile = nameToPath.get(baseName + Project.getSuffix());
        if (projectFile != null) {
            if (!AppContext.getInstance().openFile(projectFile, parent, true, true, true, true, false)) {
                return;
            }

            Project p = Project.load(projectFile);
            if (p == null) {
                return;
            }

            FileOpener2.openFile(p, null, null, offset, parent, null, EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null, DisplayOptions.isExpertMode() ? 32 : 0);
            return;
        }

        String[] suffixes = FileTypeTable.suffixesFor(offset);
        for (String suffix : suffixes) {
            File candidate = nameToPath.get(baseName + "" + suffix);
            if (candidate != null) {
                DisplayOptions displayer = DisplayOptions.openEditor(candidate.getAbsolutePath(), offset, EnumSet.of(OpenFlag.MESSAGES, OpenFlag.TEXT_MODE), parent, 0L, -1);
                if (displayer == null) {
                    return;
                }

                displayer.show(true);
                return;
            }
        }

        for (File candidate : files) {
            if (Project.isProjectFile(candidate)) {
                Project p = Project.load(candidate);
                if (p != null) {
                    File match = null;
                    for (File candidateFile : p.getSourceFiles(1)) {
                        if (FileNameUtil.baseNameOf(candidateFile, DisplayOptions.charsetOf(candidateFile)).equals(baseName)) {
                            match = candidateFile;
                            break;
                        }
                    }

                    if (match != null) {
                        FileOpener2.openFile(p, null, match, offset, parent, null, EnumSet.of(RunFlag.DEBUG, RunFlag.CANVAS, RunFlag.CANVAS_OPEN), null, DisplayOptions.isExpertMode() ? 32 : 0);
                        return;
                    }
                }
            }
        }

        String filePath = file.getAbsolutePath();
        String dir = parentDir.getAbsolutePath();
        String[] messages = MESSAGES;
        String alert = messages[103] + filePath + messages[127] + baseName + messages[14] + dir + messages[75];
        MessageDialog.showAlert(parent, alert);
    }

    private void setAutoResume(boolean selected) {
        if (this.autoResumeFlag == selected) {
            return;
        }

        this.autoResumeFlag = selected;
        this.autoResumeToggle.putValue(MESSAGES[131], this.autoResumeFlag);
        this.toolbarGroup.setVisible(this.autoStepFlag || this.autoResumeFlag);
        if (this.session != null) {
            this.session.setFlags(this.autoStepFlag, this.autoResumeFlag, this.componentRegistry.getLevel());
        }
    }

    private String tokenize(String text, boolean pathMode) {
        StringTokenizer parser = new StringTokenizer(text, DebugPanel2.MESSAGES[48]);
        List list = new ArrayList();

        while(parser.hasMoreTokens()) {
            list.add(parser.nextToken());
        }

        if (pathMode) {
            this.classPathList = list;
        } else {
            this.sourcePathList = list;
        }

        return joinTokens(list);
    }

    public static List<String> getFilters() {
        return DebugPanel2.FILTER_LIST;
    }

    private void setStepSize(boolean selected) {
        if (this.stepSizeEnabled == selected) {
            return;
        }

        this.stepSizeEnabled = selected;
        this.stepSizeToggle.putValue(MESSAGES[131], this.stepSizeEnabled);
        if (this.session != null) {
            this.session.setIndex(this.stepSizeEnabled ? 1 : 0);
        }

    }

    final void setAutoReload(boolean selected) {
        if (this.autoReload == selected) {
            return;
        }

        this.autoReload = selected;
        if (this.session != null) {
            this.session.setEnabled(this.autoReload);
        }

    }

    private void setStepBreak(boolean selected) {
        if (this.stepBreakEnabled == selected) {
            return;
        }

        this.stepBreakEnabled = selected;
        this.stepBreakToggle.putValue(MESSAGES[131], this.stepBreakEnabled);
        if (this.session != null) {
            this.session.setAutoScroll(this.stepBreakEnabled);
        }

    }

    private void setSpool(boolean selected) {
        if (this.spoolEnabled == selected) {
            return;
        }

        this.spoolEnabled = selected;
        this.spoolToggle.putValue(MESSAGES[131], this.spoolEnabled);
        if (this.session != null) {
            this.session.setCompact(this.spoolEnabled);
        }

    }

    // Combines the state flags and enables each managed action whose mask has no bit in common with them.
    private void updateActionStates() {
        int mask = this.stepFlags | this.stateFlags | this.viewFlags | this.sessionFlags;
        if ((mask & 129) == 0) {
            mask |= 512;
        }

        if (this.stepping) {
            mask |= 8;
        }

        if ((this.stepFlags & 1) == 0 && (this.stateFlags & 4) != 0) {
            mask |= 64;
        }


        for (Action action : this.managedActions) {
            Integer flag = (Integer)action.getValue(MESSAGES[136]);
            if (flag != null) {
                boolean enabled = (mask & flag) == 0;
                action.setEnabled(enabled);
            }
        }

    }

    private void showHelp(String text, JComponent parent) {
        if (this.helpDialog == null) {
            this.helpDialog = new SolsaVoDialog(AppContext.getInstance());
            JDialog dialog = this.helpDialog;
            String[] messages = MESSAGES;
            dialog.setTitle(messages[101]);
            FormPanel panel = new FormPanel();
            this.helpDialog.getContentPane().add(panel);
            this.helpText = new SizedTextArea(messages[59]);
            this.helpText.setEditable(false);
            JScrollPane textScroll = new JScrollPane(this.helpText);
            panel.add(textScroll, 543);
            panel.addButton(messages[133], messages[51], 515, (event) -> {
                this.helpDialog.setVisible(false);
            });
            panel.finishLayout();
        }

        this.helpText.setText(text);
        this.helpDialog.pack();
        this.helpDialog.setLocationRelativeTo(parent);
        this.helpDialog.setVisible(true);
    }

    public String getSelectedText() {
        String path = this.sourceTree.getSelectedPath();
        return StringUtil.escape(MESSAGES[7] + path + "", true);
    }

    public void showDialog(String label, String description, Component parent) {
        new InputHistoryDialog(parent, label, description, this, null, null, 0);
    }

    @Override
    public void onInput(String label, String description, Component source, int modifiers) {
        DisplayOptions.showText(label, description, source);
    }

    public void openFileIn(File file, Component newSession) {
        ParentPanel.open(this.session, file, false, newSession, null, null, null, -1);
    }

    public void openFileAt(File file, Component newSession, int startLine, String path, String label, int displayStart, int displayFormat, int runOption) {
        ParentPanel.create(this.session, file, newSession, startLine, path, label, displayStart, displayFormat, runOption);
    }

    // Decodes the string table: the first block with salt 126, the second with salt 102.
    static {
        String[] table = new String[146];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            int salt = 126;
            position++;
            String chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
            int pass = -1;
            while (true) {
                String text = decodeWith(salt, toChars(chunk));
                switch (pass) {
                    case 0: {
                        table[count++] = text;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        for (int slot = count; slot < table.length; slot++) {
                            // the blank table: "" for the keys and delimiters; the layout places (13, 24, 39, 63, 102) stay null
                            table[slot] = slot == 13 || slot == 24 || slot == 39 || slot == 63 || slot == 102 ? null : "";
                        }
                        MESSAGES = table;
                        String[] messages = DebugPanel2.MESSAGES;
                        STEP_KEY = messages[136];
                        BREAK_KEY = messages[73];
                        EMPTY_MARK = messages[3];
                        SOURCE_KEY = messages[56];
                        FILTER_LIST = new ArrayList<>();
                        StringBuilder filterBuilder = new StringBuilder();
                        for (String pattern : PrefixLists.getPrimaryPrefixes()) {
                            if (filterBuilder.length() > 0) {
                                filterBuilder.append(' ');
                            }

                            filterBuilder.append(pattern);
                            filterBuilder.append('*');
                            FILTER_LIST.add(pattern);
                        }

                        if (filterBuilder.length() > 0) {
                            filterBuilder.append(' ');
                        }

                        DEFAULT_FILTERS = filterBuilder.toString();
                        FILTER_LIST = Collections.unmodifiableList(FILTER_LIST);
                        break outer;
                    }
                    default:
                        table[count++] = text;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0018';
                        position = -1;
                        break;
                }
                salt = 102;
                position++;
                chunk = encoded.substring(position, Math.min(position + chunkLength, encoded.length()));
                pass = 0;
            }
        }
    }
}
