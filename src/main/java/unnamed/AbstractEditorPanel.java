package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class AbstractEditorPanel extends NavigableListPanel {
    public static final int WHEN_ANCESTOR = 1;
    public static final int DEFAULT_FLAGS = 4;
    private static final int MAX_LINE_LENGTH = 100;
    private static final String[] STRINGS;
    private static final String TRUNCATION_SUFFIX;
    protected EditorTextArea editor;
    private String title;
    private ActionMenuItem undoItem;
    private ActionMenuItem redoItem;
    protected JButton statusButton;
    protected Action defaultAction;
    protected Action alternateAction;
    protected PathChangeListener output;
    final String groupName;
    final String bundleName;

    public AbstractEditorPanel(String groupName, String bundleName) {
        this.groupName = groupName;
        this.bundleName = bundleName;
    }

    public void setOptions(EditorOptions options) {
        this.editor.setOptions(options);
    }

    public void appendChars(char[] chars, int length, int style) {
        this.editor.appendChars(chars, length, style);
        if (this.output != null) {
            this.writeOutput(this.output, new String(chars, 0, length), style);
        }
    }

    public void insertText(String text, int style) {
        char[] chars = text.toCharArray();
        this.editor.appendChars(chars, chars.length, style);
        if (this.output != null) {
            this.writeOutput(this.output, text, style);
        }
    }

    protected void writeOutput(PathChangeListener listener, String text, int style) {
        this.output.onPathChangedDetails(text, StreamKind.OUTPUT);
    }

    public void initialize(String title, boolean firstOption, boolean secondOption, boolean thirdOption, boolean fourthOption) {
        this.title = title;
        ActionListener actionListener = (event) -> this.onAction(event);
        this.setLayout(new BorderLayout());
        this.statusButton = DropdownButton.create((event) -> this.editor.setLimit(event.getIndex()), false);
        this.defaultAction = new SetFlagTrueAction(this, false);
        this.alternateAction = new SetFlagFalseAction(this, true);
        JPanel mainPanel = createMainPanel();
        this.add(mainPanel, STRINGS[7]);
        this.editor = new EditorTextArea(new WorkspaceContextProvider(this), firstOption, secondOption, thirdOption, fourthOption, this.title);
        DisplayOptions.apply(editor);
        this.add(this.editor, STRINGS[50]);
        this.statusButton.setToolTipText(STRINGS[67] + this.editor.getLimit() + "");
        DefaultCharsets.getInstance().addListener(new ProjectTooltipListener(this));
        InputMap inputMap = this.getInputMap(1);
        ActionMap actionMap = this.getActionMap();
        for (Action action : this.editor.getActions()) {
            actionMap.put(action.getValue(AbstractEditorPanel.STRINGS[52]), action);
            inputMap.put((KeyStroke) action.getValue(AbstractEditorPanel.STRINGS[15]), action.getValue(AbstractEditorPanel.STRINGS[22]));
        }

        KeyBindingAction.bindKey(inputMap, 67, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[55], actionListener);
        KeyBindingAction.bindKey(inputMap, 67, 64 | ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[8], actionListener);
        KeyBindingAction.bindKey(inputMap, 88, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[27], actionListener);
        KeyBindingAction.bindKey(inputMap, 86, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[34], actionListener);
        KeyBindingAction.bindKey(inputMap, 90, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[56], actionListener);
        KeyBindingAction.bindKey(inputMap, 89, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[46], actionListener);
        KeyBindingAction.bindKey(inputMap, 114, 0, actionMap, STRINGS[53], actionListener);
        KeyBindingAction.bindKey(inputMap, 114, 64, actionMap, STRINGS[29], actionListener);
        KeyBindingAction.bindKey(inputMap, 115, 0, actionMap, STRINGS[6], actionListener);
        KeyBindingAction.bindKey(inputMap, 115, 64, actionMap, STRINGS[11], actionListener);
        KeyBindingAction.bindKey(inputMap, 115, 64, actionMap, STRINGS[23], actionListener);
        KeyBindingAction.bindKey(inputMap, 80, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[13], actionListener);
        KeyBindingAction.bindKey(inputMap, 120, 0, actionMap, STRINGS[43], actionListener);
        KeyBindingAction.bindKey(inputMap, 120, 64, actionMap, STRINGS[35], actionListener);
        KeyBindingAction.bindKey(inputMap, 69, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[44], actionListener);
        KeyBindingAction.bindKey(inputMap, 73, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[64], actionListener);
        KeyBindingAction.bindKey(inputMap, 65, ComponentUtil.MENU_SHORTCUT_MASK, actionMap, STRINGS[62], actionListener);
        KeyBindingAction.bindKey(inputMap, 113, 0, actionMap, STRINGS[51], actionListener);
        KeyBindingAction.bindKey(inputMap, 113, 64, actionMap, STRINGS[65], actionListener);
        ActionMenu actionMenu = new ActionMenu(STRINGS[58]);
        if (Platform.isSupported()) {
            actionMenu.addItem(STRINGS[41], actionListener);
        }

        String[] popupStrings = STRINGS;
        actionMenu.addItem(popupStrings[9], actionListener);
        this.undoItem = new ActionMenuItem(popupStrings[56]);
        this.redoItem = new ActionMenuItem(popupStrings[46]);
        ActionMenu charsetsMenu = new ActionMenu(65535, popupStrings[66], 'l', null, false, popupStrings[31], actionListener);
        ActionPopupMenu popupMenu = new ActionPopupMenu(new Object[]{"", popupStrings[54], popupStrings[16], null, popupStrings[57], charsetsMenu, popupStrings[40], this.undoItem, this.redoItem}, actionListener);
        this.undoItem.setEnabled(false);
        this.redoItem.setEnabled(false);
        this.undoItem.setActionCommand(popupStrings[56]);
        this.redoItem.setActionCommand(popupStrings[46]);
        List<JMenuItem> extraItems = this.getExtraMenuItems();
        if (extraItems != null && !extraItems.isEmpty()) {
            for (JMenuItem item : extraItems) {
                popupMenu.add(item);
            }
        }

        Object[] menuDefinition = {
                popupStrings[30],
                new ActionMenu(65535, popupStrings[29], '\u0000', null, false, popupStrings[26], actionListener),
                this.editor.getMenuEntry(),
                null,
                new ActionMenu(65535, popupStrings[47], '\u0000', null, false, popupStrings[48], actionListener),
                actionMenu,
                null,
                new ActionMenu(65535, popupStrings[28], '\u0000', null, false, popupStrings[1], actionListener),
                this.defaultAction,
                this.alternateAction
        };
        ActionMenu.populate(popupMenu, menuDefinition, actionListener);
        List<JMenuItem> customItems = this.getPopupMenuItems();
        if (customItems != null && !customItems.isEmpty()) {
            popupMenu.addSeparator();
            for (JMenuItem item : customItems) {
                if (item == null) {
                    popupMenu.addSeparator();
                } else {
                    popupMenu.add(item);
                }
            }
        }

        this.editor.setPopupMenu(popupMenu);
        this.editor.addUndoStateListener((UndoStateListener) (state) -> {
            this.undoItem.setEnabled(state.canUndo());
            this.undoItem.setText(STRINGS[32] + state.getUndoDescription());
            this.redoItem.setEnabled(state.canRedo());
            this.redoItem.setText(STRINGS[14] + state.getRedoDescription());
        });
        this.editor.setContainer(this);
    }

    public abstract JPanel createMainPanel();

    public void updateSelection() {
        this.selectFrom(this.editor.getStartLine());
    }

    @Override
    public void start() {
        this.editor.start();
    }

    @Override
    public void stop() {
        this.editor.stop();
    }

    @Override
    public void reset() {
        this.editor.clear();
        this.editor.stop();
    }

    public void applyFormatting(EnumSet<ConsoleOption> options) {
        this.editor.setOptions(options);
    }

    public void applyStyle(int style, boolean firstOption, boolean secondOption, boolean thirdOption) {
        this.editor.applyStyle(style, firstOption, secondOption, thirdOption);
    }

    public void highlightMatches(String regex) {
        int lineCount = this.editor.getLineCount();
        int startLine = this.editor.getStartLine();
        int runStart = -1;
        List<Integer> ranges = new ArrayList<>();

        // Runs of consecutive matching lines are recorded as [first, last] pairs
        for (int line = startLine; line <= lineCount; ++line) {
            boolean matches = false;
            if (line < lineCount) {
                String text = this.editor.getLine(line);

                try {
                    matches = text.matches(regex);
                } catch (StackOverflowError ignored) {
                }
            }

            try {
                if (matches) {
                    if (runStart == -1) {
                        runStart = line;
                    }
                } else if (runStart != -1) {
                    if (line - 1 >= runStart) {
                        ranges.add(runStart);
                        ranges.add(line - 1);
                    }

                    runStart = -1;
                }
            } catch (StackOverflowError error) {
                throw passThrough(error);
            }
        }

        this.editor.selectRanges(ranges);
    }

    public List<JMenuItem> getExtraMenuItems() {
        return null;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public EditorTextArea getTextArea() {
        return this.editor;
    }

    public List<JMenuItem> getPopupMenuItems() {
        return null;
    }

    public void copy() {
        this.editor.copy();
    }

    public void paste() {
        this.editor.paste();
    }

    @Override
    public void requestFocus() {
        this.editor.focus();
    }

    public void appendLine(final String line) {
        this.editor.appendText(line + "\n");
        if (this.isAsyncEnabled()) {
            SwingUtilities.invokeLater(() -> {
                this.editor.processLine(line);
            });
        }
    }

    public void setWordWrap(boolean enabled) {
        this.editor.setWrapText(enabled);
    }

    public void exportTo(OutputStream stream, Charset charset) {
        this.editor.writeTo(stream, charset);
    }

    public void clearHistory() {
        this.editor.clearHistory();
    }

    public void setLineNumbersVisible(boolean visible) {
        this.editor.setLineNumbersVisible(visible);
    }

    public void setStyle(EditorStyle style) {
        this.editor.setStyle(style);
    }

    public void setEditable(boolean editable) {
        this.editor.setEditable(editable);
    }

    /**
     * Sets the option that the pair of option buttons switches: whether long lines wrap.
     */
    public void setFlag(boolean on) {
        this.editor.setWrapText(on);
        this.defaultAction.putValue(Action.SELECTED_KEY, on);
        this.alternateAction.putValue(Action.SELECTED_KEY, !on);
    }

    public void setTabWidth(int width) {
    }

    public void open(File file, String name, int mode, Project project, File directory, PathChangeListener listener) {
        this.output = listener;
        this.editor.open(file, name, mode, project, directory, listener);
    }

    protected boolean onAction(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(STRINGS[33])) {
            this.stop();
        } else if (command.equals(STRINGS[60])) {
            this.applyFormatting(EnumSet.of(ConsoleOption.CSD_TO_SPACE, ConsoleOption.STRIP_INDENT));
        } else if (command.equals(STRINGS[17])) {
            this.applyFormatting(EnumSet.of(ConsoleOption.BLACK_TEXT));
        } else if (command.equals(STRINGS[45])) {
            this.applyFormatting(EnumSet.of(ConsoleOption.CSD_TO_SPACE, ConsoleOption.STRIP_INDENT, ConsoleOption.BLACK_TEXT));
        } else if (command.equals(STRINGS[37])) {
            this.editor.clear();
        } else if (command.equals(STRINGS[36])) {
            this.editor.sendChar('\u0004', false);
        } else if (command.equals(STRINGS[61])) {
            this.editor.find();
        } else if (command.equals(STRINGS[2])) {
            this.editor.findNext();
        } else if (command.equals(STRINGS[20])) {
            this.editor.findPrevious();
        } else if (command.equals(STRINGS[68])) {
            this.editor.goToLine();
        } else if (command.equals(STRINGS[39])) {
            this.editor.setExpanded(true);
        } else if (command.equals(STRINGS[0])) {
            this.editor.setExpanded(false);
        } else if (command.equals(STRINGS[63])) {
            this.editor.setColumnMode(false);
        } else if (command.equals(STRINGS[10])) {
            this.editor.setColumnMode(true);
        } else if (command.equals(STRINGS[21])) {
            this.editor.clearMarkers();
        } else if (command.equals(STRINGS[12])) {
            this.start();
        } else if (command.equals(STRINGS[25])) {
            LogWriter.getInstance().pageSetup();
        } else if (command.equals(STRINGS[18])) {
            this.reset();
        } else if (command.equals(STRINGS[24])) {
            LogWriter.getInstance().print(this, PrintFormat.PRINT_PS_FILE);
        } else if (command.equals(STRINGS[19])) {
            LogWriter.getInstance().print(this, PrintFormat.PRINT_POSTSCRIPT);
        } else if (command.equals(STRINGS[59])) {
            LogWriter.getInstance().print(this, PrintFormat.PRINT_RTF);
        } else if (!command.startsWith(STRINGS[4]) && !command.equals(STRINGS[3])) {
            if (command.equals(STRINGS[49])) {
                LogWriter.getInstance().print(this, PrintFormat.PRINT_JAVA);
            } else if (command.equals(STRINGS[42])) {
                this.editor.setScrollLock(false);
            } else {
                if (!command.equals(STRINGS[38])) {
                    return false;
                }

                this.editor.setScrollLock(true);
            }
        } else {
            LogWriter.getInstance().print(this, PrintFormat.PRINT_NATIVE);
        }

        return true;
    }

    public boolean isAsyncEnabled() {
        return true;
    }

    public String getPreviewText() {
        int lineCount = this.editor.getLineCount();
        int startLine = this.editor.getStartLine();
        StringBuilder builder = new StringBuilder();

        for (int line = startLine; line < lineCount && line < startLine + 10; ++line) {
            String text = this.editor.getLine(line);
            if (text.length() < 100) {
                builder.append(text);
            } else {
                builder.append(text, 0, 100 - STRINGS[5].length());
                builder.append(TRUNCATION_SUFFIX);
            }

            builder.append('\n');
        }

        String preview = builder.toString();
        return preview.trim().isEmpty() ? "" : preview;
    }

    @Override
    public EditorView getModel() {
        return this.getTextArea();
    }

    private static StackOverflowError passThrough(StackOverflowError error) {
        return error;
    }

    private static char[] prepareKey(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 78);
        }

        return chars;
    }

    private static String decodeChars(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while (length > index) {
            char current = chars[index];
            short mask;
            switch (index % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 78;
            }

            chars[index] = (char) (current ^ key ^ mask);
            ++index;
        }

        return (new String(chars)).intern();
    }

    // Decodes the string table
    static {
        String[] decoded = new String[70];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            int key = 101;
            position++;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
            int stage = -1;
            while (true) {
                String value = decodeChars(key, prepareKey(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        STRINGS = decoded;
                        TRUNCATION_SUFFIX = STRINGS[69];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                }
                key = 16;
                position++;
                chunk = packed.substring(position, Math.min(position + chunkLength, packed.length()));
                stage = 0;
            }
        }
    }
}
