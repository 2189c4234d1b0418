package unnamed;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The text view of an editor-style output pane: output with styles, input sent to
 * the running program, find, go to a line, and files shown in it.
 */
public class EditorTextArea extends EditorView {
    private final List<UndoStateListener> undoListeners = new ArrayList<>();
    private AbstractEditorPanel container;
    private int startLine;
    private char style;
    private String lastSearch;
    private boolean columnMode;

    /**
     * @param provider the pane's host
     * @param wrap whether long lines wrap
     * @param markers whether the marker column is shown
     * @param editable whether typed input is taken
     * @param frozen whether the display begins frozen
     * @param name the name of the view
     */
    public EditorTextArea(ContextProvider provider, boolean wrap, boolean markers, boolean editable,
            boolean frozen, String name) {
        super(provider, wrap, name);
        setEditable(editable);
        setFlags(frozen, !markers);
    }

    @Override
    protected ActionHost createView() {
        return new LineView(this, true);
    }

    public void setOptions(EditorOptions options) {
        setOptions(options.formatting);
        setWrapText(options.wrap);
    }

    /** Appends characters in a style. */
    public void appendChars(char[] chars, int length, int style) {
        char[] styles = new char[length];
        java.util.Arrays.fill(styles, (char) style);
        writeChars(chars, styles, length, getLineCount() - 1, getLineLength(getLineCount() - 1), 2,
                ChangeKind.UNUSED);
    }

    @Override
    public void appendText(String text) {
        char[] chars = text.toCharArray();
        appendChars(chars, chars.length, style);
    }

    /** Sets the style of the text appended from now on. */
    public void applyStyle(int style, boolean bold, boolean italic, boolean underline) {
        this.style = (char) (style | (bold ? 2 : 0) | (italic ? 4 : 0) | (underline ? 8 : 0));
    }

    /** Makes a line that names a source place ("File.java:12") refer to it. */
    public void processLine(String line) {
        FileLocation location = DisplayOptions.parseLocation(line);
        if (location == null) {
            return;
        }
        for (int i = getLineCount() - 1; i >= 0; i--) {
            if (lines[i].text().equals(line)) {
                lines[i].sourceName = location.getFile();
                lines[i].sourcePosition = location.getLine();
                panes[0].component.repaint();
                return;
            }
        }
    }

    /** Shows the start of a run: 0 is the latest. */
    public void setLimit(int index) {
        selectHistory(index);
    }

    public int getLimit() {
        return getHistoryLimit();
    }

    /** The menu item that switches the display freeze. */
    public Object getMenuEntry() {
        return getStateAction();
    }

    public void setPopupMenu(JPopupMenu menu) {
        setContextMenu(menu);
    }

    public void addUndoStateListener(UndoStateListener listener) {
        undoListeners.add(listener);
        listener.undoStateChanged(new Undo());
    }

    /** Nothing of the output can be undone. */
    private static final class Undo implements UndoStateListener.State {
        @Override
        public boolean canUndo() {
            return false;
        }

        @Override
        public boolean canRedo() {
            return false;
        }

        @Override
        public String getUndoDescription() {
            return "";
        }

        @Override
        public String getRedoDescription() {
            return "";
        }
    }

    public void setContainer(AbstractEditorPanel container) {
        this.container = container;
    }

    /** The line where the latest run began. */
    public int getStartLine() {
        return startLine;
    }

    /** Begins a new run: its output starts at the end. */
    public void start() {
        startLine = lineCount();
        markRunStart();
    }

    /** Stops the running program. */
    public void stop() {
        stopOutput();
    }

    public void copy() {
        copySelection();
    }

    /** Sends the clipboard text to the running program. */
    public void paste() {
        String text = ClipboardUtils.getClipboardText(Toolkit.getDefaultToolkit());
        if (text != null && process != null) {
            appendText(text);
            sendInput(text);
        }
    }

    /** Writes the text of every line. */
    public void writeTo(OutputStream stream, Charset charset) {
        try {
            Writer writer = new OutputStreamWriter(stream, charset);
            for (int i = 0; i < lineCount(); i++) {
                writer.write(getLine(i));
                writer.write(System.lineSeparator());
            }
            writer.flush();
        }
        catch (IOException e) {
            MessageDialog.showAlert(this, e.getMessage());
        }
    }

