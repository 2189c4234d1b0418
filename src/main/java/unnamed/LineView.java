package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * Draws the lines of a {@link ConsoleView} in a monospaced font, one row per line,
 * or several when long lines are wrapped. Cells of the marker column are drawn as
 * small signs: a dot for a line that refers to a source place, a bar for a line that
 * continues another.
 */
public class LineView extends ActionHost {
    private static final Color LINK = new Color(0x2060c0);
    private static final Color ERROR = new Color(0xb00020);

    final ConsoleView view;
    private final boolean editorStyle;
    /** Per shown row: the line and its first and end column. */
    private final List<int[]> rows = new ArrayList<>();
    /** The row found by the last {@link #lineAt}, the last row for a height below them. */
    private int hitRow = -1;

    public LineView(ConsoleView view, boolean editorStyle) {
        this.view = view;
        this.editorStyle = editorStyle;
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setOpaque(true);
        setBackground(UIManager.getColor("TextArea.background") != null
                ? UIManager.getColor("TextArea.background") : Color.WHITE);
        setForeground(UIManager.getColor("TextArea.foreground") != null
                ? UIManager.getColor("TextArea.foreground") : Color.BLACK);
    }

    @Override
    public void convert(char[] text, char[] styles, int length, Object state, boolean append, boolean notify) {
        if (!append) {
            view.clear();
        }
        view.writeChars(text, styles, length, view.getLineCount() - 1,
                view.getLineLength(view.getLineCount() - 1), 2, ChangeKind.UNUSED);
    }

    @Override
    public void reset() {
        setFont(getFont());
        update();
    }

    @Override
    public void flush() {
        rows.clear();
        update();
    }

    private int lineHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    private int charWidth() {
        return Math.max(1, getFontMetrics(getFont()).charWidth('m'));
    }

    /** How many columns a row has when lines are wrapped. */
    private int wrapColumns() {
        int width = getParent() instanceof JViewport ? getParent().getWidth() : getWidth();
        return Math.max(8, (width - textStart()) / charWidth() - 1);
    }

    private void layoutRows() {
        rows.clear();
        int columns = view.isWrapText() ? wrapColumns() : Integer.MAX_VALUE;
        for (int i = 0; i < view.getLineCount(); i++) {
            int length = view.lines[i].length;
            int start = 0;
            do {
                int end = (int) Math.min((long) start + columns, length);
                rows.add(new int[] {i, start, end});
                start = end;
            } while (start < length);
        }
    }

    /** The height of a row. */
    int rowHeight() {
        return lineHeight();
    }

    /** Where the text of the lines begins. */
    int textStart() {
        return view.lineNumbers ? 6 * charWidth() : 0;
    }

    /**
     * The cell of a line at a distance from the left: one of its cells, or 0.
     * On the row found by the last {@link #lineAt} the cells count from the row's start.
     */
    int columnAt(int x, int line) {
        if (line < 0 || line >= view.getLineCount()) {
            return 0;
        }
        ConsoleLine l = view.lines[line];
        int[] row = hitRow >= 0 && hitRow < rows.size() && rows.get(hitRow)[0] == line
                ? rows.get(hitRow) : new int[] {line, 0, l.length};
        int cw = charWidth();
        int left = textStart();
        for (int c = row[1]; c < row[2]; c++) {
            if ((l.cellFlags[c] & ConsoleLine.MARKER) != 0 && (view.isHideMarkers() || editorStyle)) {
                continue;
            }
            if (x < left + cw) {
                return c;
            }
            left += cw;
        }
        return Math.max(0, row[2] - 1);
    }

    /** The line at a height in the view, or -1. */
    int lineAt(int y) {
        layoutRows();
        int row = y / lineHeight();
        hitRow = Math.min(row, rows.size() - 1);
        return row >= 0 && row < rows.size() ? rows.get(row)[0] : -1;
    }

    /** Scrolls a line into sight. */
    void showLine(int line) {
        layoutRows();
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r)[0] == line) {
                scrollRectToVisible(new Rectangle(0, r * lineHeight(), 1, lineHeight()));
                return;
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        layoutRows();
        int longest = 0;
        for (int[] row : rows) {
            longest = Math.max(longest, row[2] - row[1]);
        }
        int minRows = Math.max(rows.size(), view.getVisibleRows());
        int width = view.isWrapText() ? 0 : textStart() + (longest + 1) * charWidth();
        return new Dimension(width, minRows * lineHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        layoutRows();
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int lh = fm.getHeight();
        int cw = charWidth();
        Rectangle clip = g.getClipBounds();
        int first = clip == null ? 0 : Math.max(0, clip.y / lh);
        int last = clip == null ? rows.size() : Math.min(rows.size(), (clip.y + clip.height) / lh + 1);
        boolean plain = view.getOptions().contains(ConsoleOption.BLACK_TEXT);
        boolean controlsAsSpace = view.getOptions().contains(ConsoleOption.CSD_TO_SPACE);
        boolean stripIndent = view.getOptions().contains(ConsoleOption.STRIP_INDENT);
        Color selection = UIManager.getColor("TextArea.selectionBackground");
        for (int r = first; r < last; r++) {
            int[] row = rows.get(r);
            ConsoleLine line = view.lines[row[0]];
            int y = r * lh;
            if (view.isSelected(row[0])) {
                g.setColor(selection != null ? selection : new Color(0xb8cfe5));
                g.fillRect(0, y, getWidth(), lh);
            }
            int x = 0;
            if (view.lineNumbers) {
                if (row[1] == 0) {
                    g.setColor(Color.GRAY);
                    g.drawString(String.format("%5d", row[0] + 1), 0, y + fm.getAscent());
                }
                x = 6 * cw;
            }
            boolean indent = stripIndent && row[1] == 0;
            for (int c = row[1]; c < row[2]; c++) {
                char ch = line.chars[c];
                int style = line.cellFlags[c];
                if ((style & ConsoleLine.MARKER) != 0) {
                    if (!view.isHideMarkers() && !editorStyle) {
                        paintMarker(g, ch, x, y, cw, lh);
                        x += cw;
                    }
                    continue;
                }
                if (indent && (ch == ' ' || ch == '\t')) {
                    continue;
                }
                indent = false;
                if (ch < 0x20) {
                    if (controlsAsSpace || ch == '\t') {
                        ch = ' ';
                    }
                    else {
                        ch = (char) ('@' + ch);
                    }
                }
                g.setColor(plain ? getForeground()
                        : line.sourceName != null ? LINK : (style & 1) != 0 ? ERROR : getForeground());
                g.drawString(String.valueOf(ch), x, y + fm.getAscent());
                x += cw;
            }
        }
    }

    /** Draws one cell of the marker column. */
    private void paintMarker(Graphics g, char sign, int x, int y, int cw, int lh) {
        switch (sign) {
            case 188:
                g.setColor(LINK);
                g.fillOval(x + cw / 4, y + lh / 3, cw / 2, cw / 2);
                break;
            case 171:
            case 169:
            case 167:
                g.setColor(Color.GRAY);
                g.fillRect(x + cw / 2 - 1, y, 2, lh);
                break;
            default:
                break;
        }
    }
}
