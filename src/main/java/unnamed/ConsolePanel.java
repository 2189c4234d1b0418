package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Panel that shows output lines in a view, with a toolbar, keyboard
 * shortcuts and a context menu.
 */
public class ConsolePanel extends NavigableListPanel {
    /**
     * Write flag: the next completed line is passed on to the model
     * marked as a continuation.
     */
    public static final int FLAG_PARTIAL = 1;
    /**
     * Write flag: the last complete line of a chunk is passed on to the
     * model with this flag.
     */
    public static final int FLAG_NO_NEWLINE = 4;
    private static final int MAX_LINE_LENGTH = 100;
    private static final String[] stringTable;
    private static final String ELLIPSIS;
    CharsetFileView model;
    private JButton runButton;
    private ActionMenuItem stopAction;
    private boolean enabled;
    private int maxLines = 2000;
    private int pageSize = 1000;
    private int viewStart; // Line index where recent output begins
    private PathChangeListener outputListener;
    private final String prompt;
    final String title;
    private final StringBuilder lineBuffer = new StringBuilder();
    private boolean continued;
    private boolean lastWasCr;
    private boolean suppressScroll; // Keeps viewStart fixed until a FLAG_NO_NEWLINE line
    JButton historyButton;
    final String label;

    static {
        String[] table = new String[44];
        int count = 0;
        String[] segments = { "", "" };
        int[] keys = { 73, 77 };
        for (int seg=0; seg<segments.length; seg++) {
            String data = segments[seg];
            int length = data.length();
            // Entries are length-prefixed; the first one has length 4
            int partLength = 4;
            int pos = -1;
            for (;;) {
                pos++;
                table[count++] = decode(keys[seg],
                        toChars(data.substring(pos, Math.min(pos + partLength, data.length()))));
                pos += partLength;
                if (pos >= length)
                    break;
                partLength = data.charAt(pos);
            }
        }
        stringTable = table;
        ELLIPSIS = stringTable[41];
    }

    public ConsolePanel(int maxLines, int pageSize, String prompt,
            String title, String label) {
        this.prompt = prompt;
        this.maxLines = maxLines;
        this.pageSize = pageSize;
        this.title = title;
        this.label = label;
        buildUi();
    }

    public ConsolePanel(String prompt, String title, String label) {
        this.prompt = prompt;
        this.title = title;
        this.label = label;
        buildUi();
    }

    /**
     * Writes a sequence of characters to the output of the panel.
     * @param cb An array of characters to display.
     * @param off The starting position of the characters to display.
     * @param len The length of the characters to display.
     * @param cs A charset passed on to the model with each line.
     * @param flags Flags describing how to interpret the text
     */
    public void write(char[] cb, int off, int len, Charset cs, int flags) {
        if (outputListener != null)
            outputListener.onPathChangedDetails(String.valueOf(cb, off, len),
                    StreamKind.OUTPUT);
        int end = off + len;
        int lineStart = off;
        if (lastWasCr && len>0 && cb[lineStart]=='\n') {
            // Omit newline from a CR-LF pair spanning two write() calls
            lineStart += 1;
        }
        else if ((flags & 0x10)!=0 && len>0 && cb[lineStart]=='\n') {
            // Drop a leading newline when no line is pending
            if (lineBuffer.length()==0)
                lineStart += 1;
        }
        boolean flushed = false;
        if ((flags & FLAG_PARTIAL)!=0)
            continued = true; // Attach next line to this one
        for (;;) {
            int lineEnd = -1;
            for (int i=lineStart; i<end; i++)
                if (cb[i]<0x20 && (cb[i]=='\n' || cb[i]=='\r'))
                    { lineEnd = i; break; }
            if (lineEnd<0) {
                // Any newline we found has already been handled
                if (flushed && !model.isFrozen()) {
                    flushPending();
                    if ((flags & FLAG_PARTIAL)!=0)
                        model.commitPartial();
                }
                lineBuffer.append(cb, lineStart, end-lineStart);
                // Continue storing until more output is received
                return;
            }
            lineBuffer.append(cb, lineStart, lineEnd-lineStart);
            lineStart = lineEnd + 1;   // Point past the newline
            lastWasCr = false;
            if (cb[lineEnd]=='\r')
                if (end>lineStart)
                    lineStart += (cb[lineStart]=='\n')? 1 : 0;
                else
                    lastWasCr = true;
            // With FLAG_NO_NEWLINE, mark the last complete line of this chunk
            int lineFlags = (continued?FLAG_PARTIAL:0);
            if ((flags & FLAG_NO_NEWLINE)!=0) {
                boolean noMoreLines = true;
                for (int i=lineStart; i<end; i++)
                    if (cb[i]=='\n') { noMoreLines = false; break; }
                if (noMoreLines)
                    lineFlags += FLAG_NO_NEWLINE;
            }
            appendLine(lineBuffer.toString(), cs, lineFlags);
            flushed = true;
            continued = false;
            lineBuffer.setLength(0);
        }
    }

