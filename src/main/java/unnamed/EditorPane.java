package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The text view of an editor window: the text of a file, editable, coloured by the lexer of its
 * file type, with highlighted ranges. Its caret, selection and highlights are told to an
 * {@link EditorStateListener}, and a linked view shows what it is told.
 */
public class EditorPane extends ActionHost {
    /** The highlights were set. */
    static final int HIGHLIGHTS_SET = 1;
    /** The text changed, so the highlights no longer fit it. */
    static final int TEXT_CHANGED = 3;
    /** Another highlight became the current one. */
    static final int CURRENT_CHANGED = 4;

    /** The colours and font styles of the lexers' style codes. */
    static final ColorScheme2 COLORS = new ColorScheme2() {
        private final Color[] colors = { Color.BLACK, new Color(0x00801a), new Color(0x808080),
                new Color(0x008080), new Color(0x1030c0), new Color(0x800080), Color.BLACK, new Color(0x000080),
                new Color(0xa03000), new Color(0x606000), new Color(0xb00020), new Color(0x404040),
                new Color(0x205080), new Color(0x703010), new Color(0x703010), new Color(0x703010) };

        @Override
        public Color getDefaultColor() {
            return Color.BLACK;
        }

        @Override
        public Color getColor(int slot) {
            return slot >= 0 && slot < colors.length ? colors[slot] : colors[10];
        }

        @Override
        public int getStyle(int slot) {
            return slot == 2 ? 1 : slot == 7 ? 2 : 0;
        }
    };

