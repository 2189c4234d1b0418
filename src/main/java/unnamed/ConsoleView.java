package unnamed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * A view of output lines: each line is a row of character cells with a style per
 * cell, and may refer to a place in a source file. The lines are shown by the
 * component that {@link #createView()} makes, in a scroll pane. The view keeps the
 * start of each run as a history entry, can tee its lines to a log file, and sends
 * typed input to the running program.
 */
public abstract class ConsoleView extends JComponent {
    /** How many history entries (starts of runs) are kept. */
    static final int HISTORY_LIMIT = 10;

    final ContextProvider provider;

    /** The lines; the last one is the line being written. */
    ConsoleLine[] lines = {new ConsoleLine()};
    private int lineCount = 1;

    /** The source place that the next written line refers to. */
    Object sourceTag;
    String sourceName;
    int sourcePosition;
    int sourceEnd;
    int sourceFlags;

    /** The handlers of the mouse and the keys of the lines. */
    GridCellHandler[] gridHandlers;
    int gridHandlerCount;

    /** The components that show the lines. */
    final Pane[] panes;

    private final JScrollPane scrollPane;
    private ConsolePanel owner;
    private EnumSet<ConsoleOption> options = EnumSet.noneOf(ConsoleOption.class);
    private boolean editable = true;
    private boolean frozen;
    private boolean hideMarkers;
    private boolean autoScroll = true;
    private boolean wrapText;
    private boolean inputEnabled;
    /** Whether line numbers are shown. */
    boolean lineNumbers;
    private final StringBuilder typed = new StringBuilder();
    private final List<Integer> history = new ArrayList<>();
    private List<Integer> ranges = new ArrayList<>();
    private int selectedIndex = -1;
    private int anchor = -1;
    private Writer log;
    private final Action stateAction;
    private final List<Action> actions = new ArrayList<>();

    /** The program whose output the view shows, if it is running. */
    volatile Process process;

    /** A component that shows lines of the view. */
    static class Pane {
        final JComponent component;

        Pane(JComponent component) {
            this.component = component;
        }
    }

    protected ConsoleView(ContextProvider provider, boolean wrap, String name) {
        this.provider = provider;
        this.wrapText = wrap;
        setName(name);
        setLayout(new BorderLayout());
        ActionHost host = createView();
        panes = new Pane[] {new Pane(host)};
        scrollPane = new JScrollPane(host);
        add(scrollPane, BorderLayout.CENTER);
        host.setFocusable(true);
        GridCellHandler handler = createGridHandler();
        gridHandlers = new GridCellHandler[] {handler};
        gridHandlerCount = 1;
        host.addMouseListener(handler);
        host.addMouseMotionListener(handler);
        host.addKeyListener(handler);
        new DropTarget(host, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void dragOver(DropTargetDragEvent event) {
                onDragOver(event);
            }

            @Override
            public void drop(DropTargetDropEvent event) {
                event.rejectDrop();
            }
        });
        stateAction = new BooleanAction(false) {
            {
                putValue(NAME, "Freeze");
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                setFlags(!frozen, hideMarkers);
            }
        };
        Action copy = new AbstractAction("Copy") {
            @Override
            public void actionPerformed(ActionEvent e) {
                copySelection();
            }
        };
        copy.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK));
        copy.putValue(Action.ACTION_COMMAND_KEY, "copy");
        Action selectAll = new AbstractAction("Select All") {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<Integer> all = new ArrayList<>();
                all.add(0);
                all.add(getLineCount() - 1);
                selectRanges(all);
            }
        };
        selectAll.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_A, ComponentUtil.MENU_SHORTCUT_MASK));
        selectAll.putValue(Action.ACTION_COMMAND_KEY, "selectAll");
        actions.add(copy);
        actions.add(selectAll);
    }

    /** Makes the handler of the mouse and the keys of the lines. */
    protected GridCellHandler createGridHandler() {
        return new GridMouseHandler(this, false);
    }

    /**
     * A click on a cell: a line that refers to a source place opens it.
     * @return whether the click was taken
     */
    public boolean handleClickAt(int line, int column) {
        if (!isSelectable(line)) {
            return false;
        }
        DisplayOptions options = getItem(line, true);
        if (options != null) {
            options.setSelected(false);
        }
        return true;
    }

    /** Selects a line from a handler; the extend flag is not used: one line is selected. */
    public void selectLine(int line, int handlerIndex, boolean extend) {
        selectLine(line);
    }

    /** F7: the next (or, reversed, the previous) output entry of the pane. */
    public void onF7Pressed(boolean reverse) {
        java.awt.Container pane = javax.swing.SwingUtilities.getAncestorOfClass(NavigableListPanel.class, this);
        if (pane != null) {
            ((NavigableListPanel) pane).moveSelection(reverse);
        }
    }

    /** Ctrl-F7: no output entry is selected any more. */
    public void onCtrlF7Pressed() {
        clearSelection();
    }

    /** Makes the component that shows the lines. */
    protected ActionHost createView() {
        return new LineView(this, false);
    }

    /** A drag over the view; by default files may be dropped. */
    protected void onDragOver(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_COPY);
    }

    /** How many rows the view wants to show at least. */
    protected int getVisibleRows() {
        return 4;
    }

    // ---------------------------------------------------------------- lines

    public int getLineCount() {
        return lineCount;
    }

    /** How many lines have text: 0 while the view only has its empty last line. */
    public int lineCount() {
        return lineCount == 1 && lines[0].length == 0 ? 0 : lineCount;
    }

    public int getLineLength(int line) {
        return line >= 0 && line < lineCount ? lines[line].length : 0;
    }

    /** The text of a line, without its marker cells. */
    public String getLine(int line) {
        return line >= 0 && line < lineCount ? lines[line].text() : "";
    }

    /** The style of a line as a whole. */
    public int getLineStyle(int line) {
        return 0;
    }

    /** How many marker cells begin a line. */
    public int getFieldCount() {
        return 0;
    }

    /** Whether the next text written begins a line of its own. */
    public boolean startsNewLine() {
        return lines[lineCount - 1].length == 0;
    }

    /**
     * Looks for a place in a source file that a text names ("File.java:12"). When there is
     * one, the next written line refers to it; otherwise it refers to none.
     * @return the place named in the text, or null.
     */
    public FileLocation findText(String text, int position, String name, Object tag, int flags) {
        FileLocation location = DisplayOptions.parseLocation(text);
        if (location != null) {
            sourceName = location.getFile();
            sourcePosition = location.getLine();
            sourceEnd = location.getLine();
            sourceTag = tag;
            sourceFlags = flags;
        }
        else {
            sourceName = null;
            sourcePosition = -1;
            sourceEnd = -1;
            sourceTag = tag;
            sourceFlags = 0;
        }
        return location;
    }

    /**
     * Writes characters at a line and column; a newline begins a new line.
     * @param text the characters
     * @param styles the style of each character
     * @param length how many characters
     * @param line the line to write into
     * @param column the column to write at
     * @param mode how the change is reported
     * @param kind the kind of change
     */
    public void writeChars(char[] text, char[] styles, int length, int line, int column, int mode,
            ChangeKind kind) {
        int row = Math.max(0, Math.min(line, lineCount - 1));
        int col = column;
        for (int i = 0; i < length; i++) {
            char c = text[i];
            if (c == '\n') {
                ConsoleLine rest = lines[row].split(col);
                insertLine(row + 1, rest);
                row++;
                col = 0;
                continue;
            }
            lines[row].insert(col++, c, styles == null ? 0 : styles[i]);
        }
        if (log != null) {
            try {
                log.write(lines[row].text());
                log.write(System.lineSeparator());
                log.flush();
            }
            catch (IOException e) {
                closeLog();
            }
        }
        if (!frozen) {
            changed();
        }
    }

    /**
     * Removes text from a start line and column up to and including an end line and
     * column; whole lines go when the range covers them.
     */
    public void removeRange(int line1, int column1, int line2, int column2, int mode, ChangeKind kind) {
        line2 = Math.min(line2, lineCount - 1);
        if (line1 > line2) {
            return;
        }
        if (column1 == 0 && column2 >= lines[line2].length - 1) {
            int count = line2 - line1 + 1;
            System.arraycopy(lines, line2 + 1, lines, line1, lineCount - line2 - 1);
            lineCount -= count;
            Arrays.fill(lines, lineCount, lines.length, null);
            if (lineCount == 0) {
                lines[0] = new ConsoleLine();
                lineCount = 1;
            }
            shiftHistory(line1, count);
        }
        else if (line1 == line2) {
            lines[line1].delete(column1, column2 + 1);
        }
        else {
            lines[line2].delete(0, column2 + 1);
            lines[line1].delete(column1, lines[line1].length);
            removeRange(line1 + 1, 0, line2 - 1, Integer.MAX_VALUE, mode, kind);
        }
    }

    private void shiftHistory(int from, int count) {
        List<Integer> kept = new ArrayList<>();
        for (int start : history) {
            if (start >= from + count) {
                kept.add(start - count);
            }
            else if (start < from) {
                kept.add(start);
            }
        }
        history.clear();
        history.addAll(kept);
        selectedIndex = -1;
        anchor = -1;
        ranges = new ArrayList<>();
    }

    private void insertLine(int index, ConsoleLine line) {
        if (lineCount == lines.length) {
            lines = Arrays.copyOf(lines, lineCount * 2);
        }
        System.arraycopy(lines, index, lines, index + 1, lineCount - index);
        lines[index] = line;
        lineCount++;
    }

    /** Appends text at the end; newlines begin new lines. */
    public void appendText(String text) {
        char[] chars = text.toCharArray();
        writeChars(chars, null, chars.length, lineCount - 1, lines[lineCount - 1].length, 2, ChangeKind.UNUSED);
    }

    /** Removes every line. */
    public void clear() {
        lines = new ConsoleLine[] {new ConsoleLine()};
        lineCount = 1;
        history.clear();
        ranges = new ArrayList<>();
        selectedIndex = -1;
        anchor = -1;
        changed();
    }

    /** Forgets the starts of earlier runs. */
    void forgetHistory() {
        history.clear();
    }

    /** Drops what was worked out for drawing, so that it is worked out again. */
    public void resetState() {
        ((LineView) panes[0].component).flush();
    }

    /** Marks the current end as the start of a new run. */
    void markRunStart() {
        history.add(startsNewLine() ? lineCount - 1 : lineCount);
        while (history.size() > HISTORY_LIMIT) {
            history.remove(0);
        }
    }

    // ---------------------------------------------------------------- display

    /** The lines or settings changed: lays out, redraws and scrolls when asked to. */
    void changed() {
        JComponent host = panes[0].component;
        host.revalidate();
        host.repaint();
        if (autoScroll) {
            scrollToEnd();
        }
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Sets whether the display is frozen (lines are taken but not shown) and whether the
     * marker column is hidden.
     */
    public void setFlags(boolean frozen, boolean hideMarkers) {
        this.frozen = frozen;
        this.hideMarkers = hideMarkers;
        stateAction.putValue(Action.SELECTED_KEY, frozen);
        changed();
    }

    boolean isHideMarkers() {
        return hideMarkers;
    }

    /** Shows the line that is still being written. */
    public void commitPartial() {
        changed();
    }

    /** Shows what was written. */
    public void flush() {
        if (!frozen) {
            changed();
        }
    }

    /** Shows what was written, also while frozen. */
    public void commit() {
        changed();
    }

    /** Reads the settings again and redraws. */
    public void update() {
        panes[0].component.setFont(getFont());
        changed();
    }

    /** Lays the lines out again. */
    public void updateLayout() {
        ((LineView) panes[0].component).flush();
    }

    /** Redraws the lines. */
    public void reload() {
        changed();
    }

    /** Tells the host the status of the view. */
    public void refreshStatus() {
        if (provider != null) {
            provider.onMessage(lineCount() + "");
        }
    }

    public void setOptions(EnumSet<ConsoleOption> options) {
        this.options = EnumSet.copyOf(options);
        changed();
    }

    EnumSet<ConsoleOption> getOptions() {
        return options;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void scrollToEnd() {
        JComponent host = panes[0].component;
        host.revalidate();
        java.awt.EventQueue.invokeLater(() -> host.scrollRectToVisible(
                new java.awt.Rectangle(0, Math.max(0, host.getPreferredSize().height - 1), 1, 1)));
    }

    public void setWrapText(boolean wrap) {
        wrapText = wrap;
        changed();
    }

    boolean isWrapText() {
        return wrapText;
    }

    /** Shows the top of the view and drops the selection. */
    public void resetView() {
        clearSelection();
        panes[0].component.scrollRectToVisible(new java.awt.Rectangle(0, 0, 1, 1));
    }

    public void focus() {
        panes[0].component.requestFocusInWindow();
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (panes != null) {
            panes[0].component.setFont(font);
        }
    }

    // ---------------------------------------------------------------- selection

    int lineAt(int y) {
        return ((LineView) panes[0].component).lineAt(y);
    }

    /** Selects one line. */
    public void selectLine(int line) {
        selectedIndex = line;
        anchor = line;
        ranges = new ArrayList<>(List.of(line, line));
        panes[0].component.repaint();
    }

    /** Selects ranges of lines given as pairs of first and last line. */
    public void selectRanges(List<Integer> ranges) {
        this.ranges = new ArrayList<>(ranges);
        panes[0].component.repaint();
        if (ranges.size() >= 2) {
            ((LineView) panes[0].component).showLine(ranges.get(0));
        }
    }

    boolean isSelected(int line) {
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            if (line >= ranges.get(i) && line <= ranges.get(i + 1)) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        selectedIndex = -1;
        ranges = new ArrayList<>();
        panes[0].component.repaint();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setAnchor(int line) {
        anchor = line;
        if (line >= 0 && line < lineCount) {
            ((LineView) panes[0].component).showLine(line);
        }
    }

    int getAnchor() {
        return anchor;
    }

    /** How many entries the view has for stepping through: its lines. */
    public int getCount() {
        return lineCount();
    }

    /** Whether a line refers to a place in a source file. */
    public boolean isSelectable(int line) {
        return line >= 0 && line < lineCount && lines[line].sourceName != null;
    }

    /**
     * The editor window of the place a line refers to.
     * @param open whether to open the file when it is not open
     * @return the window, or null when the line refers to no file or it is not open
     */
    public DisplayOptions getItem(int line, boolean open) {
        if (!isSelectable(line)) {
            return null;
        }
        ConsoleLine l = lines[line];
        File file = new File(l.sourceName);
        if (!file.isFile()) {
            return null;
        }
        selectLine(line);
        DisplayOptions options = DisplayOptions.forFile(file);
        if (options == null && open) {
            options = DisplayOptions.openEditor(file.getPath(), -1, EnumSet.noneOf(OpenFlag.class), this, 0L,
                    -1);
        }
        if (options != null) {
            options.setLine(l.sourcePosition);
        }
        return options;
    }

    /** Copies the selected lines, or all, to the clipboard. */
    public void copySelection() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lineCount; i++) {
            if (ranges.isEmpty() || isSelected(i)) {
                sb.append(lines[i].text()).append('\n');
            }
        }
        ClipboardUtils.setContentsSafely(Toolkit.getDefaultToolkit().getSystemClipboard(),
                new StringSelection(sb.toString()), null, false, this);
    }

    // ---------------------------------------------------------------- history

    /** Shows the start of a run: 0 is the latest. */
    public void selectHistory(int index) {
        if (index < 0 || index >= history.size()) {
            return;
        }
        int line = history.get(history.size() - 1 - index);
        setAutoScroll(false);
        setAnchor(line);
        selectLine(line);
    }

    public int getHistoryLimit() {
        return HISTORY_LIMIT;
    }

    // ---------------------------------------------------------------- program

    void setOwner(ConsolePanel owner) {
        this.owner = owner;
    }

    ConsolePanel getOwner() {
        return owner;
    }

    /** Lets typed characters go to the running program. */
    public void enableInput() {
        inputEnabled = true;
    }

    void disableInput() {
        inputEnabled = false;
        typed.setLength(0);
    }

    void typeChar(char c) {
        Process running = process;
        if (!inputEnabled || running == null || !editable || c == KeyEvent.CHAR_UNDEFINED) {
            return;
        }
        if (c == '\b') {
            if (typed.length() > 0) {
                typed.setLength(typed.length() - 1);
            }
            return;
        }
        if (c == '\n' || c == '\r') {
            String line = typed.toString();
            typed.setLength(0);
            appendText(line + "\n");
            sendInput(line + System.lineSeparator());
            return;
        }
        typed.append(c);
    }

    /** Sends text to the running program's input. */
    void sendInput(String text) {
        Process running = process;
        if (running == null) {
            return;
        }
        try {
            running.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
            running.getOutputStream().flush();
        }
        catch (IOException e) {
            // the program no longer reads its input
        }
    }

    /** Stops the running program. */
    public void stopOutput() {
        Process running = process;
        if (running != null) {
            running.descendants().forEach(ProcessHandle::destroy);
            running.destroy();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Tees the lines written from now on to a log file.
     * @param logFile the file, or null to stop logging
     */
    public void enableLogging(File logFile, String path, int flags, Project project, File outFile) {
        closeLog();
        if (logFile == null) {
            return;
        }
        try {
            log = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, (flags & 1) != 0),
                    StandardCharsets.UTF_8));
        }
        catch (IOException e) {
            MessageDialog.showAlert(this, e.getMessage());
        }
    }

    private void closeLog() {
        if (log != null) {
            try {
                log.close();
            }
            catch (IOException e) {
                // nothing more to write
            }
            log = null;
        }
    }

    /** Closes the view: stops logging and the program. */
    public void close() {
        closeLog();
        stopOutput();
    }

    // ---------------------------------------------------------------- menus and keys

    public Iterable<Action> getActions() {
        return actions;
    }

    public Action getStateAction() {
        return stateAction;
    }

    public void setContextMenu(JPopupMenu menu) {
        panes[0].component.setComponentPopupMenu(menu);
    }

    static boolean isMenuShortcut(InputEvent e) {
        return (e.getModifiersEx() & ComponentUtil.MENU_SHORTCUT_MASK) != 0;
    }
}