    /**
     * Writes a string to the output of the panel.
     * @param chars A string of characters to display.
     * @param flags Flags describing how to interpret the chars
     */
    public void write(String chars, Charset cs, int flags) {
        if (outputListener != null)
            outputListener.onPathChangedDetails(chars, StreamKind.OUTPUT);
        int lineStart = 0;
        if (lastWasCr && !chars.isEmpty() && chars.charAt(lineStart)=='\n') {
            // Omit newline from a CR-LF pair spanning two write() calls
            lineStart += 1;
        }
        else if ((flags & 0x10)!=0
                && !chars.isEmpty() && chars.charAt(lineStart)=='\n') {
            // Drop a leading newline when no line is pending
            if (lineBuffer.length()==0)
                lineStart += 1;
        }
        boolean flushed = false;
        if ((flags & FLAG_PARTIAL)!=0)
            continued = true; // Attach next line to this one
        for (;;) {
            int lineEnd = chars.indexOf('\n', lineStart);
            int cr = chars.indexOf('\r', lineStart);
            if (lineEnd<0 || cr>=0 && cr<lineEnd)
                lineEnd = cr;
            if (lineEnd<0) {
                // Any newline we found has already been handled
                if (flushed && !model.isFrozen()) {
                    flushPending();
                    if ((flags & FLAG_PARTIAL)!=0)
                        model.commitPartial();
                }
                lineBuffer.append(chars.substring(lineStart));
                // Continue storing until more output is received
                return;
            }
            flushed = true;
            lineBuffer.append(chars, lineStart, lineEnd);
            lineStart = lineEnd + 1; // Point past the newline
            lastWasCr = false;
            if (chars.charAt(lineEnd)=='\r')
                if (chars.length()>lineStart)
                    lineStart += (chars.charAt(lineStart)=='\n')? 1 : 0;
                else
                    lastWasCr = true;
            // With FLAG_NO_NEWLINE, mark the last complete line of this chunk
            int lineFlags = (continued?FLAG_PARTIAL:0);
            if ((flags & FLAG_NO_NEWLINE)!=0
                    && chars.indexOf('\n', lineStart)==-1)
                lineFlags += FLAG_NO_NEWLINE;
            appendLine(lineBuffer.toString(), cs, lineFlags);
            continued = false;
            lineBuffer.setLength(0);
        }
    }

    public void redrawView() {
        selectFrom(viewStart);
    }

    @Override
    public void start() {
        viewStart = 0;
        model.refresh();
    }

    @Override
    public void stop() {
        model.stopOutput();
    }

    @Override
    public void reset() {
        model.clear();
        model.refreshStatus();
    }

    public void applyOptions(EnumSet<ConsoleOption> options) {
        model.setOptions(options);
    }

    public void highlightMatches(String regex) {
        int nRows = model.lineCount();
        int prevStart = -1;
        List<Integer> rowRanges = new ArrayList<>();
        // Continue to the row after the last one, so that a run of
        // matching rows that reaches the last row is closed as well.
        for (int i=viewStart; i<=nRows; i++) {
            boolean matched = false;
            if (i<nRows) {
                String row = model.getLine(i);
                try {
                    matched = row.matches(regex);
                }
                catch (StackOverflowError ex) {
                    // Treated as no match
                }
            }
            if (matched) {
                if (prevStart==-1)
                    prevStart = i;
            }
            else if (prevStart!=-1) {
                if (i-1>=prevStart) {
                    rowRanges.add(prevStart);
                    rowRanges.add(i-1);
                }
                prevStart = -1;
            }
        }
        model.selectRanges(rowRanges);
    }

    @Override
    public String getTitle() {
        return prompt;
    }

    @Override
    public ConsoleView getModel() {
        return model;
    }

    @Override
    public void requestFocus() {
        model.focus();
    }