    /** The text component. */
    final JTextPane text = new JTextPane() {
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return getUI().getPreferredSize(this).width <= getParent().getWidth();
        }
    };

    private final LexOptions options;
    /** The window the view is in. */
    final ContextProvider provider;
    private final LexerFacade lexer;
    private int[] highlights;
    private int currentHighlight = -1;
    private EditorStateListener stateListener;
    private DisplayUpdateListener updateListener;
    private Runnable executeAction;
    private boolean modified;
    private boolean restylePending;

    /**
     * @param options the options the lexer reads
     * @param provider the window the view is in
     * @param lexer the lexer of the file type, or null for plain text
     */
    public EditorPane(LexOptions options, ContextProvider provider, LexerFacade lexer) {
        this.options = options;
        this.provider = provider;
        this.lexer = lexer;
        setLayout(new BorderLayout());
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        add(new JScrollPane(text), BorderLayout.CENTER);
        text.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                edited();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                edited();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        text.addCaretListener(e -> {
            if (stateListener == null) {
                return;
            }
            int dot = e.getDot();
            int mark = e.getMark();
            if (dot == mark) {
                stateListener.onPointChanged(lineOf(dot), columnOf(dot));
            } else {
                int start = Math.min(dot, mark);
                int end = Math.max(dot, mark);
                stateListener.onRangeChanged(lineOf(start), lineOf(end), columnOf(start), columnOf(end));
            }
        });
    }

    /** Tells the listener of the caret, the selection and the highlights. */
    public void setStateListener(EditorStateListener listener) {
        stateListener = listener;
    }

    /** Tells the listener when the text becomes modified or saved. */
    public void setUpdateListener(DisplayUpdateListener listener) {
        updateListener = listener;
    }

    /** What {@link #execute()} runs. */
    public void setExecuteAction(Runnable action) {
        executeAction = action;
    }

    /** Takes a text as the unmodified content; the window shows the wait cursor meanwhile. */
    public void setText(String content) {
        provider.onClose();
        try {
            text.setText(content);
            text.setCaretPosition(0);
            setModified(false);
            restyle();
        } finally {
            provider.onReset();
        }
    }

    public String getText() {
        return text.getText();
    }

    public boolean isModified() {
        return modified;
    }

    /** Marks the text as modified or as saved, and tells the update listener on a change. */
    public void setModified(boolean value) {
        if (modified != value) {
            modified = value;
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        }
    }

    private void edited() {
        setModified(true);
        if (stateListener != null && highlights != null) {
            stateListener.onStateChanged(TEXT_CHANGED);
        }
        if (!restylePending) {
            restylePending = true;
            // a restyle that runs first (setText, convert) leaves nothing for this one to do
            SwingUtilities.invokeLater(() -> {
                if (restylePending) {
                    restyle();
                }
            });
        }
    }

    /** Colours the whole text by the style codes of the lexer. */
    void restyle() {
        restylePending = false;
        StyledDocument doc = text.getStyledDocument();
        int length = doc.getLength();
        char[] chars;
        try {
            chars = doc.getText(0, length).toCharArray();
        } catch (BadLocationException e) {
            return;
        }
        char[] styles = new char[length];
        if (lexer != null) {
            lexer.classifyRange(options, chars, styles, 0, length, ScanMark.of(0), ScanMark.of(0), null);
        }
        int start = 0;
        for (int i = 1; i <= length; i++) {
            if (i == length || (styles[i] & 0x3f) != (styles[start] & 0x3f)) {
                doc.setCharacterAttributes(start, i - start, attributes(styles[start] & 0x3f), true);
                start = i;
            }
        }
    }

    private static SimpleAttributeSet attributes(int style) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set, COLORS.getColor(style));
        StyleConstants.setItalic(set, (COLORS.getStyle(style) & 1) != 0);
        StyleConstants.setBold(set, (COLORS.getStyle(style) & 2) != 0);
        return set;
    }

    private int lineOf(int offset) {
        return text.getDocument().getDefaultRootElement().getElementIndex(offset);
    }

    private int columnOf(int offset) {
        Element root = text.getDocument().getDefaultRootElement();
        return offset - root.getElement(root.getElementIndex(offset)).getStartOffset();
    }

    private int offsetOf(int line, int column) {
        Element root = text.getDocument().getDefaultRootElement();
        Element element = root.getElement(Math.max(0, Math.min(line, root.getElementCount() - 1)));
        return Math.min(element.getStartOffset() + Math.max(column, 0), element.getEndOffset() - 1);
    }

    // ------------------------------------------------------------------ highlights

    /** Highlights ranges, given as start and end offsets in pairs, or none for null; tells the listener. */
    public void setHighlights(int[] ranges) {
        showHighlights(ranges);
        if (stateListener != null) {
            stateListener.onStateChanged(HIGHLIGHTS_SET);
        }
    }

    public int[] getHighlights() {
        return highlights;
    }

    public void clearHighlights() {
        setHighlights(null);
    }

    /** Makes one of the highlights, by its number, the current one; tells the listener. */
    public void setCurrentHighlight(int index) {
        applyHighlightState(index);
        if (stateListener != null) {
            stateListener.onStateChanged(CURRENT_CHANGED);
        }
    }

    /** The number of the current highlight, or -1. */
    public int getHighlightState() {
        return currentHighlight;
    }

    /** Shows highlights that another view has. */
    public void showHighlights(int[] ranges) {
        highlights = ranges;
        if (ranges == null || currentHighlight * 2 >= ranges.length) {
            currentHighlight = -1;
        }
        paintHighlights();
    }

    /** Shows the current highlight that another view has, and scrolls to it. */
    public void applyHighlightState(int index) {
        currentHighlight = highlights == null || index * 2 >= highlights.length ? -1 : index;
        paintHighlights();
        if (currentHighlight >= 0) {
            scrollTo(highlights[2 * currentHighlight]);
        }
    }

    private void paintHighlights() {
        text.getHighlighter().removeAllHighlights();
        if (highlights == null) {
            return;
        }
        int length = text.getDocument().getLength();
        for (int i = 0; i + 1 < highlights.length; i += 2) {
            Color color = i / 2 == currentHighlight ? new Color(0xffa040) : new Color(0xfff080);
            try {
                text.getHighlighter().addHighlight(Math.min(highlights[i], length), Math.min(highlights[i + 1], length),
                        new DefaultHighlighter.DefaultHighlightPainter(color));
            } catch (BadLocationException e) {
                // a range out of the text is not shown
            }
        }
    }

    /** Selects the lines and columns that another view has selected. */
    public void showRange(int firstLine, int lastLine, int firstColumn, int lastColumn) {
        text.select(offsetOf(firstLine, firstColumn), offsetOf(lastLine, lastColumn));
        scrollTo(text.getSelectionStart());
    }

    /** Puts the caret where another view has it. */
    public void showPoint(int line, int column) {
        text.setCaretPosition(offsetOf(line, column));
    }

    private void scrollTo(int offset) {
        try {
            Rectangle shape = text.modelToView2D(Math.min(offset, text.getDocument().getLength())).getBounds();
            text.scrollRectToVisible(shape);
        } catch (BadLocationException | NullPointerException e) {
            // not laid out yet
        }
    }

    /** Colours the text again and redraws it. */
    public void refreshView() {
        restyle();
        paintHighlights();
        repaint();
    }

    // ------------------------------------------------------------------ ActionHost

    @Override
    public void convert(char[] chars, char[] styles, int length, Object state, boolean append, boolean notify) {
        String added = new String(chars, 0, length);
        if (append) {
            try {
                text.getDocument().insertString(text.getDocument().getLength(), added, null);
            } catch (BadLocationException e) {
                // the end of the text is always there
            }
        } else {
            text.setText(added);
        }
        restyle();
    }

    @Override
    public void reset() {
        text.setFont(getFont() != null ? getFont().deriveFont((float) text.getFont().getSize()) : text.getFont());
        refreshView();
    }

    @Override
    public void flush() {
        text.getStyledDocument().setCharacterAttributes(0, text.getDocument().getLength(), new SimpleAttributeSet(), true);
        refreshView();
    }

    @Override
    public void jump() {
        super.jump();
        text.requestFocusInWindow();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (text != null && font != null) {
            text.setFont(font);
        }
    }

    @Override
    public void enclose(String before, String after, boolean ownLines, EncloseKind kind) {
        before = before == null ? "" : before;
        after = after == null ? "" : after;
        String selected = text.getSelectedText() == null ? "" : text.getSelectedText();
        String separator = ownLines ? "\n" : "";
        int start = text.getSelectionStart();
        text.replaceSelection(before + separator + selected + separator + after);
        text.select(start + before.length() + separator.length(), start + before.length() + separator.length()
                + selected.length());
    }

    @Override
    public void execute() {
        if (executeAction != null) {
            executeAction.run();
        }
    }

    @Override
    public void apply(ViewState2 state) {
        if (state.enabled && state.target != null) {
            state.target.accept(text.getSelectedText() == null ? "" : text.getSelectedText());
        }
        if (state.component != null) {
            state.component.requestFocusInWindow();
        }
    }
}