    /** Forgets the starts of earlier runs. */
    public void clearHistory() {
        startLine = 0;
        forgetHistory();
    }

    public void setLineNumbersVisible(boolean visible) {
        lineNumbers = visible;
        changed();
    }

    public void setStyle(EditorStyle style) {
        if (style.font != null) {
            setFont(style.font);
        }
        if (style.foreground != null) {
            panes[0].component.setForeground(style.foreground);
        }
        if (style.background != null) {
            panes[0].component.setBackground(style.background);
        }
        changed();
    }

    /**
     * Shows a file in the pane.
     * @param mode 1 to add the file to the text, otherwise the text is replaced
     * @param listener told of every line shown
     */
    public void open(File file, String name, int mode, Project project, File directory,
            PathChangeListener listener) {
        if (file == null) {
            return;
        }
        try {
            String text = Files.readString(file.toPath(), DisplayOptions.charsetOf(file));
            if (mode != 1) {
                clear();
            }
            start();
            appendText(text);
            if (listener != null) {
                for (String line : text.split("\\R")) {
                    listener.onPathChanged(line);
                }
            }
        }
        catch (IOException e) {
            MessageDialog.showAlert(this, e.getMessage());
        }
    }

    /**
     * Sends one character to the running program; Ctrl-D ends its input.
     * @param echo whether the character is shown as well
     */
    public void sendChar(char c, boolean echo) {
        Process running = process;
        if (running == null) {
            return;
        }
        if (c == '\u0004') {
            try {
                running.getOutputStream().close();
            }
            catch (IOException e) {
                // already closed
            }
            return;
        }
        if (echo) {
            appendText(String.valueOf(c));
        }
        sendInput(String.valueOf(c));
    }

    /** Asks for a text and selects the first line that has it. */
    public void find() {
        String text = JOptionPane.showInputDialog(this, null, lastSearch);
        if (text != null && !text.isEmpty()) {
            lastSearch = text;
            findFrom(0, 1);
        }
    }

    public void findNext() {
        if (lastSearch == null) {
            find();
        }
        else {
            findFrom(getSelectedIndex() + 1, 1);
        }
    }

    public void findPrevious() {
        if (lastSearch == null) {
            find();
        }
        else {
            findFrom(getSelectedIndex() < 0 ? lineCount() - 1 : getSelectedIndex() - 1, -1);
        }
    }

    private void findFrom(int from, int step) {
        for (int i = from; i >= 0 && i < lineCount(); i += step) {
            if (getLine(i).contains(lastSearch)) {
                setAutoScroll(false);
                selectLine(i);
                setAnchor(i);
                return;
            }
        }
        Toolkit.getDefaultToolkit().beep();
    }

    /** Asks for a line number, counted from 1, and selects that line. */
    public void goToLine() {
        String text = JOptionPane.showInputDialog(this, null, "");
        if (text == null) {
            return;
        }
        try {
            int line = Integer.parseInt(text.trim()) - 1;
            if (line >= 0 && line < lineCount()) {
                setAutoScroll(false);
                selectLine(line);
                setAnchor(line);
            }
        }
        catch (NumberFormatException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /** Shows or hides the marker column. */
    public void setExpanded(boolean expanded) {
        setFlags(isFrozen(), !expanded);
    }

    /** Whether copying takes only the selected lines' text, without line ends. */
    public void setColumnMode(boolean columnMode) {
        this.columnMode = columnMode;
    }

    @Override
    public void copySelection() {
        if (!columnMode) {
            super.copySelection();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lineCount(); i++) {
            if (isSelected(i)) {
                sb.append(getLine(i));
            }
        }
        ClipboardUtils.setContentsSafely(Toolkit.getDefaultToolkit().getSystemClipboard(),
                new java.awt.datatransfer.StringSelection(sb.toString()), null, false, this);
    }

    public void clearMarkers() {
        clearSelection();
    }

    public void setScrollLock(boolean locked) {
        setAutoScroll(!locked);
    }

    /**
     * Sets the state of the pane: 1 while a program runs and takes input, 0 otherwise.
     */
    public void setState(int state) {
        if (state == 1) {
            enableInput();
        }
        else {
            disableInput();
        }
    }
}