    /**
     * Flush any pending output in the model.
     */
    public void flushPending() {
        model.flush();
    }

    /**
     * Enable or disable controls for processing that can be interrupted.
     * @param enable true to enable the interrupt controls, or false to
     * disable them.
     */
    public void setInteractive(boolean enable) {
        enabled = enable;
        runButton.setEnabled(enabled);
        stopAction.setEnabled(enabled);
        if (enabled)
            model.enableInput();
    }

    /**
     * Enable or disable editing of text in the list.
     * @param flag true to disable editing, or false to enable it.
     */
    public void setReadOnly(boolean flag) {
        model.setEditable(!flag);
    }

    /**
     * Passes the logging settings to the model.
     * @param listener Receives all text written to the panel.
     */
    public void startLogging(File logFile, String path, int flags,
            Project proj, File outFile, PathChangeListener listener) {
        model.enableLogging(logFile, path, flags, proj, outFile);
        outputListener = listener;
    }

    public void resetView() {
        model.resetView();
    }

    /**
     * Sets the option that the pair of option buttons switches: whether long
     * lines wrap.
     * @param on true to wrap long lines.
     */
    public void setOption(boolean on) {
        model.setWrapText(on);
    }

    private void buildUi() {
        setLayout(new BorderLayout());
        ActionListener listener = (ActionEvent evt) -> {
            String command = evt.getActionCommand();
            if (command.equals(stringTable[2]))
                stop();
            else if (command.equals(stringTable[17]))
                applyOptions(EnumSet.of(
                        ConsoleOption.CSD_TO_SPACE,
                        ConsoleOption.STRIP_INDENT));
            else if (command.equals(stringTable[32]))
                applyOptions(EnumSet.of(ConsoleOption.BLACK_TEXT));
            else if (command.equals(stringTable[28]))
                applyOptions(EnumSet.of(
                        ConsoleOption.CSD_TO_SPACE,
                        ConsoleOption.STRIP_INDENT,
                        ConsoleOption.BLACK_TEXT));
            else if (command.equals(stringTable[42]))
                model.setFlags(false, false);
            else if (command.equals(stringTable[3]))
                model.setAutoScroll(false);
            else if (command.equals(stringTable[24]))
                model.scrollToEnd();
            else if (command.equals(stringTable[25]))
                model.setWrapText(false);
            else if (command.equals(stringTable[37]))
                model.setWrapText(true);
            else if (command.equals(stringTable[11]))
                start();
            else if (command.equals(stringTable[26]) && enabled)
                AppController.getInstance().setRunning(false);
            else if (command.equals(stringTable[8]))
                AppContext.getInstance().openHelp();
            else if (command.equals(stringTable[27]))
                reset();
            else
                AppContext.getInstance().actionPerformed(evt);
        };
        FormPanel top = new FormPanel();
        runButton = top.addButton(stringTable[35], 515, listener);
        runButton.setDefaultCapable(false);
        runButton.setEnabled(false);
        top.addButton(stringTable[30], 3, listener).
                setDefaultCapable(false);
        top.addButton(stringTable[13], 3, listener).
                setDefaultCapable(false);
        historyButton = DropdownButton.create(
                evt -> model.selectHistory(evt.getIndex()),
                false);
        top.add(historyButton, 37120);
        SetOptionTrueAction lloIncAction = new SetOptionTrueAction(this, false);
        JButton trueButton = new AutosizedButton(lloIncAction);
        trueButton.setMargin(new Insets(0, 0, 0, 0));
        top.add(trueButton, 37248);
        SetOptionFalseAction lloExcAction = new SetOptionFalseAction(this, true);
        JButton falseButton = new AutosizedButton(lloExcAction);
        falseButton.setMargin(new Insets(0, 0, 0, 0));
        top.add(falseButton, 37017);
        top.finishLayout();
        add(top, stringTable[29]);
        model = new CharsetFileView(new ReportCallbacks(this), prompt);
        DisplayOptions.apply(model);
        add(model, stringTable[7]);
        historyButton.setToolTipText(stringTable[33]
                + model.getHistoryLimit() + "");
        DefaultCharsets.getInstance().addListener(new ToolTipUpdater(this));

        // Set up keyboard shortcuts
        InputMap imap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap amap = getActionMap();
        for (Action a : model.getActions()) {
            amap.put(a.getValue(stringTable[0]), a);
            imap.put((KeyStroke) a.getValue(stringTable[31]),
                a.getValue(stringTable[21]));
        }
        KeyBindingAction.bindKey(imap, KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK,
                amap, stringTable[2], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_C,
                ComponentUtil.MENU_SHORTCUT_MASK | InputEvent.SHIFT_DOWN_MASK,
                amap, stringTable[18], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_F3, 0, amap,
                stringTable[15], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_F4, 0, amap,
                stringTable[39], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK,
                amap, stringTable[23], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_F9, 0, amap,
                stringTable[4], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK,
                amap, stringTable[34], listener);
        KeyBindingAction.bindKey(imap, Platform.isMac()? KeyEvent.VK_K : KeyEvent.VK_Q,
                ComponentUtil.MENU_SHORTCUT_MASK, amap, stringTable[26], listener);
        KeyBindingAction.bindKey(imap, KeyEvent.VK_P, ComponentUtil.MENU_SHORTCUT_MASK,
                amap, stringTable[6], listener);

        // Context menu
        ActionMenu editMenu = new ActionMenu(stringTable[16]);
        if (Platform.isWindows())
            editMenu.addItem(stringTable[9], listener);
        editMenu.addItem(stringTable[1], listener);
        stopAction = new ActionMenuItem(65535, stringTable[26],
                '\0', null,
                Platform.isMac()? KeyEvent.VK_K : KeyEvent.VK_Q,
                ComponentUtil.MENU_SHORTCUT_MASK, null);
        model.setContextMenu(new ActionPopupMenu(new Object[] {
                "",
                stringTable[11], stringTable[20],
                null,
                stringTable[22],
                new ActionMenu(65535, stringTable[19], '\0', null, false,
                        stringTable[36], listener),
                stringTable[43],
                new ActionMenu(65535, stringTable[42], '\0', null, false,
                        stringTable[10], listener),
                model.getStateAction(),
                null,
                new ActionMenu(65535, stringTable[40], '\0', null, false,
                        stringTable[38], listener),
                editMenu,
                null,
                new ActionMenu(65535, stringTable[12], '\0', null, false,
                        stringTable[14], listener),
                lloIncAction,
                lloExcAction,
                null,
                stopAction
                }, listener));
        model.setOwner(this);
        setInteractive(false);
    }

    private void trimHistory() {
        final int nRows = model.lineCount();
        int discard = 0;
        if (nRows>pageSize-1) {
            discard = nRows - pageSize/2 + 1;
            if (viewStart>=0 && discard>viewStart)
                discard = viewStart;
        }
        if (nRows>maxLines-1)
            discard = nRows - maxLines/2 + 1;
        if (discard>0) {
            model.setWidth(discard - 1);
        }
        viewStart -= discard;
        if (viewStart<0)
            viewStart = 0;
    }

    private void appendLine(String text, Charset cs, int flags) {
        trimHistory();
        final int newLoc = model.lineCount();
        model.writeCharset(text, flags, cs);
        boolean partial = ((flags & FLAG_PARTIAL)!=0);
        if (partial)
            suppressScroll = true;
        if (partial || !suppressScroll)
            viewStart = newLoc;
        if ((flags & FLAG_NO_NEWLINE)!=0)
            suppressScroll = false;
        if (outputListener!=null)
            outputListener.onPathChanged(text);
    }

    public String getRecentText() {
        int nRows = model.lineCount();
        StringBuilder sb = new StringBuilder();
        for (int row=viewStart; row<nRows && row<viewStart+10; row++) {
            String line = model.getLine(row);
            // Truncate long lines
            if (line.length() < MAX_LINE_LENGTH)
                sb.append(line);
            else {
                sb.append(line, 0, MAX_LINE_LENGTH-stringTable[5].length());
                sb.append(ELLIPSIS);
            }
            sb.append('\n');
        }
        String tail = sb.toString();
        if (tail.trim().isEmpty())
            return "";
        return tail;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character entries carry an extra mask
        if (chars.length == 1)
            chars[0] ^= 0x36;
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i=0; i<chars.length; i++) {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 113;
                    break;
                case 1:
                    salt = 86;
                    break;
                case 2:
                    salt = 82;
                    break;
                case 3:
                    salt = 26;
                    break;
                case 4:
                    salt = 89;
                    break;
                case 5:
                    salt = 23;
                    break;
                default:
                    salt = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }
}
